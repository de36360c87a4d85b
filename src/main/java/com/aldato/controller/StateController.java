/*
 * Draws a two-state switch and flips it when a tap lifts inside the view. setState and a click
 * both go through changeState, which stores, redraws and notifies, with fromUser telling the two
 * apart. The string passed along comes from valueOf, which looks up "true" or "false" in the
 * optional enumValues map. onTouchEvent only tracks press and release and calls performClick, so
 * any call to performClick flips the state the same way.
 */
package com.aldato.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

/**
 * An on/off toggle: a rounded track, green when on and grey when off, with a round knob at the
 * right (on) or left (off). A tap flips it. The value handed to the listener is the enum label for
 * "true"/"false" when the attribute has one, otherwise "true"/"false" itself.
 */
public class StateController extends View {

    public interface StatesListner {
        void onStateChange(boolean state, String value, boolean fromUser);

        void onTouch();

        void onRelease();
    }

    private static final int COLOR_ON = Color.parseColor("#4caf50");
    private static final int COLOR_OFF = Color.parseColor("#757575");

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    private StatesListner listener;
    /**
     * Optional map from "true"/"false" to the label to report; when it is null or has no entry for
     * the key, the key itself is reported.
     */
    private Map<String, String> enumValues;
    private boolean state;

    public StateController(Context context) {
        super(context);
        init();
    }

    public StateController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        trackPaint.setStyle(Paint.Style.FILL);
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(Color.WHITE);
    }

    public void setOnStateChangeListner(StatesListner listener) {
        this.listener = listener;
    }

    public void setEnumValues(Map<String, String> enumValues) {
        this.enumValues = enumValues;
    }

    /**
     * Shows the state and reports it to the listener with fromUser false.
     */
    public void setState(boolean state) {
        // Reported even when the state does not change.
        changeState(state, false);
    }

    public boolean getState() {
        return state;
    }

    private void changeState(boolean newState, boolean fromUser) {
        // Not compared with the current state, so setting the same value notifies again.
        state = newState;
        invalidate();
        if (listener != null) {
            listener.onStateChange(state, valueOf(state), fromUser);
        }
    }

    private String valueOf(boolean value) {
        String key = String.valueOf(value);
        // Example: {"true": "ON"} reports "ON" for true and "false" for false.
        if (enumValues != null && enumValues.get(key) != null) {
            return enumValues.get(key);
        }
        return key;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Prefers 120 × 56 dp plus padding; resolveSize lets the parent's spec override it.
        int w = resolveSize((int) (120 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (56 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // the track keeps a 2:1 shape, centred in the view
        float trackHeight = Math.min(height, width / 2f);
        // Example: 200 × 80 px inside the padding gives a track 80 high and 160 wide, starting 20
        // px in from the left.
        float trackWidth = trackHeight * 2f;
        float x = left + (width - trackWidth) / 2f;
        float y = top + (height - trackHeight) / 2f;
        track.set(x, y, x + trackWidth, y + trackHeight);

        trackPaint.setColor(state ? COLOR_ON : COLOR_OFF);
        if (!isEnabled()) {
            // setColor on the line above resets the alpha each draw, so only a disabled view is
            // dimmed.
            trackPaint.setAlpha(120);
        }
        float radius = trackHeight / 2f;
        canvas.drawRoundRect(track, radius, radius, trackPaint);

        float knobRadius = radius * 0.8f;
        // The knob centre sits one radius from the track's end, inside the round cap; its 0.8
        // radius leaves a margin of track around it.
        float knobX = state ? track.right - radius : track.left + radius;
        canvas.drawCircle(knobX, track.centerY(), knobRadius, knobPaint);
    }

    /**
     * A click flips the state and reports it with fromUser true.
     */
    @Override
    public boolean performClick() {
        // The superclass call runs any click listener before the flip, so that listener sees the
        // old state.
        super.performClick();
        changeState(!state, true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (listener != null) {
                    listener.onTouch();
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // A release outside the view's bounds is not a click, so sliding off cancels the
                // tap.
                if (event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight()) {
                    performClick();
                }
                if (listener != null) {
                    listener.onRelease();
                }
                return true;
            // A cancelled gesture releases without flipping.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onRelease();
                }
                return true;
            default:
                // MOVE and other actions are consumed without effect.
                return true;
        }
    }
}
