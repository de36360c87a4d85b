/*
 * Draws a half-ring dial with three fixed stops and turns a drag into one of three security modes.
 * mode indexes the parallel arrays MODES, ANGLES and COLORS. While a drag is tracked, dragAngle
 * replaces the stop angle so onDraw follows the finger. On release, nearestStop picks the new
 * index and report maps it to a listener call. The busy flag drives a self-reposting Runnable that
 * advances busyAngle; setBusy and onAttachedToWindow start it, and it is removed when busy turns
 * false or the view detaches.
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

/**
 * The arm/disarm dial: a half ring over the top with three stops, DISARMED at the left end, HOME
 * at the top and AWAY at the right end. The thumb sits on the stop of the current mode (green
 * disarmed, amber home, red away). The user drags the thumb along the ring; on release it snaps to
 * the nearest stop and, if that stop is a new mode, the listener hears onDisarm, onArmHome or
 * onArmAway with fromUser true. setCurrentMode from code reports a changed mode with fromUser
 * false. While busy (a request is in flight) the thumb is hollow with a turning arc, and touches
 * are ignored.
 */
public class SecurityController extends View {

    public interface OnChangeListner {
        void onStopTracking();

        void onStartTracking();

        void onDisarm(boolean fromUser);

        void onArmAway(boolean fromUser);

        void onArmHome(boolean fromUser);
    }

    public static final String DISARMED = "DISARMED";
    public static final String AWAY = "AWAY";
    public static final String HOME = "HOME";

    /**
     * The array index is the mode itself, so MODES, ANGLES and COLORS must keep the same order: 0
     * DISARMED, 1 HOME, 2 AWAY.
     */
    private static final String[] MODES = {DISARMED, HOME, AWAY};
    /** Angle of each stop of MODES, in canvas degrees (0 = right, 270 = top). */
    private static final float[] ANGLES = {180f, 270f, 360f};
    private static final int[] COLORS = {
            Color.parseColor("#4caf50"), Color.parseColor("#f19e20"), Color.parseColor("#e53935")};
    /**
     * With 12 degrees per 40 ms frame the busy arc turns once every 30 frames, about 1.2 s.
     */
    private static final long BUSY_FRAME_MS = 40;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private OnChangeListner listener;
    /**
     * Index 0, DISARMED, until a mode is set.
     */
    private int mode = 0;
    private boolean busy;
    /**
     * True from a down on the ring until UP or CANCEL; while it is set, onDraw draws at dragAngle.
     */
    private boolean tracking;
    private float dragAngle;
    private float busyAngle;

    private float cx, cy, radius, stroke;

    private final Runnable busyFrame = new Runnable() {
        @Override
        public void run() {
            if (busy) {
                busyAngle = (busyAngle + 12f) % 360f;
                invalidate();
                // Reposts itself; the chain stops at the next run after busy turns false, and
                // setBusy and onDetachedFromWindow also remove any pending post.
                postDelayed(this, BUSY_FRAME_MS);
            }
        }
    };

    public SecurityController(Context context) {
        super(context);
        init();
    }

    public SecurityController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecurityController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#424242"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        stopPaint.setStyle(Paint.Style.FILL);
        stopPaint.setColor(Color.parseColor("#9e9e9e"));
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnchangeListner(OnChangeListner listener) {
        this.listener = listener;
    }

    /**
     * Shows the mode named "DISARMED", "AWAY" or "HOME" (case ignored; other names leave the mode
     * as it is) and the busy state. A changed mode is reported with fromUser false.
     */
    public void setCurrentMode(String modeName, boolean busy) {
        // The busy state is applied even when the name matches no mode.
        setBusy(busy);
        int index = indexOf(modeName);
        if (index < 0) {
            invalidate();
            return;
        }
        // Only a real change is reported, so repeated identical updates stay silent.
        boolean changed = index != mode;
        mode = index;
        invalidate();
        if (changed) {
            report(false);
        }
    }

    public String getCurrentMode() {
        return MODES[mode];
    }

    public boolean isBusy() {
        return busy;
    }

    private void setBusy(boolean busy) {
        boolean wasBusy = this.busy;
        this.busy = busy;
        // The chain starts only on a false-to-true change, so repeated setBusy(true) calls leave a
        // running chain alone. The removal first keeps two chains from running at once.
        if (busy && !wasBusy) {
            removeCallbacks(busyFrame);
            postDelayed(busyFrame, BUSY_FRAME_MS);
        } else if (!busy) {
            removeCallbacks(busyFrame);
        }
    }

