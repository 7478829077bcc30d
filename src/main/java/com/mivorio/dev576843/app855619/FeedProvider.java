/*
 * A ContentProvider over two SQLite tables. Every call maps its URI to one of the two table URIs
 * with tableUri. For a URI ending in a numeric id, selection and selectionArgs add that id in
 * front of the caller's selection. Queries register for change notices on the table URI, and
 * inserts, updates and deletes send them there, so a cursor on a table reloads after any change to
 * that table. The database file opens lazily through the Database helper.
 */
package com.mivorio.dev576843.app855619;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Serves FeedContract's tables from SQLite. A channel inserted with a stored link gives the
 * stored row; a video inserted without last_update gets the current time.
 */
public class FeedProvider extends ContentProvider {
    private static final int CHANNELS = 1;
    private static final int CHANNEL = 2;
    private static final int ITEMS = 3;
    private static final int ITEM = 4;
    /**
     * Maps the list URI and the single-row URI of each table to the four codes above; anything
     * else matches NO_MATCH.
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(FeedContract.AUTHORITY, FeedContract.ChannelsTable.NAME, CHANNELS);
        // # matches a segment of digits only, so a non-numeric id does not match and tableUri
        // throws IllegalArgumentException.
        matcher.addURI(FeedContract.AUTHORITY, FeedContract.ChannelsTable.NAME + "/#", CHANNEL);
        matcher.addURI(FeedContract.AUTHORITY, FeedContract.ItemsTable.NAME, ITEMS);
        matcher.addURI(FeedContract.AUTHORITY, FeedContract.ItemsTable.NAME + "/#", ITEM);
    }

    static final class Database extends SQLiteOpenHelper {
        Database(Context context) {
            super(context, "feeds.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // link is UNIQUE, so a second row with the same feed URL would fail to insert; insert
            // checks for it first and returns the stored row.
            db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT UNIQUE, last_update TEXT)");
            db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT, video_id TEXT, "
                    + "description TEXT, pubdate TEXT, thumb TEXT, last_update TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private Database database;

    @Override
    public boolean onCreate() {
        database = new Database(getContext());
        return true;
    }

    /**
     * The last segment of the returned URI is the table name, which query, insert, delete and
     * update pass to SQLite as the table.
     */
    private static Uri tableUri(Uri uri) {
        int match = matcher.match(uri);
        if (match == CHANNELS || match == CHANNEL) {
            return FeedContract.ChannelsTable.ChannelsUri;
        } else if (match == ITEMS || match == ITEM) {
            return FeedContract.ItemsTable.VideosUri;
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    private static boolean byId(Uri uri) {
        int match = matcher.match(uri);
        return match == CHANNEL || match == ITEM;
    }

    /**
     * The selection narrowed to the row that a uri ending in an id names; its arguments below.
     */
    private static String selection(Uri uri, String selection) {
        if (!byId(uri)) {
            return selection;
        }
        // E.g. items/7 with selection title=? gives _id=? AND (title=?) with the arguments 7
        // followed by the caller's. The parentheses keep an OR in the caller's selection from
        // widening the match past the id.
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] selectionArgs(Uri uri, String[] selectionArgs) {
        if (!byId(uri)) {
            return selectionArgs;
        }
        // One slot more than the caller's arguments, for the id that must come first to fill the
        // leading _id=?.
        String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        args[0] = uri.getLastPathSegment();
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Uri table = tableUri(uri);
        Cursor cursor = database.getReadableDatabase().query(table.getLastPathSegment(), projection,
                selection(uri, selection), selectionArgs(uri, selectionArgs), null, null, sortOrder);
        // Watches the table URI rather than the row URI, so notices sent for the table reach
        // cursors opened through any of its URIs.
        cursor.setNotificationUri(getContext().getContentResolver(), table);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri table = tableUri(uri);
        SQLiteDatabase db = database.getWritableDatabase();
        if (table.equals(FeedContract.ChannelsTable.ChannelsUri)) {
            // The lookup by link runs first, so inserting a known feed URL returns its stored row
            // without writing anything or sending a change notice.
            Cursor cursor = db.query(FeedContract.ChannelsTable.NAME, new String[]{"_id"}, "link=?",
                    new String[]{values.getAsString("link")}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(table, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        } else if (!values.containsKey("last_update")) {
            // Copied so the caller's ContentValues does not gain the added last_update.
            values = new ContentValues(values);
            values.put("last_update", TimeUtils.now());
        }
        long id = db.insert(table.getLastPathSegment(), null, values);
        // SQLiteDatabase.insert gives -1 when the row could not be written; the caller then gets
        // null and no change notice is sent.
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(table, null);
        return ContentUris.withAppendedId(table, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Uri table = tableUri(uri);
        int count = database.getWritableDatabase().delete(table.getLastPathSegment(), selection(uri, selection), selectionArgs(uri, selectionArgs));
        // Sends the change notice even when no row matched.
        getContext().getContentResolver().notifyChange(table, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Uri table = tableUri(uri);
        int count = database.getWritableDatabase().update(table.getLastPathSegment(), values, selection(uri, selection), selectionArgs(uri, selectionArgs));
        // As in delete, the notice goes out even when count is 0.
        getContext().getContentResolver().notifyChange(table, null);
        return count;
    }
}
