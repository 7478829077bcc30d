package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.f.b.i;
import com.bumptech.glide.f.b_2;
import com.bumptech.glide.load.resource.a.b;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands in for Glide's load(url).into(target): downloads and decodes a thumbnail off the main
 * thread and hands it to the target on the main thread, unless the request was cancelled first.
 */
public final class ThumbnailLoader {
    private ThumbnailLoader() {
    }

    public static void load(String url, i<b> target) {
        b_2 previous = target.a();
        if (previous != null) {
            previous.c();
        }
        Request request = new Request();
        target.a(request);
        target.a((Drawable) null);
        if (url == null || url.isEmpty()) {
            target.a(new IOException("No thumbnail URL"), null);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            try {
                b drawable = new BitmapResource(fetch(url));
                main.post(() -> request.deliver(() -> target.a(drawable, null)));
            } catch (Exception e) {
                main.post(() -> request.deliver(() -> target.a(e, null)));
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static Bitmap fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + url);
            }
            return bitmap;
        } finally {
            connection.disconnect();
        }
    }

    private static final class Request implements b_2 {
        private volatile boolean cancelled;

        @Override
        public void c() {
            cancelled = true;
        }

        void deliver(Runnable result) {
            if (!cancelled) {
                result.run();
            }
        }
    }

    /** A decoded bitmap drawn into the bounds; never animated. */
    private static final class BitmapResource extends b {
        private final Bitmap bitmap;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public boolean a() {
            return false;
        }

        @Override
        public void a(int loopCount) {
        }

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public boolean isRunning() {
            return false;
        }
    }
}
