/*
 * Exercises the provider through the app's ContentResolver. It covers insert on the collection
 * URI, update, query and delete scoped by item URIs, and the MIME types of both URI forms. It also
 * checks that an unknown path, and an insert on an item URI, raise IllegalArgumentException.
 */
package com.meldavo.provider;

import static com.meldavo.PushTestSupport.MESSAGES;
import static com.meldavo.PushTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiEventContentProviderTest {

    /**
     * Only text and read are set, so the other columns stay null; false is stored as 0.
     */
    private static ContentValues message(String text) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("read", false);
        return values;
    }

    @Test
    public void messagesAreInsertedQueriedUpdatedAndDeletedThroughTheResolver() {
        ContentResolver resolver = app().getContentResolver();
        Uri first = resolver.insert(MESSAGES, message("first"));
        Uri second = resolver.insert(MESSAGES, message("second's"));
        // On a fresh database AUTOINCREMENT hands out consecutive ids.
        assertEquals(ContentUris.parseId(first) + 1, ContentUris.parseId(second));

        ContentValues read = new ContentValues();
        read.put("read", true);
        // Updating by the item URI changes only the second row, so one row is reported.
        assertEquals(1, resolver.update(second, read, null, null));

        // The read filter compares against 0 and matches only first; bySelection ANDs the item's
        // _id with the text filter, and the apostrophe passes through as a bound argument without
        // quoting.
        try (Cursor unread = resolver.query(MESSAGES, new String[]{"text"}, "read = ?", new String[]{"0"}, null);
             Cursor bySelection = resolver.query(second, null, "text = ?", new String[]{"second's"}, null)) {
            assertEquals(1, unread.getCount());
            unread.moveToFirst();
            assertEquals("first", unread.getString(0));
            assertEquals(1, bySelection.getCount());
        }

        // Deleting by item URI removes one row and leaves only second.
        assertEquals(1, resolver.delete(first, null, null));
        try (Cursor left = resolver.query(MESSAGES, null, null, null, null)) {
            assertEquals(1, left.getCount());
        }
    }

    @Test
    public void typesAndUnknownUris() {
        ContentResolver resolver = app().getContentResolver();
        assertEquals("vnd.android.cursor.dir/vnd.de.meldavo.demoapp1.provider.messages", resolver.getType(MESSAGES));
        assertEquals("vnd.android.cursor.item/vnd.de.meldavo.demoapp1.provider.messages",
                resolver.getType(ContentUris.withAppendedId(MESSAGES, 7)));

        Uri unknown = Uri.parse("content://de.meldavo.demoapp1.provider/events");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        // Insert takes only the collection URI, so an item URI throws.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.insert(ContentUris.withAppendedId(MESSAGES, 1), message("x")));
    }
}
