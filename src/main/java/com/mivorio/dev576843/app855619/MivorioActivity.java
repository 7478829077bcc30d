/*
 * Base class of the app's screens; each step of onCreate is driven by the subclass's abstract
 * answers. In order, it sets the theme, drops the title bar when the toolbar is off, colours the
 * status bar, calls the subclass's setContentView, enables Up, and posts a one-time call to
 * onDelayedAdLoad. Up starts the first parent screen when it is reachable, and in every case
 * finishes this screen.
 */
package com.mivorio.dev576843.app855619;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

/**
 * Base of the app's screens: applies the app theme, sets the subclass's content, shows Up when
 * the parent screen can be reached and loads the ad once the content has shown.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Tells whether a screen's parent can be reached with Up: the screen runs the theme that the
     * word names and its first parent class is another screen of this app.
     */
    public static class ReachabilityChecker {
        public boolean isReachable(Activity activity, String theme) {
            // The theme word is compared with the resource entry name of the theme in use. The
            // activity must be a MivorioActivity, or the cast below throws ClassCastException.
            if (!theme.equals(activity.getResources().getResourceEntryName(ThemeHelper.getThemeId(activity)))) {
                return false;
            }
            String[] parents = ((MivorioActivity) activity).getParentClassNamesArray();
            if (parents == null || parents.length == 0) {
                return false;
            }
            String className = activity.getPackageName() + "." + parents[0];
            // A screen that names itself as its parent is not reachable, so Up never restarts the
            // same screen.
            if (className.equals(activity.getClass().getName())) {
                return false;
            }
            // True only when the package manager resolves the parent class name to an activity.
            return activity.getPackageManager().resolveActivity(new Intent().setClassName(activity, className), 0) != null;
        }
    }

    /**
     * Set by the posted runnable so onDelayedAdLoad runs at most once per instance.
     */
    private boolean delayedAdLoaded = false;

    protected abstract void setContentView();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is built with this theme.
        setTheme(ThemeHelper.getThemeId(this));
        if (!isToolbarEnabled()) {
            // Window features must be requested before the content is set, so this step comes
            // before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        if (getHandleCustomWindowColor()) {
            TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
            // Falls back to colour 0, which is fully transparent, when the theme lacks
            // colorPrimaryDark.
            getWindow().setStatusBarColor(a.getColor(0, 0));
            a.recycle();
        }
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity() || isParentReachable());
        }
        // Runs once the content has been laid out and shown.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Skipped if the screen is already finishing by the time the post runs.
                if (!delayedAdLoaded && !isFinishing()) {
                    delayedAdLoaded = true;
                    onDelayedAdLoad();
                }
            }
        });
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics stand-in: the screen view is reported to the log.
        Log.i("Analytics", getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isParentReachable()) {
                // Relies on getParentClassNamesArray having a first element whenever
                // isParentReachable returns true.
                startActivity(new Intent().setClassName(this, getPackageName() + "." + getParentClassNamesArray()[0]));
            }
            // Reached with or without a parent, so Up without a reachable parent simply closes
            // this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