    /**
     * Returns -1 for null or an unknown name.
     */
    private static int indexOf(String modeName) {
        if (modeName != null) {
            for (int i = 0; i < MODES.length; i++) {
                if (MODES[i].equalsIgnoreCase(modeName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void report(boolean fromUser) {
        if (listener == null) {
            return;
        }
        // Any index that is neither DISARMED nor AWAY is reported as HOME.
        if (DISARMED.equals(MODES[mode])) {
            listener.onDisarm(fromUser);
        } else if (AWAY.equals(MODES[mode])) {
            listener.onArmAway(fromUser);
        } else {
            listener.onArmHome(fromUser);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending frame, so a view that is still busy restarts its
        // animation.
        if (busy) {
            removeCallbacks(busyFrame);
            postDelayed(busyFrame, BUSY_FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(busyFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        // Prefers 240 dp wide and two thirds of that, 160 dp, tall.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size * 2 / 3, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        // a half ring: its width is twice its height
        float size = Math.min(width, height * 2f);
        // Example: 280 × 200 px gives size 280, stroke 20 and radius 140 - 24 = 116, leaving room
        // for the thumb beyond the track.
        stroke = size / 14f;
        radius = size / 2f - stroke * 1.2f;
        cx = getPaddingLeft() + width / 2f;
        // Centres the half ring vertically: with height 200 and radius 116, cy is 158, so the ring
        // top is 42 px from the top and the centre is 42 px from the bottom.
        cy = getPaddingTop() + (height + radius) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        thumbPaint.setStrokeWidth(stroke / 3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        // The grey track runs clockwise from 180 (left) over the top to the right.
        canvas.drawArc(arcRect, 180f, 180f, false, trackPaint);

        float thumbAngle = tracking ? dragAngle : ANGLES[mode];
        // During a drag the colour previews the stop that a release at this point would choose.
        int color = COLORS[tracking ? nearestStop(dragAngle) : mode];
        if (!isEnabled()) {
            color = Color.GRAY;
        }
        // the filled arc runs from the DISARMED stop to the thumb
        arcPaint.setColor(color);
        // Sweep from the left end: 0 for DISARMED (no arc drawn), 90 for HOME, 180 for AWAY.
        float sweep = thumbAngle - ANGLES[0];
        if (sweep > 0) {
            canvas.drawArc(arcRect, ANGLES[0], sweep, false, arcPaint);
        }

        for (float angle : ANGLES) {
            canvas.drawCircle(pointX(angle, radius), pointY(angle, radius), stroke * 0.3f, stopPaint);
        }

        float tx = pointX(thumbAngle, radius);
        float ty = pointY(thumbAngle, radius);
        // While busy, the thumb is a hollow ring with a white 90-degree arc around it, starting at
        // busyAngle, which busyFrame keeps advancing.
        if (busy) {
            thumbPaint.setStyle(Paint.Style.STROKE);
            thumbPaint.setColor(color);
            canvas.drawCircle(tx, ty, stroke * 0.8f, thumbPaint);
            RectF spin = new RectF(tx - stroke * 1.2f, ty - stroke * 1.2f, tx + stroke * 1.2f, ty + stroke * 1.2f);
            thumbPaint.setColor(Color.WHITE);
            canvas.drawArc(spin, busyAngle, 90f, false, thumbPaint);
        } else {
            thumbPaint.setStyle(Paint.Style.FILL);
            thumbPaint.setColor(Color.WHITE);
            canvas.drawCircle(tx, ty, stroke * 0.9f, thumbPaint);
            thumbPaint.setColor(color);
            canvas.drawCircle(tx, ty, stroke * 0.55f, thumbPaint);
        }
    }

    /**
     * On the canvas y grows downward, so angle 270 is straight above the centre.
     */
    private float pointX(float angle, float r) {
        return cx + (float) (r * Math.cos(Math.toRadians(angle)));
    }

    private float pointY(float angle, float r) {
        return cy + (float) (r * Math.sin(Math.toRadians(angle)));
    }

    /**
     * Strict less-than sends ties to the lower index: 225, halfway between 180 and 270, gives
     * DISARMED.
     */
    private static int nearestStop(float angle) {
        int best = 0;
        for (int i = 1; i < ANGLES.length; i++) {
            if (Math.abs(ANGLES[i] - angle) < Math.abs(ANGLES[best] - angle)) {
                best = i;
            }
        }
        return best;
    }

    /**
     * The touch angle on the upper half ring, 180..360; touches below the centre go to the nearer
     * end.
     */
    private float angleAt(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        if (angle < 0) {
            angle += 360f;
        }
        // Points below the centre go to an end: under the right half (below 90) to 360, AWAY's
        // end, and otherwise, including straight down at 90, to 180.
        if (angle < 180f) {
            angle = angle < 90f ? 360f : 180f;
        }
        return angle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Busy blocks new gestures, but a drag already under way can finish.
        if (!isEnabled() || (busy && !tracking)) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float distance = (float) Math.hypot(event.getX() - cx, event.getY() - cy);
                // Hit band of three strokes on either side of the track; with stroke 20 and radius
                // 116 it is distance 56..176.
                if (distance < radius - stroke * 3 || distance > radius + stroke * 3) {
                    return false;
                }
                tracking = true;
                // The thumb jumps to the touch point at once.
                dragAngle = angleAt(event.getX(), event.getY());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                invalidate();
                if (listener != null) {
                    listener.onStartTracking();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    dragAngle = angleAt(event.getX(), event.getY());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) {
                    return false;
                }
                tracking = false;
                setPressed(false);
                // UP snaps the release point to a stop; CANCEL keeps the current mode, so nothing
                // is reported.
                int stop = event.getAction() == MotionEvent.ACTION_UP
                        ? nearestStop(angleAt(event.getX(), event.getY())) : mode;
                boolean changed = stop != mode;
                mode = stop;
                invalidate();
                if (listener != null) {
                    // onStopTracking is heard before the mode report.
                    listener.onStopTracking();
                }
                if (changed) {
                    report(true);
                }
                return true;
            default:
                return true;
        }
    }
}
