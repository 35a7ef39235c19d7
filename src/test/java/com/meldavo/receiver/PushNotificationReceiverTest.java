/*
 * Tests PushNotificationReceiver on receive broadcasts while no activity is visible. A push is
 * expected to post a notification with Dismiss and View actions. Once events are loaded it is also
 * stored for the default event, and the notification's link becomes the stored message's detail
 * link. Chat pushes are shown but not stored. Intents that are null, lack a message or carry a
 * from extra of google.com/iid are dropped.
 */
package com.meldavo.receiver;

import static com.meldavo.PushTestSupport.app;
import static com.meldavo.PushTestSupport.notifications;
import static com.meldavo.PushTestSupport.push;
import static com.meldavo.PushTestSupport.send;
import static com.meldavo.PushTestSupport.storedCount;
import static com.meldavo.PushTestSupport.storedMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.meldavo.PushTestSupport;
import com.meldavo.eventsmanager.EventsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationReceiverTest {

    @Before
    public void setUp() throws Exception {
        // Clearing EventsManager leaves events unloaded, which the storing tests depend on; each
        // test loads them itself when needed.
        PushTestSupport.resetSingletons();
    }

    private static String openLink(Notification notification) {
        // The content intent's saved intent carries the link extra that the list's dialog later
        // reads.
        return shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("PUSH_NOTIFICATION_MEGLINK_EXTRA");
    }

    @Test
    public void pushWhileNothingVisiblePostsNotificationThatDismissRemoves() throws Exception {
        // No activity is built, so the visible count is 0 and the push becomes a notification.
        send(push("Doors open at nine", "https://example.org/program"));

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Demo App", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Doors open at nine", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, notification.actions.length);
        assertEquals("Dismiss", notification.actions[0].title.toString());
        assertEquals("View", notification.actions[1].title.toString());

        // Firing Dismiss is expected to cancel the notification.
        notification.actions[0].actionIntent.send();
        PushTestSupport.idle();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void pushIsStoredForDefaultEventOnceEventsAreLoaded() {
        // With events unloaded nothing is stored, and the notification keeps the pushed link.
        send(push("Before loading", "https://example.org/raw"));
        assertEquals(0, storedCount());
        assertEquals("https://example.org/raw", openLink(notifications().get(0)));

        // Notification ids are random: clear the first so that the second is the only one.
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Loading makes the default event available, so this push is stored under its uuid.
        EventsManager.getInstance().loadEvents(app());
        send(push("After loading", "https://example.org/raw"));

        try (Cursor stored = storedMessages()) {
            assertEquals(1, stored.getCount());
            stored.moveToFirst();
            assertEquals("After loading", stored.getString(stored.getColumnIndexOrThrow("text")));
            assertEquals("https://example.org/raw", stored.getString(stored.getColumnIndexOrThrow("meglink")));
            assertEquals(3, stored.getInt(stored.getColumnIndexOrThrow("type")));
            assertEquals(0, stored.getInt(stored.getColumnIndexOrThrow("read")));
            assertEquals(EventsManager.getInstance().getDefaultEvent().getUuid(),
                    stored.getString(stored.getColumnIndexOrThrow("event_uuid")));
            long id = stored.getLong(stored.getColumnIndexOrThrow("_id"));
            assertEquals("meglink://messages/" + id, openLink(notifications().get(0)));
        }
    }

    @Test
    public void xmppNotificationIsShownButNotStored() {
        EventsManager.getInstance().loadEvents(app());
        Intent xmpp = push("Chat", "https://example.org/chat");
        xmpp.putExtra("type", "xmpp_notification");
        send(xmpp);

        assertEquals(0, storedCount());
        assertEquals(1, notifications().size());
        // Nothing is stored, so the notification keeps the pushed link.
        assertEquals("https://example.org/chat", openLink(notifications().get(0)));
    }

    @Test
    public void pushesWithoutContentOrFromGoogleInvalidationAreDropped() {
        EventsManager.getInstance().loadEvents(app());
        // A null intent must return without throwing.
        new PushNotificationReceiver().onReceive(app(), null);
        send(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        Intent invalidation = push("Token refresh", "");
        // The intent carries a message but is still expected to be dropped because of its from
        // extra.
        invalidation.putExtra("from", "google.com/iid");
        send(invalidation);

        assertTrue(notifications().isEmpty());
        assertEquals(0, storedCount());
    }
}
