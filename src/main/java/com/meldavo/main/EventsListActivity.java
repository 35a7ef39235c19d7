/*
 * Shows the loaded events' names in a list and turns push messages into a dialog. Pushes reach it
 * two ways: a broadcast to a receiver registered from onCreate to onDestroy, on an action chosen
 * by the events-list flag, or the application's handoff fields, which onStart reads and clears.
 * Both paths end in showPushNotificationDialog, which adds a View button only for a non-empty
 * link.
 */
package com.meldavo.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meldavo.ApplicationManager;
import com.meldavo.LocalizationManager;
import com.meldavo.MultiEventsApplication;
import com.meldavo.R;
import com.meldavo.eventsmanager.Event;
import com.meldavo.eventsmanager.EventsManager;

import java.util.ArrayList;
import java.util.List;

public class EventsListActivity extends Activity {

    // Shows the dialog for pushes that arrive while a screen of the app is visible.
    private final BroadcastReceiver pushNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An absent extra arrives as null, so the dialog then has no text or no View button.
            showPushNotificationDialog(intent.getStringExtra("PUSH_NOTIFICATION_MESSAGE_EXTRA"),
                    intent.getStringExtra("PUSH_NOTIFICATION_MEGLINK_EXTRA"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);
        // Loading on every create replaces the shared list before it is read; getEvents returns
        // null before any load.
        EventsManager.getInstance().loadEvents(this);
        List<String> names = new ArrayList<>();
        for (Event event : EventsManager.getInstance().getEvents()) {
            names.add(event.getName());
        }
        ListView eventsList = findViewById(R.id.events_list);
        // Names keep the order of the resource arrays.
        eventsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The receiver broadcasts the action of the events-list mode while any screen of the app is visible, so the
        // list listens until it is destroyed, also while another of its screens covers it.
        registerReceiver(pushNotificationReceiver, new IntentFilter(EventsManager.getInstance().isEventsListEnabled()
                ? "MULTI_EVENT_PUSH_NOTIFICATION_INTENT_ACTION" : "SINGLE_EVENT_PUSH_NOTIFICATION_INTENT_ACTION"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A notification's open action hands its message over through the application.
        MultiEventsApplication application = MultiEventsApplication.getInstance();
        if (application.pushNotificationMessage != null) {
            showPushNotificationDialog(application.pushNotificationMessage, application.pushNotificationMeglink);
            // Clearing both fields stops the same dialog from reappearing when the list starts
            // again, for instance after returning from another screen.
            application.pushNotificationMessage = null;
            application.pushNotificationMeglink = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, on the same receiver instance.
        unregisterReceiver(pushNotificationReceiver);
        super.onDestroy();
    }

    private void showPushNotificationDialog(String message, final String meglink) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(ApplicationManager.getApplicationName(this))
                .setMessage(message)
                .setNegativeButton(LocalizationManager.getString("dismiss"), null);
        // A null or empty link, such as the empty one a chat push keeps, leaves only Dismiss.
        if (meglink != null && !meglink.isEmpty()) {
            builder.setPositiveButton(LocalizationManager.getString("view"),
                    (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(meglink))));
        }
        builder.show();
    }

}
