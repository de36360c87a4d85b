/*
 * Carries a single flag, set at construction and read back by isViewPagerEnable.
 */
package com.aldato.appv2.ui.fragments.controllers;

public class ViewPagerEvent {

    private boolean isViewPagerEnable;

    public ViewPagerEvent(boolean isViewPagerEnable) {
        this.isViewPagerEnable = isViewPagerEnable;
    }

    public boolean isViewPagerEnable() {
        return isViewPagerEnable;
    }
}
