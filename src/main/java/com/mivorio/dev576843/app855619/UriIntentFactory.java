/*
 * Adjusts links before they are matched or handed to another app.
 */
package com.mivorio.dev576843.app855619;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

public final class UriIntentFactory {
    /**
     * With flag 8 the scheme is normalised (lower case), as intent filters match it.
     */
    public static Uri prepareUri(Uri uri, int flags) {
        return BitFlags.hasFlag8(flags) ? uri.normalizeScheme() : uri;
    }

    /**
     * The link another app opens: an intent: link gives its data, any other link stays as it is.
     */
    public static Uri toExternalUri(Uri uri) throws URISyntaxException {
        if (!"intent".equals(uri.getScheme())) {
            return uri;
        }
        // Intent.parseUri throws URISyntaxException for a malformed intent: link, and getData is
        // null when the link carries no data.
        return Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).getData();
    }
}
