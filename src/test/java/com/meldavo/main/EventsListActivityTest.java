/*
 * Robolectric tests of the events list. They check that launching it lists the shipped event
 * names. They check that a push while a screen is visible is stored and shown in a dialog whose
 * View button opens the stored message's detail view. They check that a notification's open action
 * starts the list, which then shows and clears the handed-over message.
 */
package com.meldavo.main;

import static com.meldavo.PushTestSupport.notifications;
import static com.meldavo.PushTestSupport.push;
import static com.meldavo.PushTestSupport.send;
import static com.meldavo.PushTestSupport.storedCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldavo.MultiEventsApplication;
import com.meldavo.PushTestSupport;
import com.meldavo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EventsListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Fresh singletons per test, so events load anew and the message manager binds to this
        // test's application.
        PushTestSupport.resetSingletons();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void launcherListsTheShippedEvents() {
        Intent launch = PushTestSupport.app().getPackageManager().getLaunchIntentForPackage("de.meldavo.demoapp1");
        // The launch intent resolves to this activity, which loads events in onCreate; the two
        // names come in resource-array order.
        EventsListActivity activity = Robolectric.buildActivity(EventsListActivity.class, launch).setup().get();

        ListView list = activity.findViewById(R.id.events_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Spring Conference", list.getAdapter().getItem(0));
        assertEquals("Autumn Fair", list.getAdapter().getItem(1));
    }

    @Test
    public void pushWhileVisibleIsStoredAndShownInDialogWhoseViewOpensTheDetailLink() {
        // With activity checking on, startActivity throws when no activity matches, so the later
        // View click proves the detail link resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<EventsListActivity> list = Robolectric.buildActivity(EventsListActivity.class).setup();
        EventsListActivity activity = list.get();
        // setup started the list, so the visible count is 1; the test expects no notification, one
        // stored row and a dialog.
        send(push("Talk moved to hall B", "https://example.org/raw"));

        assertTrue(notifications().isEmpty());
        assertEquals(1, storedCount());
        AlertDialog dialog = latestDialog();
        assertEquals("Demo App", shadowOf(dialog).getTitle().toString());
        assertEquals("Talk moved to hall B", shadowOf(dialog).getMessage().toString());
        assertEquals("Dismiss", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PushTestSupport.idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("meglink://messages/"));

        // The link resolves to the detail view, which shows the stored text and the raw link.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, view).setup().get();
        assertEquals("Talk moved to hall B", ((TextView) detail.findViewById(R.id.message_text)).getText().toString());
        assertEquals("https://example.org/raw", ((TextView) detail.findViewById(R.id.message_meglink)).getText().toString());

        // The detail view now covers the list: a push still reaches the list's dialog and posts no notification.
        list.pause().stop();
        send(push("Hall B is full", ""));
        assertTrue(notifications().isEmpty());
        assertEquals("Hall B is full", shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void openActionOfNotificationShowsMessageInEventsList() throws Exception {
        ActivityController<EventsListActivity> earlier = Robolectric.buildActivity(EventsListActivity.class).setup();
        // Stopping the only started activity drops the visible count to 0, which the test expects
        // to lead to a notification.
        earlier.pause().stop();
        // A chat push is not stored, so its empty link stays and the dialog offers no "View".
        Intent chat = push("Lunch is served", "");
        chat.putExtra("type", "xmpp_notification");
        send(chat);
        assertEquals(1, notifications().size());

        // Action 1 is View; firing it is expected to remove the notification and start
        // EventsListActivity, with the message handed over through the application's fields.
        notifications().get(0).actions[1].actionIntent.send();
        PushTestSupport.idle();
        assertTrue(notifications().isEmpty());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EventsListActivity.class.getName(), started.getComponent().getClassName());

        // Starting the new list runs onStart, which shows the handed-over message and clears both
        // fields.
        Robolectric.buildActivity(EventsListActivity.class, started).setup();
        AlertDialog dialog = latestDialog();
        assertEquals("Lunch is served", shadowOf(dialog).getMessage().toString());
        // Without setPositiveButton the dialog's positive button still exists, but it is GONE.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertNull(MultiEventsApplication.getInstance().pushNotificationMessage);
        assertNull(MultiEventsApplication.getInstance().pushNotificationMeglink);
    }
}
