/*
 * Drives YouTubeConnector against a local YouTubeApiServer that serves a JSON file written into a
 * temporary folder, then reads back what the connector stored through the content resolver. Before
 * each test the server starts on that file and the youtube.api.rootUrl system property points at
 * it, and after each test both are undone. fetch picks the connector method from the URL path,
 * rows lists one ItemsTable column for a channel in insertion order, and asked drains the
 * maxResults values the server has seen. Tests may rewrite the file mid-test and expect later
 * requests to see the new content.
 */
package com.mivorio.dev576843.app855619;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.youtube.YouTubeApiServer;

@RunWith(RobolectricTestRunner.class)
public class YouTubeConnectorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private Path data;
    private YouTubeApiServer server;
    private YouTubeConnector connector;

    @Before
    public void startServer() throws IOException {
        data = folder.getRoot().toPath().resolve("data.json");
        // Every test starts from 55 videos, five more than the default item limit of 50, so a
        // single full pass never stores them all.
        write(55);
        server = YouTubeApiServer.start(data);
        // The connector is expected to send its requests here rather than to the host in the feed
        // URL.
        System.setProperty("youtube.api.rootUrl", server.rootUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("youtube.api.rootUrl");
    }

    // Videos v1..vN in the uploads playlist of channel "main"; even ones are about cats.
    private void write(int videos) throws IOException {
        StringBuilder list = new StringBuilder();
        StringBuilder thumbs = new StringBuilder();
        for (int i = 1; i <= videos; i++) {
            // Each video has only a high thumbnail given as a bare file name, which the stored
            // thumb resolves against the server root.
            list.append(String.format("{'id':'v%d','title':'Video %d','description':'About %s','publishedAt':'2024-01-02T03:04:05Z',"
                    + "'thumbnails':{'high':'h.png'}},", i, i, i % 2 == 0 ? "cats" : "dogs"));
        }
        // Four thumbnail sets for the priority test: maxres present, high without maxres, medium
        // with default, and medium alone.
        for (String sizes : new String[] {"'default':'d.png','maxres':'x.png','high':'h.png'", "'default':'d.png','high':'h.png'",
                "'medium':'m.png','default':'d.png'", "'medium':'m.png'"}) {
            thumbs.append("{'id':'t','publishedAt':'2024-01-02T03:04:05Z','thumbnails':{" + sizes + "}},");
        }
        // Single quotes become JSON double quotes, and ",]" becomes "]" to drop the trailing comma
        // each loop leaves. UCbare has no uploads playlist, and forbidden maps a key or playlist
        // id to an error reason, with NONE giving none.
        Files.writeString(data, ("{'key':'K','channels':[{'id':'UCmain','forUsername':'main','uploads':'UUmain'},{'id':'UCbare'}],"
                + "'playlists':{'UUmain':[" + list + "],'PLthumbs':[" + thumbs + "]},'forbidden':{'SPENT':'quotaExceeded',"
                + "'OFF':'accessNotConfigured','PLprivate':'playlistItemsNotAccessible','BANNED':'forbidden','NONE':null}}")
                .replace(",]", "]").replace('\'', '"'));
    }

    // Calls the fetch as YouTubeService does for a feed URL ending in method.
    private boolean fetch(String method, String query, long channelId, boolean onlyNewest) {
        // A new connector per call, so errorMessage read after a fetch belongs to that fetch
        // alone.
        connector = new YouTubeConnector(context);
        Uri url = Uri.parse("https://www.googleapis.com/youtube/v3/" + method + "?" + query);
        ContentResolver resolver = context.getContentResolver();
        if (method.equals("channels")) {
            return connector.fetchChannelUploads(url, channelId, resolver, onlyNewest);
        }
        if (method.equals("playlistItems")) {
            return connector.fetchPlaylistVideos(url, channelId, resolver, onlyNewest);
        }
        return connector.fetchSearchVideos(url, channelId, resolver, onlyNewest);
    }

    private List<String> rows(long channelId, String column) {
        List<String> values = new ArrayList<>();
        // Ordering by _id gives insertion order, so videos fetched again appear after the earlier
        // rows instead of replacing them.
        try (Cursor cursor = context.getContentResolver().query(FeedContract.ItemsTable.CONTENT_URI, new String[] {column},
                "channel_id=?", new String[] {String.valueOf(channelId)}, "_id")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /**
     * ids(2, 54, 2) gives the 27 even ids v2, v4, ... v54.
     */
    private static List<String> ids(int from, int to, int step) {
        List<String> ids = new ArrayList<>();
        for (int i = from; i <= to; i += step) {
            ids.add("v" + i);
        }
        return ids;
    }

    // The maxResults asked since the last call.
    private List<Integer> asked() {
        List<Integer> asked = new ArrayList<>(server.maxResultsAsked());
        // Clearing the server's own list is what limits the next result to requests made after
        // this call.
        server.maxResultsAsked().clear();
        return asked;
    }

    @Test
    public void channelUploadsAreFetchedThroughTheUploadsPlaylist() {
        // Both the forUsername and the id lookup resolve to uploads playlist UUmain, and each
        // stores the first 50 of the 55 videos.
        assertTrue(fetch("channels", "part=contentDetails&forUsername=main&key=K", 1, false));
        assertTrue(fetch("channels", "id=UCmain&key=K", 2, false));
        assertEquals(ids(1, 50, 1), rows(1, "video_id"));
        assertEquals(ids(1, 50, 1), rows(2, "video_id"));
    }

    @Test
    public void playlistVideosAreStoredOneRowEach() {
        assertTrue(fetch("playlistItems", "part=snippet&playlistId=UUmain&key=K", 3, false));
        assertEquals(ids(1, 50, 1), rows(3, "video_id"));
        assertEquals("Video 1", rows(3, "title").get(0));
        assertEquals("About dogs", rows(3, "description").get(0));
        // The publish time gains a three-digit millisecond part when stored.
        assertEquals("2024-01-02T03:04:05.000Z", rows(3, "pubdate").get(0));
        assertEquals(server.rootUrl() + "h.png", rows(3, "thumb").get(0));
    }

    @Test
    public void searchStoresTheMatchingVideos() {
        // The query is upper case while descriptions say cats, so matching is expected to ignore
        // case; all 27 even videos fit under the limit of 50.
        assertTrue(fetch("search", "part=snippet&q=CATS&key=K", 4, false));
        assertEquals(ids(2, 54, 2), rows(4, "video_id"));
        assertEquals("About cats", rows(4, "description").get(0));
    }

    @Test
    public void pagingFollowsTheItemLimitAndTheStoredToken() throws IOException {
        write(75);
        String feed = "playlistId=UUmain&key=K";
        // A full pass stops at the default limit of 50.
        assertTrue(fetch("playlistItems", feed, 5, false));
        assertEquals(List.of(50), asked());
        assertEquals(ids(1, 50, 1), rows(5, "video_id"));
        // A continuation fetches one page of 10 after the stored token and raises the limit by it.
        assertTrue(fetch("playlistItems", feed, 5, true));
        assertEquals(List.of(10), asked());
        assertEquals(ids(51, 60, 1), rows(5, "video_id").subList(50, 60));
        assertEquals(60, YouTubeConnector.getMaxItems(context, 5));
        // The next full pass asks only for what the raised limit still misses.
        assertTrue(fetch("playlistItems", feed, 5, false));
        assertEquals(List.of(50, 10), asked());
        // The second full pass stores v1..v60 again as new rows after the 60 already there, so
        // nothing earlier is replaced.
        assertEquals(ids(1, 60, 1), rows(5, "video_id").subList(60, 120));
        // The raised limit is capped one page after the last full page of totalResults (110 -> 80).
        YouTubeConnector.saveMaxItems(context, 5, 100);
        assertTrue(fetch("playlistItems", feed, 5, true));
        assertEquals(List.of(10), asked());
        assertEquals(ids(61, 70, 1), rows(5, "video_id").subList(120, 130));
        // With totalResults 75 the last full page of 10 ends at 70; one page more gives 80, below
        // the 110 that 100 plus 10 would give.
        assertEquals(80, YouTubeConnector.getMaxItems(context, 5));
        // The stored token now leads to an empty last page: a full pass restarts from the first page.
        write(70);
        assertTrue(fetch("playlistItems", feed, 5, true));
        // The continuation asks 10 past v70 and gets nothing; the restarted pass then asks 50 and
        // the remaining 30 of the limit of 80, getting 20.
        assertEquals(List.of(10, 50, 30), asked());
        assertEquals(ids(1, 70, 1), rows(5, "video_id").subList(130, 200));
        assertEquals(80, YouTubeConnector.getMaxItems(context, 5));
        // At the end of the list a continuation has nothing to continue from and asks nothing.
        assertTrue(fetch("playlistItems", feed, 5, true));
        assertEquals(List.of(), asked());
        // Still 200 rows: 50 + 10 + 60 + 10 + 70 from the passes above.
        assertEquals(200, rows(5, "video_id").size());
    }

    @Test
    public void thumbnailIsMaxresThenHighThenDefault() {
        assertTrue(fetch("playlistItems", "playlistId=PLthumbs&key=K", 6, false));
        String root = server.rootUrl();
        // Medium is never picked: medium with default gives d.png, and medium alone gives an empty
        // thumb.
        assertEquals(List.of(root + "x.png", root + "h.png", root + "d.png", ""), rows(6, "thumb"));
    }

    @Test
    public void errorsGiveTheirCodes() {
        // A missing key or missing selector gives 52, a wrong key 53, an unknown playlist 54, an
        // unknown user 55, a channel without uploads 56, the three named reasons 57 to 59, and a
        // forbidden or absent reason 99.
        Object[][] cases = {
            {"channels", "key=K", 52}, {"channels", "forUsername=main", 52}, {"playlistItems", "key=K", 52},
            {"playlistItems", "playlistId=UUmain", 52}, {"search", "key=K", 52}, {"search", "q=cats", 52},
            {"playlistItems", "playlistId=UUmain&key=WRONG", 53}, {"channels", "forUsername=main&key=WRONG", 53},
            {"playlistItems", "playlistId=PLnone&key=K", 54}, {"channels", "forUsername=nobody&key=K", 55},
            {"channels", "id=UCbare&key=K", 56}, {"playlistItems", "playlistId=PLprivate&key=K", 57},
            {"playlistItems", "playlistId=UUmain&key=SPENT", 58}, {"search", "q=cats&key=OFF", 59},
            {"search", "q=cats&key=BANNED", 99}, {"search", "q=cats&key=NONE", 99},
        };
        String base = context.getString(R.string.youtube_data_error);
        for (Object[] c : cases) {
            assertFalse(Arrays.toString(c), fetch((String) c[0], (String) c[1], 8, false));
            assertEquals(Arrays.toString(c), base + " (" + c[2] + ")", connector.errorMessage);
        }
        assertEquals(List.of(), rows(8, "video_id"));
    }
}
