// Stand-in for the support library's MenuItemCompat: b expands a menu item's action view (the
// refresh spinner), a collapses it back to the item.
package android.support.v4.view;

import android.view.MenuItem;

public class g {
    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }

    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }
}
