/*
 * Builds and starts intents for the kinds of links the app handles: its own screen links, links
 * meant for other apps, and sms links.
 */
package com.mivorio.dev576843.app855619;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {
    /**
     * Starts the screen that an internal link names, e.g. mivorio://Custompage724445/page2.html
     * opens that page; false when no screen of the app has the name.
     */
    public static boolean openUri(Activity activity, Uri uri) {
        String name = uri.getHost();
        if (name == null) {
            return false;
        }
        // The host is a class name inside the app's package, e.g. Custompage724445 becomes the
        // package name followed by .Custompage724445.
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + name);
        // Checked before starting, so an unknown name returns false instead of throwing
        // ActivityNotFoundException.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        String page = uri.getPath();
        // A link without a path adds no page extra.
        if (page != null && !page.equals("")) {
            intent.putExtra("com.mivorio.dev576843.app855619.NAVIGATION_PAGE", page);
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * Opens the URL in another app; throws ActivityNotFoundException when none can.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The intent for an sms: or smsto: link; smsto writes to the number, sms shows it.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }
}
