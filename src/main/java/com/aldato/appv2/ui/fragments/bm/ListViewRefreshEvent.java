package com.aldato.appv2.ui.fragments.bm;

/**
 * Tells the lists that their data changed: the items (ITEMS) or the room filter (FILTER).
 */
public class ListViewRefreshEvent {

    /**
     * The list view the event concerns, as handed to the constructor; it is not checked for null.
     */
    private final BrowserMListView browserMListView;

    public ListViewRefreshEvent(BrowserMListView browserMListView) {
        this.browserMListView = browserMListView;
    }

    public BrowserMListView getBrowserMListView() {
        return browserMListView;
    }
}
