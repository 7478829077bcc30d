/*
 * Supplies the style resource that MivorioActivity sets and checks reachability against.
 */
package com.mivorio.dev576843.app855619;

import android.content.Context;

public final class ThemeHelper {
    /**
     * The app's theme; every screen runs it.
     */
    public static int getThemeId(Context context) {
        return R.style.material;
    }
}
