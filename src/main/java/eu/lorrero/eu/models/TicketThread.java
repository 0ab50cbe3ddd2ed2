package eu.lorrero.eu.models;

import java.util.List;

/**
 * One page of a ticket's messages, newest first.
 */
public class TicketThread {

    private Pages pages;
    private List<TicketMessage> messages;

    public Pages getPages() {
        return pages;
    }

    public List<TicketMessage> getMessages() {
        return messages;
    }
}
