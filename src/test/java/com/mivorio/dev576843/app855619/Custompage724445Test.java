/*
 * Robolectric tests that drive the Custompage724445 activity through its lifecycle and check what
 * a user would see. They cover the title, the first page, the ad placeholder and up navigation,
 * then how the WebViewClient routes each link by scheme. They also cover how a navigation extra
 * competes with saved WebView state, and the geolocation prompt through the rationale dialog and
 * the runtime permission result. The last tests cover the banner timer, the refresh spinner,
 * back-key history and downloads. Helpers build the activity from a launcher intent and read
 * started activities from the shadow application queue in launch order, so each assertion consumes
 * one intent.
 */
package com.mivorio.dev576843.app855619;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.animation.Transformation;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Custompage724445Test {
    private static final String NAV = "com.mivorio.dev576843.app855619.NAVIGATION_PAGE";
    private static final String PAGE2 = "file:///android_asset/Custompage724445/page2.html";
    /**
     * Origin handed to the geolocation prompt. The callback asserts it comes back unchanged.
     */
    private static final String ORIGIN = "https://maps.example.com/";
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns an uncreated controller so each caller picks setup() or setup(saved). A null page
     * leaves the extra off entirely, so the activity falls back to its default content or restored
     * history.
     */
    private ActivityController<Custompage724445> build(String page) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, Custompage724445.class.getName());
        return Robolectric.buildActivity(Custompage724445.class, page == null ? intent : intent.putExtra(NAV, page));
    }

    /**
     * Runs create, start, resume and the rest of setup with no extra and no saved state.
     */
    private Custompage724445 start() {
        return build(null).setup().get();
    }

    private static WebView web(Custompage724445 a) {
        return a.findViewById(R.id.webView1);
    }

    /**
     * Pops the next started activity from the shadow application. It is null when nothing was
     * launched, which the tests use to prove a link started nothing.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Advances the main looper's simulated clock and runs posted work that falls due. idle(0) runs
     * only what is already due, such as queued dialog click handlers.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Consumes exactly one started intent, so calls must follow the order in which the activity
     * launched them.
     */
    private void assertStarted(String action, String data) {
        Intent intent = next();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    @Test
    public void showsTitlePageAdAndUp() {
        Custompage724445 a = start();
        assertEquals("Custom Page", a.getTitle().toString());
        assertEquals(a.getString(R.string.Custompage724445_webview_content), shadowOf(web(a)).getLastLoadedUrl());
        assertTrue(a.findViewById(R.id.contentAdLayout).findViewById(R.id.ad_placeholder).isShown());
        assertTrue((a.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // Up navigation leads to the feed activity rather than just finishing.
        assertEquals(Youtube176637.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void routesEachLinkByScheme() {
        Custompage724445 a = start();
        WebView view = web(a);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The dialer URI is normalised by dropping spaces, parentheses and hyphens, so "+1 (555)
        // 123-4567" becomes "+15551234567". The action is ACTION_DIAL, not a direct call.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:+1 (555) 123-4567"));
        assertStarted(Intent.ACTION_DIAL, "tel:+15551234567");
        // These schemes pass through unchanged as ACTION_VIEW, and each one must start exactly one
        // activity.
        for (String url : new String[]{"mailto:info@example.com", "geo:0,0?q=Main+Street",
                "market://details?id=com.example", "vnd.youtube:dQw4w9WgXcQ", "custom:thing"}) {
            assertTrue(url, client.shouldOverrideUrlLoading(view, url));
            assertStarted(Intent.ACTION_VIEW, url);
        }
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;end"));
        assertStarted(Intent.ACTION_VIEW, "zxing://scan/");
        // Web links return false so the WebView loads them itself, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/"));
        assertNull(next());

        // The app scheme maps the host to an activity in this package and passes the path on as
        // the NAV extra.
        assertTrue(client.shouldOverrideUrlLoading(view, "mivorio://Youtube176637"));
        assertEquals(Youtube176637.class.getName(), next().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(view, "mivorio://Custompage724445/page2.html"));
        Intent page = next();
        assertEquals(Custompage724445.class.getName(), page.getComponent().getClassName());
        assertEquals("/page2.html", page.getStringExtra(NAV));
        // An unknown host is still consumed, but it starts nothing and shows a toast naming the
        // host.
        assertTrue(client.shouldOverrideUrlLoading(view, "mivorio://Nowhere"));
        assertNull(next());
        assertEquals(a.getString(R.string.failed_to_open_url, "Nowhere"), ShadowToast.getTextOfLatestToast());

        // From here on, startActivity fails when no activity resolves the intent, which drives the
        // fallback toasts.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:5551234"));
        assertEquals(a.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(view, "custom:thing"));
        assertEquals(a.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
        // With this field cleared, an sms link is still consumed and still reports that no app was
        // found.
        ReflectionHelpers.setField(a, "externalSchemeHandling", false);
        // Without the reset, the toast from custom:thing would already match and the next
        // assertion would pass without proving anything.
        ShadowToast.reset();
        assertTrue(client.shouldOverrideUrlLoading(view, "sms:5551234"));
        assertEquals(a.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        assertTrue(client.shouldOverrideUrlLoading(view, "sms:5551234"));
        assertStarted(Intent.ACTION_VIEW, "sms:5551234");
        assertTrue(client.shouldOverrideUrlLoading(view, "smsto:5551234"));
        assertStarted(Intent.ACTION_SENDTO, "smsto:5551234");
    }

    @Test
    public void opensNavigationPageElseSavedState() {
        ActivityController<Custompage724445> first = build(null).setup();
        // Two entries give the saved bundle a back stack to restore.
        shadowOf(web(first.get())).pushEntryToHistory(PAGE2);
        shadowOf(web(first.get())).pushEntryToHistory("https://example.com/");
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);

        // With no extra, the restored view shows the last history entry and can still go back.
        WebView restored = web(build(null).setup(saved).get());
        assertEquals("https://example.com/", shadowOf(restored).getLastLoadedUrl());
        assertTrue(restored.canGoBack());
        // The same bundle with a navigation extra loads the requested page instead.
        assertEquals(PAGE2, shadowOf(web(build("/page2.html").setup(saved).get())).getLastLoadedUrl());
    }

    @Test
    public void geolocationPromptAllowsRequestsOrExplains() {
        Custompage724445 a = start();
        // Turns on geolocationEnabled so prompts run through the permission flow checked below.
        ReflectionHelpers.setField(a, "geolocationEnabled", true);
        WebChromeClient chrome = shadowOf(web(a)).getWebChromeClient();
        List<Boolean> answers = new ArrayList<>();
        // Records each allow answer. Every answer must carry the original origin and never ask to
        // retain the decision.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> {
            assertEquals(ORIGIN, origin);
            assertFalse(retain);
            answers.add(allow);
        };
        shadowOf(app).grantPermissions(LOCATION);
        // With both permissions already granted, the prompt answers true at once without a dialog.
        chrome.onGeolocationPermissionsShowPrompt(ORIGIN, callback);
        shadowOf(app).denyPermissions(LOCATION);

        // With a rationale due, the prompt shows an explanation dialog instead of requesting.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        chrome.onGeolocationPermissionsShowPrompt(ORIGIN, callback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.location_permission_request), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the queued click handler run and answer the callback.
        idle(0);
        chrome.onGeolocationPermissionsShowPrompt(ORIGIN, callback);
        // Cancelling the dialog also answers false.
        ShadowDialog.getLatestDialog().cancel();
        idle(0);
        assertEquals(List.of(true, false, false), answers);
        // Declining or cancelling never reaches the system permission request.
        assertNull(shadowOf(a).getLastRequestedPermission());

        chrome.onGeolocationPermissionsShowPrompt(ORIGIN, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);
        // Both granted, so the pending callback gets true.
        a.onRequestPermissionsResult(1, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});

        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], false);
        // Without a rationale, the prompt requests straight away, producing a new request object.
        chrome.onGeolocationPermissionsShowPrompt(ORIGIN, callback);
        assertNotSame(request, shadowOf(a).getLastRequestedPermission());
        // A partial grant answers false, so the callback only gets true when every result is
        // granted.
        a.onRequestPermissionsResult(1, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(List.of(true, false, false, true, false), answers);
    }

    @Test
    public void bannerStaysOrSlidesAwayAfter20Seconds() {
        Custompage724445 a = start();
        // Runs work posted during startup before any banner timer starts.
        idle(0);
        LinearLayout box = a.findViewById(R.id.contentAdLayout);
        for (BannerConfig.AdPosition position : BannerConfig.AdPosition.values()) {
            // Each load replaces the previous banner, so the box always holds one child.
            AdHelper.loadAd(a, box, position);
            View banner = box.getChildAt(0);
            assertEquals(1, box.getChildCount());
            // Nineteen simulated seconds in, the banner is still shown and not animating. The next
            // two seconds cross the 20-second mark.
            idle(19);
            assertTrue(banner.isShown() && shadowOf(banner).getAnimations().isEmpty());
            idle(2);
            // NONE keeps the banner in place indefinitely.
            if (position == BannerConfig.AdPosition.NONE) {
                assertTrue(banner.isShown() && shadowOf(banner).getAnimations().isEmpty());
                continue;
            }
            assertEquals(View.GONE, banner.getVisibility());
            Animation slide = shadowOf(banner).getAnimations().get(0);
            assertTrue(slide instanceof TranslateAnimation);
            Transformation end = new Transformation();
            // Evaluating the animation at start plus duration gives its final translation.
            slide.getTransformation(slide.getStartTime() + slide.getDuration(), end);
            float[] m = new float[9];
            end.getMatrix().getValues(m);
            // UP slides the banner up by its height (negative Y). Other positions slide it down by
            // the same amount, within half a pixel.
            assertEquals((position == BannerConfig.AdPosition.UP ? -1 : 1) * banner.getHeight(), m[Matrix.MTRANS_Y], 0.5f);
        }
    }

    @Test
    public void refreshSpinsWhileLoadingBackWalksHistoryDownloadOpensApp() {
        Custompage724445 a = start();
        WebView view = web(a);
        WebViewClient client = shadowOf(view).getWebViewClient();
        MenuItem refresh = shadowOf(a).getOptionsMenu().findItem(R.id.refresh);
        // A page start expands the refresh item's action view as a spinner, and a finish collapses
        // it.
        client.onPageStarted(view, PAGE2, null);
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(view, PAGE2);
        assertFalse(refresh.isActionViewExpanded());
        // Selecting refresh is consumed and reloads exactly once.
        assertTrue(a.onOptionsItemSelected(refresh));
        assertEquals(1, shadowOf(view).getReloadInvocations());

        shadowOf(view).pushEntryToHistory(PAGE2);
        shadowOf(view).pushEntryToHistory("https://example.com/");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back walks WebView history and is consumed.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(PAGE2, view.getUrl());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The second press finds no earlier entry, so goBack is called only once across both
        // presses.
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        // A download is handed off as ACTION_VIEW, with the URL as data and the reported MIME type
        // as the intent type.
        shadowOf(view).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "agent", "attachment",
                "application/pdf", 1024);
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a.pdf", intent.getDataString());
        assertEquals("application/pdf", intent.getType());
    }
}
