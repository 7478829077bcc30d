// Stand-in for the support library's CursorLoader: queries the uri, watches it and delivers a
// fresh cursor after each change, closing the one it replaces.
package android.support.v4.content;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class CursorLoader extends Loader<Cursor> {
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            startLoading();
        }
    };
    private Cursor cursor;

    public CursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public void startLoading() {
        Cursor old = cursor;
        // The query runs on whatever thread calls startLoading, including the content observer's
        // main-thread callback; the real CursorLoader queries on a background thread.
        cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            cursor.getCount();
            cursor.registerContentObserver(observer);
        }
        deliverResult(cursor);
        if (old != null && old != cursor) {
            old.close();
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
