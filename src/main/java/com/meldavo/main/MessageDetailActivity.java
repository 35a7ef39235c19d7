/*
 * Looks the message row up by the id at the end of the opening intent's data and fills the two
 * text views from it.
 */
package com.meldavo.main;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.meldavo.R;

/**
 * The detail view of a stored message, opened by its link meglink://messages/{id}.
 */
public class MessageDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        Uri messageUri = ContentUris.withAppendedId(Uri.parse("content://" + getPackageName() + ".provider/messages"),
                ContentUris.parseId(getIntent().getData()));
        try (Cursor cursor = getContentResolver().query(messageUri, new String[]{"text", "meglink"}, null, null, null)) {
            // The row is expected to exist; columns come back in projection order, text first and
            // then meglink.
            cursor.moveToFirst();
            ((TextView) findViewById(R.id.message_text)).setText(cursor.getString(0));
            ((TextView) findViewById(R.id.message_meglink)).setText(cursor.getString(1));
        }
    }

}
