/*
 * Immutable pairing of an event's uuid with its display name, built by EventsManager from resource
 * arrays.
 */
package com.meldavo.eventsmanager;

public class Event {

    private final String uuid;
    private final String name;

    public Event(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

}
