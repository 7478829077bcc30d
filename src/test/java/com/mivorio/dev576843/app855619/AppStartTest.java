/*
 * Checks two things under Robolectric: that each launcher activity of the app starts with its ad
 * container and its main content view, and that exactly the two expected screens are launcher
 * entries.
 */
package com.mivorio.dev576843.app855619;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherEntriesStartTheScreensWithTheirLayouts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> names = new ArrayList<>();
        // queryIntentActivities lists the activities in this package whose filters match
        // ACTION_MAIN with the LAUNCHER category.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            names.add(entry.activityInfo.name);
            Intent intent = new Intent(main).setClassName(app, entry.activityInfo.name);
            Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent)
                    .setup().get();
            assertNotNull(activity.findViewById(R.id.contentAdLayout));
            // Youtube176637 must contain the RecyclerView; any other launcher screen must contain
            // webView1.
            assertNotNull(activity.findViewById(activity instanceof Youtube176637 ? R.id.recycler_view : R.id.webView1));
        }
        // Sorted in natural order, so the comparison ignores the order the package manager
        // returns.
        names.sort(null);
        assertEquals(List.of(Custompage724445.class.getName(), Youtube176637.class.getName()), names);
    }
}
