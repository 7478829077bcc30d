/*
 * Sets up a YouTube feed list screen on YouTubeActivityBase, mostly by overriding its hooks with
 * fixed values. These cover the feed URL and title from string resources, a 16:9
 * AspectRatioAdapter, grid layout numbers, and BindingViewLocator for finding row views. onCreate
 * wires a top pull-to-refresh that calls refresh() and a bottom one that calls refreshFeed(true,
 * true). prepareRefresh and onRefreshStopped turn those indicators on and off.
 */
package com.mivorio.dev576843.app855619;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube176637 extends YouTubeActivityBase {
    
    /**
     * Shared by all instances of this activity and created on first use in getItemBindingUtils;
     * BindingViewLocator has no fields, so instances can share it.
     */
    private static BindingViewLocator itemBindingUtils;
    /**
     * Static checker that isParentReachable consults with the key "material".
     */
    private static MivorioActivity.ReachabilityChecker themeChecker = new MivorioActivity.ReachabilityChecker();
    
    private SwipeRefreshLayout swipeRefresh;
    private BottomSwipeRefreshLayout bottomSwipeRefresh;
    
    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube176637_youtube_feed_url);
    }
    
    @Override
    protected final void onRefreshStopped() {
        // The null checks cover layouts that lack one of the refresh containers, since both are
        // looked up by id in onCreate.
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
        // The bottom indicator is only handled when its bottomRefreshing flag is set.
        if (bottomSwipeRefresh != null && bottomSwipeRefresh.bottomRefreshing) {
            if (recyclerView != null) {
                // Clearing the bottom indicator waits 350 ms and then scrolls the list down by the
                // pixel value that DensityUtils.dpToPx returns for 64.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        bottomSwipeRefresh.setRefreshing(false);
                        recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube176637.this, 64.0F));
                    }
                }, 350L);
            }
        }
    }
    
    @Override
    protected final void prepareRefresh() {
        // Only the top indicator is switched on here; the bottom one is left as it is.
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(true);
    }
    
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AspectRatioAdapter(this, "16:9");
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube176637_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }
    
    @Override
    protected float getDecorationSize() {
        return (float) 4;
    }
    
    @Override
    protected int getDecorationType() {
        return 1;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    @Override
    public BindingUtils getItemBindingUtils() {
        if (itemBindingUtils == null)
            itemBindingUtils = new BindingViewLocator();
        return itemBindingUtils;
    }
    
    @Override
    protected int getLayoutColumns() {
        return 4;
    }
    
    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }
    
    @Override
    protected float getLayoutMaxSpanSize() {
        return (float) 0;
    }
    
    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }
    
    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }
    
    @Override
    protected float getLayoutMinSpanSize() {
        return (float) 180;
    }
    
    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }
    
    @Override
    protected int getLayoutStyle() {
        return 0;
    }
    
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    
    @Override
    protected boolean isParentReachable() {
        return themeChecker.isReachable(this, "material");
    }
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube176637_activity_title);
        
        // findViewById returns null when the layout lacks the id, so each listener is attached
        // only if its container exists.
        swipeRefresh = findViewById(R.id.swipe_container);
        if (swipeRefresh != null)
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    refresh();
                }
            });
        
        bottomSwipeRefresh = findViewById(R.id.bottom_swipe_container);
        if (bottomSwipeRefresh != null)
            bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public final void onBottomRefresh() {
                    // The bottom pull calls refreshFeed with both flags true, unlike the top pull,
                    // which calls refresh().
                    refreshFeed(true, true);
                }
            });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        // Inflates this screen's menu first, then lets the base class add to the menu and decide
        // the return value.
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void setContentView() {
        // R.layout.youtube_main must contain swipe_container and bottom_swipe_container for the
        // refresh listeners in onCreate to be attached.
        setContentView(R.layout.youtube_main);
    }
}
