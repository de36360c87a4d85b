package com.aldato.appv2.ui.fragments.controllers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched off, so a dial inside it keeps the finger while it
 * is dragged.
 */
public class CustomScrollView extends ScrollView {

    /**
     * Scrolling starts enabled. Only setEnableSroll turns it off.
     */
    private boolean enableScroll = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    /**
     * While disabled, both methods return false, so the view neither steals nor handles the
     * gesture and a child keeps receiving the drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enableScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enableScroll && super.onTouchEvent(event);
    }
}
