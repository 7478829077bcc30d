/*
 * Holds the settings a SlidingBanner is shown with: the direction it slides away to, and whether
 * the Android version supports that slide, which depends only on the API level.
 */
package com.mivorio.dev576843.app855619;

import android.app.Activity;
import android.os.Build;

public final class BannerConfig {
    /**
     * Where a banner slides away to once it has been shown for a while; NONE keeps it in place.
     */
    public enum AdPosition {NONE, UP, DOWN}

    public static final class DeviceChecker {
        /**
         * The slide-out is a view animation of API 11 and up.
         */
        public static boolean isSupported(Activity activity) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        }
    }
}
