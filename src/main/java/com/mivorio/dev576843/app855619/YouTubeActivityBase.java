/*
 * Base activity that shows one feed's videos and refreshes them through YouTubeService.
 * refreshFeed makes sure a channel row exists for the URL from getFeedUrl and, unless forced,
 * skips the refresh when the channel was updated less than five minutes ago. Otherwise it
 * registers a response receiver and starts the service, and that receiver clears the busy state
 * and stamps last_update once the service reports the URL processed. A CursorLoader feeds the
 * channel's items into the recycler, while a refresh menu item shows progress, with refreshPending
 * covering the time before the menu exists. Receivers are registered in onCreate and onResume and
 * removed in onPause.
 */
package com.mivorio.dev576843.app855619;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

public abstract class YouTubeActivityBase extends MivorioRecyclerActivity
        implements LoaderManager.LoaderCallbacks
{
    /**
     * Set when a refresh starts before the options menu exists, so that onCreateOptionsMenu can
     * show the animation later.
     */
    private boolean refreshPending;
    private MenuItem refreshItem;
    /**
     * Non-null while a refresh is outstanding, and refreshFeed treats it as a busy flag.
     */
    private YouTubeResponseReceiver responseReceiver;
    /**
     * Set in onCreate; both receivers compare broadcasts against this instance's value.
     */
    private String feedUrl;
    private YouTubeStartReceiver startReceiver;
    /**
     * Holds -1 until refreshFeed finds the channel row; it is used in the update selections and in
     * the loader query.
     */
    private long channelId = -1;

    /**
     * -1 means not yet resolved, in which case onCreate fills it in from ThemeHelper.
     */
    int themeId = -1;

    public class YouTubeResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            boolean starting = intent.getBooleanExtra("STARTING", false);
            // The starting action triggers the animation whatever its URL. Other broadcasts count
            // only when their URL matches this activity's feed, where STARTING true means progress
            // and anything else means completion.
            if (intent.getAction().equals("com.mivorio.dev576843.app855619.intent.action.FEED_STARTING")) {
                startRefreshAnimation();
                return;
            } else if (url != null && url.equals(feedUrl)) {
                if (starting) {
                    startRefreshAnimation();
                    return;
                }
            } else {
                return;
            }
            // On completion: stop the progress display, drop the receiver so refreshFeed can run
            // again, and record the finish time on the channel row, which the five-minute check
            // reads next time.
            stopRefreshAnimation();
            unregisterResponseReceiver();
            String now = TimeUtils.now();
            ContentResolver contentResolver = getContentResolver();
            ContentValues values = new ContentValues();
            values.put("last_update", now);
            Uri uri = FeedContract.ChannelsTable.ChannelsUri;
            contentResolver.update(uri, values,
                    "_id=?", new String[]{"" + channelId});
        }
    }

    /**
     * Shows progress when a starting broadcast names this activity's feed URL.
     */
    public class YouTubeStartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            if (url != null && url.equals(feedUrl)) {
                startRefreshAnimation();
            }
        }
    }

    private void registerStartReceiver() {
        // The null check stops onCreate followed by onResume from registering a second receiver.
        if (startReceiver == null) {
            IntentFilter startFilter = new IntentFilter("com.mivorio.dev576843.app855619.intent.action.FEED_STARTING");
            startFilter.addCategory(Intent.CATEGORY_DEFAULT);
            startReceiver = new YouTubeStartReceiver();
            registerReceiver(startReceiver, startFilter);
        }
    }

    protected abstract String getFeedUrl();

    public final void refreshFeed(boolean forceRefresh, boolean nextPage) {
        boolean refresh = false;
        // Returns at once while a refresh is in flight, and when there is no feed URL.
        if (responseReceiver != null) return;
        if (feedUrl == null || feedUrl.equals("")) return;
        ContentResolver contentResolver = getContentResolver();
        ContentValues values = new ContentValues();
        values.put("title", feedUrl);
        values.put("link", feedUrl);
        // Inserts a channel row for the URL; the returned Uri is then queried, and its trailing id
        // becomes channelId.
        Uri uri = contentResolver.insert(FeedContract.ChannelsTable.ChannelsUri, values);
        String now = TimeUtils.now();
        String sortOrder = null;
        Cursor cursor = contentResolver.query(uri, null, null, null, sortOrder);
        // If the query yields no row, refresh stays false and the method ends by unregistering.
        if (cursor != null && cursor.moveToFirst())	{
            channelId = ContentUris.parseId(uri);
            refresh = true;
            if (!forceRefresh) {
                refresh = true;
                int columnNumber = cursor.getColumnIndexOrThrow("last_update");
                String lastUpdate = cursor.getString(columnNumber);
                // An empty or null last_update, which is what gets written when a refresh begins,
                // skips the age check, so an unfinished refresh is tried again.
                if (lastUpdate != null && !lastUpdate.equals("")) {
                    Date d = TimeUtils.parse(lastUpdate);
                    if (d != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d);
                        // skip the refresh if the last update is less than 5 minutes old
                        cal.add(Calendar.MINUTE, 5);
                        Date compareTime = cal.getTime();
                        Date nowDate = TimeUtils.parse(now);
                        int compareResult = -1;
                        if (compareTime != null && nowDate != null) {
                            compareResult = compareTime.compareTo(nowDate);
                        }
                        // Example: a last update at 10:00 gives a compareTime of 10:05. At 10:03
                        // the result is positive and the refresh is skipped; at 10:06 it is
                        // negative and the refresh runs. If either time fails to parse,
                        // compareResult stays -1 and the refresh runs.
                        if (compareResult >= 0) {
                            refresh = false;
                        }
                    }
                }
            }
        }
        if (cursor != null) cursor.close();
        if (refresh) {
            // Only automatic refreshes call prepareRefresh; forced ones from the menu or from
            // refresh() skip it.
            if (!forceRefresh) prepareRefresh();
            IntentFilter filter = new IntentFilter("com.mivorio.dev576843.app855619.intent.action.FEED_PROCESSED");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            responseReceiver = new YouTubeResponseReceiver();
            registerReceiver(responseReceiver, filter);
            // Clearing last_update before starting the service marks the channel as mid-refresh,
            // and the response receiver writes the real time when it completes.
            values = new ContentValues();
            values.put("last_update", "");
            contentResolver.update(FeedContract.ChannelsTable.ChannelsUri, values,
                    "_id=?", new String[]{"" + channelId});
            Intent intent = new Intent(this, YouTubeService.class);
            intent.putExtra("URL", feedUrl);
            intent.putExtra("CHANNEL_ID", channelId);
            intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
            intent.putExtra("NEXT_PAGE", nextPage);
            startService(intent);
        } else {
            unregisterResponseReceiver();
        }
    }

    protected abstract void onRefreshStopped();

    protected abstract void prepareRefresh();

    protected final void unregisterResponseReceiver() {
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    public final void refresh() {
        refreshFeed(true, false);
    }

    /**
     * If there is no menu item yet, the request is remembered in refreshPending instead.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
            refreshPending = false;
        } else {
            refreshPending = true;
        }
    }

    /**
     * Always notifies the subclass through onRefreshStopped, even when no menu item exists.
     */
    protected final void stopRefreshAnimation() {
        if (refreshItem != null) {
            MenuItemCompat.collapseActionView(refreshItem);
        }
        onRefreshStopped();
        refreshPending = false;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // feedUrl has to be set before the receivers and refreshFeed run, because they compare
        // against it or send it.
        feedUrl = getFeedUrl();
        if (themeId == -1) themeId = ThemeHelper.getThemeId(this);
        registerStartReceiver();
        // refreshFeed runs before initLoader, so channelId is already resolved when onCreateLoader
        // builds its selection; otherwise the query would ask for channel -1.
        refreshFeed(false, false);
        if (feedUrl != null && !feedUrl.equals("")) {
            getSupportLoaderManager().initLoader(1, null, this);
        }
        AdHelper.loadInto(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] proj = new String[]{
                "_id",
                "title",
                "video_id",
                "description",
                "pubdate",
                "thumb"
        };
        // Items are matched by channel id, and the same id string is the key for an optional
        // cutoff date in the YouTubeRefreshDates preferences. When a date is present, only items
        // with last_update at or after it are loaded.
        String requiredUrl = Long.toString(channelId);
        String[] params = new String[]{requiredUrl};
        String selection = "channel_id = ?";
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev576843.app855619.YouTubeRefreshDates", MODE_PRIVATE);
        String requiredDate = null;
        if (prefs != null) {
            requiredDate = prefs.getString(requiredUrl, null);
        }
        if (requiredDate != null) {
            selection += " AND last_update >= ?";
            params = new String[]{requiredUrl, requiredDate};
        }
        return new CursorLoader(this, FeedContract.ItemsTable.VideosUri,
                proj,
                selection,
                params);
    }

    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater();
        refreshItem = menu.findItem(R.id.refresh);
        // Replays a refresh animation that was requested before the menu was created.
        if (refreshPending) startRefreshAnimation();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadInto(this, findViewById(R.id.contentAdLayout));
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // Only loader 1, the one started in onCreate, feeds the list.
        if (loader.getId() != 1) return;
        swapCursor(cursor);
    }

    public void onLoaderReset(Loader loader) {
        // Takes the old cursor out of the adapter when the loader is reset.
        swapCursor(null);
    }

    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                // A refresh from the menu is forced, so it bypasses the five-minute check.
                refreshFeed(true, false);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing tears down both receivers and stops the service. A refresh cut off here
        // therefore leaves last_update empty, and the automatic refresh in onResume runs it again.
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }
        unregisterResponseReceiver();
        stopRefreshAnimation();
        stopService(new Intent(this, YouTubeService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerStartReceiver();
        // Unforced, so coming back within five minutes of a finished refresh does nothing.
        refreshFeed(false, false);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
