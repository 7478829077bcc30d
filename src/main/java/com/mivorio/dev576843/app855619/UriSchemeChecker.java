/*
 * Sorts links by scheme and turns them into display text or into a dial link.
 */
package com.mivorio.dev576843.app855619;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

public final class UriSchemeChecker {
    private static final int MAX_DISPLAY_LENGTH = 40;

    /**
     * The app's own links, e.g. mivorio://Youtube176637.
     */
    public static boolean isInternalUri(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    /**
     * The link as a person reads it: without the scheme, its query or its fragment.
     */
    public static String getDisplayUrl(Uri uri) {
        if (uri.isOpaque() || uri.getAuthority() == null) {
            // Opaque links, such as a mailto: one, show everything after the scheme.
            return uri.getSchemeSpecificPart();
        }
        // A missing path leaves just the authority.
        return uri.getAuthority() + (uri.getPath() != null ? uri.getPath() : "");
    }

    /**
     * Shortens a long link to 40 characters, the last of them an ellipsis.
     */
    public static String formatUrl(String url) {
        // E.g. a 50-character link keeps its first 39 characters plus the ellipsis; one of exactly
        // 40 characters stays whole.
        return url.length() <= MAX_DISPLAY_LENGTH ? url : url.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
    }

    /**
     * A tel: link with the separators taken out of its number.
     */
    public static Uri toDialUri(Uri uri) {
        // E.g. tel:1-2-3 becomes tel:123.
        return Uri.parse("tel:" + PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()));
    }

    /**
     * The links that the WebView shows itself.
     */
    public static boolean opensInWebView(Uri uri) {
        String scheme = uri.getScheme();
        // Compared exactly, so an upper-case scheme fails unless it was normalised first, as
        // prepareUri does with flag 8.
        return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "javascript".equals(scheme) || "data".equals(scheme);
    }
}
