package eu.lorrero.eu.models;

import java.util.List;

/**
 * One page of the user's tickets.
 */
public class HelpTicket {

    private Pages pages;
    private List<Ticket> tickets;

    public Pages getPages() {
        return pages;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }
}
