/*
 * Identifies which browser list a refresh or click event refers to.
 */
package com.aldato.appv2.ui.fragments.bm;

public enum BrowserMListView {
    UITYPE,
    ITEMS,
    FILTER,
	D_MANAGER
}
