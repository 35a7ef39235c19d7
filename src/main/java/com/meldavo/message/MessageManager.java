/*
 * Writes messages into the app's content provider through one shared instance whose collection URI
 * is built from the package name when the instance is created.
 */
package com.meldavo.message;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class MessageManager {

    private static MessageManager instance;

    private final Context context;
    private final Uri messagesUri;

    private MessageManager(Context context) {
        this.context = context;
        this.messagesUri = Uri.parse("content://" + context.getPackageName() + ".provider/messages");
    }

    public static MessageManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's context fixes the instance; keeping its application context means
            // the static field holds no activity.
            instance = new MessageManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Inserts the message through the app's content provider and gives it the new row's id.
     */
    public void storeMessage(Message message) {
        ContentValues values = new ContentValues();
        values.put("type", message.type);
        values.put("timestamp", message.timestamp);
        values.put("title", message.title);
        values.put("text", message.text);
        values.put("meglink", message.meglink);
        values.put("read", message.read);
        values.put("event_uuid", message.eventUuid);
        Uri uri = context.getContentResolver().insert(messagesUri, values);
        // The returned URI ends in the new row id, so .../messages/12 gives 12, which also makes
        // getDetailViewMeglink point at this row.
        message.id = ContentUris.parseId(uri);
    }

}
