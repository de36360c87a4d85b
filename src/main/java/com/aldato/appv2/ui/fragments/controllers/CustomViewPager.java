package com.aldato.appv2.ui.fragments.controllers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, while a control on a page is being dragged.
 */
public class CustomViewPager extends ViewPager {

    private boolean enableSwipe = true;

    /**
     * This is the only constructor, so the pager is created with layout attributes.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
    }

    /**
     * While disabled, no page swipe starts and touches stay with the page's own views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enableSwipe && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enableSwipe && super.onTouchEvent(event);
    }
}
