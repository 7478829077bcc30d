/*
 * Runs the app as a host process inside Robolectric and reports what its first screen shows. It
 * starts the local API server from the sample JSON and points the app at it through the
 * youtube.api.rootUrl property. It then builds the activity named by the activity property, runs
 * every service that activity started, and lets the looper settle. Finally it prints the title,
 * menu items, feed rows or page text and banner text, and writes a PNG of the window under
 * target/. NATIVE graphics mode is what makes that drawing produce real pixels.
 */
package com.mivorio.dev576843.app855619;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;

import standin.youtube.YouTubeApiServer;

/**
 * The start command: runs the app in Robolectric as its host, with the YouTube Data API stand-in
 * server on this machine, and prints what the screen shows. -Dactivity=Custompage724445 shows the
 * custom page instead of the feed screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        YouTubeApiServer server = YouTubeApiServer.start(Paths.get("stubs/server/sample-data.json"));
        // Set before the activity and its services run, so their requests reach this server.
        System.setProperty("youtube.api.rootUrl", server.rootUrl());
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "Youtube176637");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, app.getPackageName() + "." + name);
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Drains the started-service queue. Each intent is handled directly on this thread and the
        // looper is idled so posted results arrive. The loop repeats because handling one service
        // may start another.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(YouTubeService.class, service).create().get().onHandleIntent(service);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The real sleep gives work on other threads time to finish. idleFor then runs main-looper
        // posts due within one simulated second.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.println("Title: " + activity.getTitle());
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The menu may be null, so the loop is guarded.
        for (int i = 0; menu != null && i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        }
        if (activity instanceof Youtube176637) {
            RecyclerView grid = activity.findViewById(R.id.recycler_view);
            // Only the thumb column is read. Rows are paired with grid children by position, and
            // the loop stops when either runs out.
            Cursor rows = app.getContentResolver().query(FeedContract.ItemsTable.VideosUri,
                    new String[]{"thumb"}, null, null, null);
            System.out.println("Grid: " + grid.getAdapter().getItemCount() + " videos");
            for (int i = 0; i < grid.getChildCount() && rows.moveToNext(); i++) {
                View row = grid.getChildAt(i);
                System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText() + " | "
                        + ((TextView) row.findViewById(R.id.description)).getText() + " | " + rows.getString(0));
            }
            rows.close();
        } else {
            String url = shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
            System.out.println("Page: " + url);
            // The asset prefix is removed so AssetManager can open the path. The regexes drop the
            // head block and all tags, then collapse runs of blank lines.
            try (InputStream page = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
                String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                System.out.println(html.replaceAll("(?s)<head>.*</head>|<[^>]+>", "").replaceAll("\\n\\s*\\n+", "\n").trim());
            }
        }
        TextView ad = activity.findViewById(R.id.ad_placeholder);
        System.out.println("Ad banner: " + (ad != null && ad.isShown() ? ad.getText() : "none"));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size so the whole window fits.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory is created in case it is missing, so the PNG stream can open.
        new File("target").mkdirs();
        String png = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
        // The server is stopped only on the success path, after the file is written.
        server.stop();
    }
}
