/*
 * Pairs a BrowserMListView with a row position in one object. The no-argument constructor leaves
 * the list null and the position 0 until the setters fill them.
 */
package com.aldato.appv2.ui.fragments.bm;

public class ListViewOnclickEvent {

    BrowserMListView browserMListView;
    int position;

    public ListViewOnclickEvent() {

    }

    public ListViewOnclickEvent(BrowserMListView browserMListView, int position) {
        this.position = position;
        this.browserMListView = browserMListView;
    }

    public BrowserMListView getBrowserMListView() {
        return this.browserMListView;
    }

    public void setBrowserMListView(BrowserMListView bmListView) {
        this.browserMListView = bmListView;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
