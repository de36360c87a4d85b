/*
 * Lets the stock SeekBar measure, size and draw as if it were horizontal by swapping width and
 * height, then rotates the canvas so the start of the track lands at the bottom. Touches are
 * handled here instead of by SeekBar: the vertical position becomes a progress passed through
 * setProgress, and start and stop tracking go to the stored listener.
 */
package com.aldato.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: 0 at the bottom, the maximum at the top. The listener gets the usual
 * SeekBar callbacks; setProgress from code calls onProgressChanged with fromUser false.
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Kept here because onTouchEvent sends the tracking callbacks itself; super still receives the
     * listener for onProgressChanged.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Gives SeekBar the swapped size so its track runs along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measures with swapped specs, then swaps the result back to the view's real orientation.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 turns the horizontal drawing upright, and translating by -height moves
        // it back into view with the start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // the thumb is placed for the rotated size
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Every event is consumed while the view is enabled; SeekBar's own touch handling is never
        // called.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        // The length of the track along the height; a zero or negative length leaves the progress
        // unchanged.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            return;
        }
        // after the rotation the left/right paddings lie along the height
        float fromBottom = getHeight() - getPaddingLeft() - event.getY();
        // Example: height 500 with paddings of 20 gives available 460; a touch at y 250 gives
        // fromBottom 230, scale 0.5 and progress 50 of 100. Touches beyond either end clamp to 0
        // or max.
        float scale = Math.max(0f, Math.min(1f, fromBottom / available));
        setProgress(Math.round(scale * getMax()));
    }
}
