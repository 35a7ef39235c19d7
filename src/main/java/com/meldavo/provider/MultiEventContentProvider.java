/*
 * Keeps messages in one SQLite table. onCreate derives the authority from the package, registers
 * the collection and item forms with a UriMatcher and defines the schema. Every operation passes
 * through match, which throws on unknown URIs. Reads, updates and deletes also pass through where
 * and whereArgs, which add an _id condition for item URIs. Insert takes only the collection URI
 * and returns the new row's item URI.
 */
package com.meldavo.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Holds the app's messages in SQLite, at content://{package}.provider/messages and messages/{id}.
 */
public class MultiEventContentProvider extends ContentProvider {

    private static final String MESSAGES = "messages";
    private static final int MESSAGES_DIR = 1;
    private static final int MESSAGES_ITEM = 2;

    private SQLiteOpenHelper helper;
    private UriMatcher uriMatcher;
    private String authority;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        authority = context.getPackageName() + ".provider";
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, MESSAGES, MESSAGES_DIR);
        // The # wildcard matches only a numeric segment, so messages/abc gets NO_MATCH and throws.
        uriMatcher.addURI(authority, MESSAGES + "/#", MESSAGES_ITEM);
        // The database opens on first use; onCreate builds the table once, at version 1.
        helper = new SQLiteOpenHelper(context, "multievent.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps ids rising and never reuses a deleted row's id.
                db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, timestamp INTEGER,"
                        + " title TEXT, text TEXT, meglink TEXT, read INTEGER, event_uuid TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (match(uri)) {
            case MESSAGES_ITEM:
                // Unknown URIs throw inside match, so the default branch serves only the
                // collection URI; .../messages/7 gives
                // vnd.android.cursor.item/vnd.{authority}.messages.
                return "vnd.android.cursor.item/vnd." + authority + "." + MESSAGES;
            default:
                return "vnd.android.cursor.dir/vnd." + authority + "." + MESSAGES;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection returns every column; an unknown URI throws from where.
        return helper.getReadableDatabase().query(MESSAGES, projection, where(uri, selection), whereArgs(uri, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != MESSAGES_DIR) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        // insertOrThrow raises SQLException on failure instead of returning -1.
        long id = helper.getWritableDatabase().insertOrThrow(MESSAGES, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // On the collection URI a null selection updates every row; on an item URI only that row
        // can change, so the count is 0 or 1.
        return helper.getWritableDatabase().update(MESSAGES, values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Scoped like update: the collection URI with no selection deletes every row.
        return helper.getWritableDatabase().delete(MESSAGES, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    private int match(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    // Unknown URIs throw. A messages/{id} URI narrows the caller's selection to that row; the id goes in
    // as a parameter.
    private String where(Uri uri, String selection) {
        // Example: messages/5 with the selection text = ? becomes (_id = ?) AND (text = ?); with
        // no selection it is just _id = ?.
        return match(uri) == MESSAGES_ITEM ? DatabaseUtils.concatenateWhere("_id = ?", selection) : selection;
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (match(uri) != MESSAGES_ITEM) {
            return selectionArgs;
        }
        // The id goes first to fill the first placeholder: messages/5 with args [a] gives [5, a],
        // and null args become an empty array, giving [5].
        return DatabaseUtils.appendSelectionArgs(new String[]{uri.getLastPathSegment()},
                selectionArgs == null ? new String[0] : selectionArgs);
    }

}
