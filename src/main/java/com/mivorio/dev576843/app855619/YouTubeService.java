/*
 * Runs on the IntentService worker thread, one intent at a time. It reads the feed URL, channel id
 * and flags, then picks the fetch method by the URL's last path segment. After a full successful
 * refresh it records the refresh time for the channel and can prune older videos. A failure shows
 * a toast on the main thread.
 */
package com.mivorio.dev576843.app855619;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Refreshes one feed through YouTubeConnector. FEED_STARTING is broadcast when the work starts and
 * FEED_PROCESSED when it ends, whether it worked or not, both with the feed's URL.
 */
public class YouTubeService extends IntentService {

    public YouTubeService() {
        super("YouTubeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("URL");
        // -1 when the extra is absent; this value is also the key under which the refresh time is
        // saved.
        long channelId = intent.getLongExtra("CHANNEL_ID", -1);
        boolean removeItemsNotInFeed = intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
        boolean nextPage = intent.getBooleanExtra("NEXT_PAGE", false);
        sendBroadcast(new Intent("com.mivorio.dev576843.app855619.intent.action.FEED_STARTING").putExtra("URL", url));

        // Taken before the fetch, so every video the fetch stores is at least this new.
        String refreshTime = TimeUtils.now();
        final YouTubeConnector connector = new YouTubeConnector(this);
        ContentResolver storage = getContentResolver();
        Uri feed = Uri.parse(url);
        String kind = feed.getLastPathSegment();
        boolean fetched = false;
        // Any other last segment fetches nothing and takes the failure path.
        if ("channels".equals(kind)) {
            fetched = connector.fetchChannelUploads(feed, channelId, storage, nextPage);
        } else if ("playlistItems".equals(kind)) {
            fetched = connector.fetchPlaylistVideos(feed, channelId, storage, nextPage);
        } else if ("search".equals(kind)) {
            fetched = connector.fetchSearchVideos(feed, channelId, storage, nextPage);
        }

        // A next-page fetch only adds rows, so it neither records a time nor prunes.
        if (fetched && !nextPage) {
            // The list shows the videos of the latest full refresh; older copies are dropped.
            getSharedPreferences("com.mivorio.dev576843.app855619.YouTubeRefreshDates", MODE_PRIVATE).edit()
                    .putString(String.valueOf(channelId), refreshTime).commit();
            if (removeItemsNotInFeed) {
                // The < comparison on text works because TimeUtils strings sort in time order;
                // FeedProvider then sends a change notice for the items table.
                storage.delete(FeedContract.ItemsTable.CONTENT_URI, "channel_id=? AND last_update<?",
                        new String[]{String.valueOf(channelId), refreshTime});
            }
        } else if (!fetched) {
            // A toast needs a Looper thread, so the message is posted from this worker to the main
            // one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), connector.errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        }
        sendBroadcast(new Intent("com.mivorio.dev576843.app855619.intent.action.FEED_PROCESSED").putExtra("URL", url));
    }
}
