/*
 * Holds the app's events in one lazily created shared instance: loadEvents fills the list from two
 * resource arrays, and getEvents and getDefaultEvent read it afterwards.
 */
package com.meldavo.eventsmanager;

import android.content.Context;
import android.content.res.Resources;

import com.meldavo.MultiEventsApplication;
import com.meldavo.R;

import java.util.ArrayList;
import java.util.List;

public class EventsManager {

    private static EventsManager instance;

    // Null until loadEvents has run.
    private List<Event> events;

    public static EventsManager getInstance() {
        if (instance == null) {
            instance = new EventsManager();
        }
        return instance;
    }

    /**
     * Loads the events that ship with the app: uuids and names pair up by index.
     */
    public void loadEvents(Context context) {
        Resources resources = context.getResources();
        String[] uuids = resources.getStringArray(R.array.event_uuids);
        String[] names = resources.getStringArray(R.array.event_names);
        List<Event> loaded = new ArrayList<>();
        // The uuid array sets the count; names needs at least as many entries or the loop throws
        // ArrayIndexOutOfBoundsException, and extra names are ignored.
        for (int i = 0; i < uuids.length; i++) {
            loaded.add(new Event(uuids[i], names[i]));
        }
        events = loaded;
    }

    public List<Event> getEvents() {
        return events;
    }

    public Event getDefaultEvent() {
        // Needs loadEvents to have run and to have loaded at least one event.
        return events.get(0);
    }

    public boolean isEventsListEnabled() {
        // Read from a boolean resource on every call, through the application instance.
        return MultiEventsApplication.getInstance().getResources().getBoolean(R.bool.events_list_enabled);
    }

}
