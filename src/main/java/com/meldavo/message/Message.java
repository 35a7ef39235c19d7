/*
 * Value object for one message; its package-private fields are read directly by MessageManager,
 * which fills in the id after inserting the row.
 */
package com.meldavo.message;

public class Message {

    // Null until MessageManager stores the message.
    Long id;
    final int type;
    final long timestamp;
    final String title;
    final String text;
    final String meglink;
    final boolean read;
    final String eventUuid;

    public Message(Long id, int type, long timestamp, String title, String text, String meglink, boolean read, String eventUuid) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.title = title;
        this.text = text;
        this.meglink = meglink;
        this.read = read;
        this.eventUuid = eventUuid;
    }

    /**
     * The link to this message's detail view.
     */
    public String getDetailViewMeglink() {
        return "meglink://messages/" + id;
    }

}
