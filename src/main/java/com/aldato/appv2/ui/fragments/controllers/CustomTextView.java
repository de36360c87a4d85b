package com.aldato.appv2.ui.fragments.controllers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The value text of the states controller. It is a plain TextView; the fragment sets its typeface,
 * colour and text.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructors only pass through, so the view can be inflated from a layout with or
     * without a default style.
     */
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
