package eu.lorrero.eu.models;

import java.util.List;

/**
 * One page of ride history; pages holds one entry with the paging.
 */
public class HistoryPages {

    private List<Pages> pages;
    private List<History> history;

    public List<Pages> getPages() {
        return pages;
    }

    public List<History> getHistory() {
        return history;
    }
}
