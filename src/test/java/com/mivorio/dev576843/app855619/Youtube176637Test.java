/*
 * Runs the Youtube176637 activity and YouTubeService under Robolectric against a local
 * YouTubeApiServer fed from a sample data file, checking the grid, the refresh indicators, the
 * database and the broadcasts. Starting the activity queues a service start that nothing runs on
 * its own; runService takes that intent, runs onHandleIntent on the test thread and idles the main
 * looper so the resulting broadcasts and loader updates reach the activity. pull fakes a vertical
 * drag, and direct content resolver writes set up the channel and item tables.
 */
package com.mivorio.dev576843.app855619;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.youtube.YouTubeApiServer;

@RunWith(RobolectricTestRunner.class)
public class Youtube176637Test {
    private static final String PACKAGE = "com.mivorio.dev576843.app855619";
    private final Application app = RuntimeEnvironment.getApplication();
    private YouTubeApiServer server;

    @Before
    public void startServer() throws Exception {
        // A path relative to the working directory, so the sample data must be reachable from
        // where the tests run.
        server = YouTubeApiServer.start(Paths.get("stubs/server/sample-data.json"));
        System.setProperty("youtube.api.rootUrl", server.rootUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Intent runService() {
        // Takes the next service start the code under test queued, so one must be pending; idling
        // afterwards delivers what the service broadcast.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(YouTubeService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    private int count(Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * A press at y 300, five moves of dy/5 one millisecond apart, then a release at 300 + dy; dy
     * 600 moves through 420, 540, 660, 780 and 900. Positive dy drags down, negative up.
     */
    private static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    @Test
    public void opensRunsTheServiceAndShowsTheChannelsVideos() throws Exception {
        Youtube176637 activity = Robolectric.buildActivity(Youtube176637.class).setup().get();
        Intent service = runService();
        assertEquals(activity.getString(R.string.Youtube176637_youtube_feed_url), service.getStringExtra("URL"));
        assertFalse(service.getBooleanExtra("NEXT_PAGE", true));
        assertEquals("Videos", activity.getTitle().toString());

        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The sample channel has 55 videos and the first pass stores the default 50, with the
        // newest, video 55, expected first.
        assertEquals(50, grid.getAdapter().getItemCount());
        View row = grid.getChildAt(0);
        assertEquals("Mivorio video 55", ((TextView) row.findViewById(R.id.title)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.thumbnail);
        // Height must be 9/16 of width, to within one pixel of rounding.
        assertEquals(thumbnail.getWidth() * 9 / 16, thumbnail.getHeight(), 1);
        // The thumbnail arrives asynchronously, so this waits up to 50 rounds of 100 ms, idling
        // the looper each time to deliver it.
        for (int i = 0; i < 50 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumbnail.getDrawable());
        assertTrue(activity.findViewById(R.id.ad_placeholder).isShown());
    }

    @Test
    public void refreshesAtMostEveryFiveMinutesUnlessForced() {
        Youtube176637 activity = Robolectric.buildActivity(Youtube176637.class).setup().get();
        runService();
        String fresh = TimeUtils.now();
        // The current stamp with its four-digit year replaced, making it years old.
        String stale = TimeUtils.now().replaceFirst("^\\d{4}", "2000");
        // Each case is last_update, forced, and whether a start is expected: only a fresh stamp
        // without force skips the fetch, and an empty or unparseable stamp counts as stale.
        String[][] cases = {{fresh, "false", "no"}, {stale, "false", "yes"}, {"", "false", "yes"},
                {"yesterday", "false", "yes"}, {fresh, "true", "yes"}};
        for (String[] c : cases) {
            ContentValues values = new ContentValues();
            values.put("last_update", c[0]);
            app.getContentResolver().update(FeedContract.ChannelsTable.ChannelsUri, values, null, null);
            activity.refreshFeed(Boolean.parseBoolean(c[1]), false);
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(c[0] + " forced " + c[1], c[2].equals("yes"), started != null);
            if (started != null) {
                // Reporting the fetch as processed lets the activity end this refresh before the
                // next case asks again.
                app.sendBroadcast(new Intent(PACKAGE + ".intent.action.FEED_PROCESSED").putExtra("URL", started.getStringExtra("URL")));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void broadcastsSpinTheRefreshItemUntilProcessedStampsTheChannel() {
        // Created but not started, so the broadcast below arrives before the options menu exists.
        ActivityController<Youtube176637> controller = Robolectric.buildActivity(Youtube176637.class).create();
        String url = shadowOf(app).getNextStartedService().getStringExtra("URL");
        app.sendBroadcast(new Intent(PACKAGE + ".intent.action.FEED_STARTING").putExtra("URL", url));
        shadowOf(Looper.getMainLooper()).idle();
        Youtube176637 activity = controller.start().resume().visible().get();
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        // The in-progress state from before the menu existed is kept and applied once the menu is
        // built.
        assertTrue(refresh.isActionViewExpanded());

        app.sendBroadcast(new Intent(PACKAGE + ".intent.action.FEED_PROCESSED").putExtra("URL", url));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refresh.isActionViewExpanded());
        try (Cursor channel = app.getContentResolver().query(FeedContract.ChannelsTable.ChannelsUri, null, null, null, null)) {
            channel.moveToFirst();
            // FEED_PROCESSED alone, with no service run, stamps the channel's last_update in a
            // form TimeUtils.parse accepts.
            assertNotNull(TimeUtils.parse(channel.getString(channel.getColumnIndexOrThrow("last_update"))));
        }

        // The stamp is now fresh, so the menu item starting a fetch shows it refreshes regardless
        // of age.
        activity.onOptionsItemSelected(refresh);
        assertNotNull(shadowOf(app).getNextStartedService());

        // Pausing stops YouTubeService and collapses the spinner; resuming queues a new start.
        controller.pause();
        assertEquals(YouTubeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(refresh.isActionViewExpanded());
        controller.resume();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void pullsRefreshFromTheTopAndFetchTheNextPageAtTheBottom() {
        Youtube176637 activity = Robolectric.buildActivity(Youtube176637.class).setup().get();
        runService();
        SwipeRefreshLayout top = activity.findViewById(R.id.swipe_container);
        // A 600-pixel pull down on the top layout starts a refresh that is not a continuation and
        // shows the top spinner until the service's broadcasts arrive.
        pull(top, 600);
        Intent forced = shadowOf(app).getNextStartedService();
        assertFalse(forced.getBooleanExtra("NEXT_PAGE", true));
        assertTrue(top.isRefreshing());
        Robolectric.buildIntentService(YouTubeService.class, forced).create().get().onHandleIntent(forced);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(top.isRefreshing());
        assertEquals(50, count(FeedContract.ItemsTable.CONTENT_URI));
        // A second full fetch leaves 50 items and one channel, not duplicates.
        assertEquals(1, count(FeedContract.ChannelsTable.ChannelsUri));

        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        grid.scrollBy(0, 1_000_000);
        BottomSwipeRefreshLayout bottom = activity.findViewById(R.id.bottom_swipe_container);
        pull(bottom, -600);
        assertTrue(bottom.bottomRefreshing);
        assertTrue(runService().getBooleanExtra("NEXT_PAGE", false));
        // The continuation adds the remaining 5 of the channel's 55 videos.
        assertEquals(55, grid.getAdapter().getItemCount());
        // The bottom spinner clears within 350 ms of looper time after the page arrives, not at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertFalse(bottom.bottomRefreshing);
    }

    @Test
    public void serviceFetchesByTheFeedsPathAndToastsFailures() {
        // One feed per fetch style: an uploads playlist, a search, and a channel lookup with a
        // wrong key.
        String[] feeds = {"playlistItems?part=snippet&playlistId=UUmivoriochannel00000000&key=PLACEHOLDER_API_KEY",
                "search?part=snippet&q=Episode+5&key=PLACEHOLDER_API_KEY", "channels?forUsername=mivoriochannel&key=WRONG"};
        // Rows expected per feed: the first 50 of the playlist, 7 search hits, and none for the
        // failing lookup.
        int[] rows = {50, 7, 0};
        for (int i = 0; i < feeds.length; i++) {
            String url = "https://www.googleapis.com/youtube/v3/" + feeds[i];
            Intent intent = new Intent(app, YouTubeService.class).putExtra("URL", url).putExtra("CHANNEL_ID", 10L + i)
                    .putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
            Robolectric.buildIntentService(YouTubeService.class, intent).create().get().onHandleIntent(intent);
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor c = app.getContentResolver().query(FeedContract.ItemsTable.VideosUri, null, "channel_id=?",
                    new String[]{"" + (10 + i)}, null)) {
                assertEquals(url, rows[i], c.getCount());
            }
            int n = shadowOf(app).getBroadcastIntents().size();
            // Each run ends with FEED_PROCESSED, and the broadcast just before it carries the feed
            // URL.
            assertEquals(PACKAGE + ".intent.action.FEED_PROCESSED", shadowOf(app).getBroadcastIntents().get(n - 1).getAction());
            assertEquals(url, shadowOf(app).getBroadcastIntents().get(n - 2).getStringExtra("URL"));
        }
        // The wrong key fails with code 53, toasted after the generic data error text.
        assertEquals(app.getString(R.string.youtube_data_error) + " (53)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loaderShowsOnlyVideosOfTheLastFullRefresh() {
        ContentValues channel = new ContentValues();
        channel.put("link", app.getString(R.string.Youtube176637_youtube_feed_url));
        channel.put("last_update", TimeUtils.now());
        long id = Long.parseLong(app.getContentResolver().insert(FeedContract.ChannelsTable.ChannelsUri, channel).getLastPathSegment());
        // One item stamped before and one after the refresh date saved below.
        for (String date : new String[]{"2000-01-01 00:00:00.000", "2030-01-01 00:00:00.000"}) {
            ContentValues item = new ContentValues();
            item.put("channel_id", id);
            item.put("title", date);
            item.put("last_update", date);
            app.getContentResolver().insert(FeedContract.ItemsTable.CONTENT_URI, item);
        }
        // The channel's last full refresh date, keyed by channel id; commit writes it before the
        // activity reads it.
        app.getSharedPreferences(PACKAGE + ".YouTubeRefreshDates", 0).edit().putString("" + id, "2020-01-01 00:00:00.000").commit();
        Youtube176637 activity = Robolectric.buildActivity(Youtube176637.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // No service runs here, so the grid holds only the inserted items, and the older one is
        // filtered out.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("2030-01-01 00:00:00.000", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
