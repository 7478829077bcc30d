/*
 * Fills a screen's ad container through one SlidingBanner that every screen shares as a static
 * field and whose layout is the placeholder. loadInto is loadAd with NONE, so the banner stays in
 * place.
 */
package com.mivorio.dev576843.app855619;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the ad banner in a screen's ad container. The ad network is not part of this build: the
 * banner is a placeholder layout (res/layout/ad_banner.xml).
 */
public final class AdHelper {
    private static final SlidingBanner banner = new SlidingBanner() {
        @Override
        protected boolean isEnabled() {
            return true;
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.ad_banner;
        }

        @Override
        protected boolean onViewInflated(Activity activity, View view) {
            return true;
        }
    };

    public static void loadAd(Activity activity, LinearLayout container, BannerConfig.AdPosition position) {
        if (container != null) {
            // Emptied first so that loading again replaces the banner instead of adding a second
            // one.
            container.removeAllViews();
        }
        banner.showBanner(activity, container, position);
    }

    public static void loadInto(Activity activity, LinearLayout container) {
        loadAd(activity, container, BannerConfig.AdPosition.NONE);
    }
}
