package com.mivorio.dev576843.app855619;

import android.net.Uri;

/**
 * The feed store that FeedProvider serves: one row per channel (feed URL) and one per video.
 */
public final class FeedContract {
    public static final String AUTHORITY = "com.mivorio.dev576843.app855619.feeds";

    /**
     * Columns: _id, title, link (the feed URL, unique), last_update.
     */
    public static final class ChannelsTable {
        public static final String NAME = "channels";
        public static final Uri ChannelsUri = Uri.parse("content://" + AUTHORITY + "/" + NAME);
    }

    /**
     * Columns: _id, channel_id, title, video_id, description, pubdate, thumb, last_update.
     */
    public static final class ItemsTable {
        public static final String NAME = "items";
        public static final Uri VideosUri = Uri.parse("content://" + AUTHORITY + "/" + NAME);
        /**
         * Same Uri object as VideosUri, under the conventional name for a content URI.
         */
        public static final Uri CONTENT_URI = VideosUri;
    }
}
