/*
 * Helpers shared by the Robolectric tests. resetSingletons clears static state between tests, and
 * push builds a receive intent carrying message and link extras. send broadcasts that intent and
 * drains the main looper. notifications and storedMessages read back the shadow notification
 * manager and the provider's table.
 */
package com.meldavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.meldavo.eventsmanager.EventsManager;
import com.meldavo.message.MessageManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Sends pushes as Google's push service does, and reads back what the app posted and stored.
 */
public final class PushTestSupport {

    /**
     * Fixed to the test build's package name, so it must equal the authority the provider derives
     * from the package.
     */
    public static final Uri MESSAGES = Uri.parse("content://de.meldavo.demoapp1.provider/messages");

    private PushTestSupport() {
    }

    /** Singletons outlive a test: start each one without them. */
    public static void resetSingletons() throws Exception {
        for (Class<?> singleton : new Class<?>[]{EventsManager.class, MessageManager.class}) {
            // Both classes must keep a static field named instance, or getDeclaredField throws
            // NoSuchFieldException and every test calling this fails in setup.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Intent push(String message, String meglink) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("message", message);
        intent.putExtra("meglink", meglink);
        return intent;
    }

    public static void send(Intent intent) {
        app().sendBroadcast(intent);
        // Broadcasts are delivered on the main looper; without idling, the receiver would not yet
        // have run when assertions read the results.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    public static Cursor storedMessages() {
        // Sorted by _id, so rows come in insertion order; callers close the cursor.
        return app().getContentResolver().query(MESSAGES, null, null, null, "_id");
    }

    public static int storedCount() {
        try (Cursor stored = storedMessages()) {
            return stored.getCount();
        }
    }
}
