/*
 * Draws a circular dial and turns touches into a level 0..100 and, depending on controllerMode, a
 * hue or a cold/warm temperature. onSizeChanged derives the centre, radius, stroke and inner sizes
 * from the padded size, and onDraw reads them together with progress, color and temperature. On
 * ACTION_DOWN, onTouchEvent decides which area the gesture started in (touchMode), and track()
 * maps every later position to the value of that area. Level changes always pass through
 * updateProgress, which redraws and notifies. setProgress may instead run a ValueAnimator that
 * feeds updateProgress frame by frame, and a new touch cancels that animator.
 */
package com.aldato.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An arc dial for a light. The outer arc (270 degrees, open at the bottom) is the level 0..100,
 * filled up to a round thumb. Inside it sits, by controller mode:
 * <ul>
 * <li>0: nothing (level only);</li>
 * <li>1: a hue ring around a disc of the current colour; touching the ring picks a colour;</li>
 * <li>2: a cold (left) to warm (right) bar; touching it picks a temperature -100..100.</li>
 * </ul>
 * Dragging the arc reports onProgressChanged; dragging the inner picker reports onColorChanged or
 * onCWChanged (cold and warm levels 0..255) and no progress. Values set from code are reported
 * through onProgressChanged with fromUser false only.
 */
public class CustomSeekBar extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CustomSeekBar seekBar);

        void onStopTrackingTouch(CustomSeekBar seekBar);

        void onColorChanged(int color);

        void onCWChanged(int cold, int warm);
    }

    public static final int MODE_LEVEL = 0;
    public static final int MODE_COLOR = 1;
    public static final int MODE_WHITE = 2;

    /**
     * Canvas angles grow clockwise from 3 o'clock, so 135 is the lower left. A 270-degree sweep
     * ends at 45 (lower right), leaving a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int MAX = 100;
    private static final int LEVEL_COLOR = Color.parseColor("#f6c343");
    private static final int COLD_COLOR = Color.parseColor("#cfe8ff");
    private static final int WARM_COLOR = Color.parseColor("#ffb347");

    /**
     * Area the current gesture started in; chosen on ACTION_DOWN and reset to TOUCH_NONE on UP or
     * CANCEL.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_ARC = 1;
    private static final int TOUCH_PICKER = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final RectF barRect = new RectF();

    private OnSeekArcChangeListener listener;
    private int progress;
    private int controllerMode = MODE_COLOR;
    private int color = Color.WHITE;
    private int temperature;
    private boolean startAnimation;
    private ValueAnimator animator;
    private int touchMode = TOUCH_NONE;

    /**
     * Set in onSizeChanged; radius stays 0 until the first layout, and onDraw draws nothing until
     * then.
     */
    private float cx, cy, radius, stroke, innerRadius;

    public CustomSeekBar(Context context) {
        super(context);
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#424242"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
        pickerPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.WHITE);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Sets the level 0..100. After setStartAnimation(true) the arc moves there over a short
     * animation and the flag is cleared when it ends; otherwise it jumps.
     */
    public void setProgress(int value) {
        // Clamped: -5 becomes 0 and 130 becomes 100.
        final int target = Math.max(0, Math.min(MAX, value));
        // Any running animation is cancelled before the new value is applied.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Without the flag, or with nothing to move, the value is set at once and the flag is
        // cleared, so setStartAnimation(true) covers one call only.
        if (!startAnimation || target == progress) {
            startAnimation = false;
            updateProgress(target, false);
            return;
        }
        animator = ValueAnimator.ofInt(progress, target);
        // 6 ms per step with a 100 ms floor: 0 to 80 takes 480 ms, and 40 to 50 takes 100 ms.
        animator.setDuration(Math.max(100, Math.abs(target - progress) * 6));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateProgress((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets exactly the target at the end, whatever value the last frame delivered.
                updateProgress(target, false);
                startAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                startAnimation = false;
            }
        });
        animator.start();
    }

    public boolean isStartAnimation() {
        return startAnimation;
    }

    public void setStartAnimation(boolean startAnimation) {
        this.startAnimation = startAnimation;
    }

    public int getControllerMode() {
        return controllerMode;
    }

    /**
     * 0 level only, 1 colour, 2 cold/warm white.
     */
    public void setControllerMode(int controllerMode) {
        this.controllerMode = controllerMode;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        // The alpha byte is forced to full: 0x00FF0000 becomes 0xFFFF0000.
        this.color = color | 0xFF000000;
        invalidate();
    }

    public int getTemperature() {
        return temperature;
    }

    /**
     * -100 is the coldest white, 100 the warmest.
     */
    public void setTemperature(int temperature) {
        this.temperature = Math.max(-100, Math.min(100, temperature));
        invalidate();
    }

    private void updateProgress(int value, boolean fromUser) {
        // A drag that lands on the same value is not reported again, but values from code are
        // reported even when they are unchanged.
        if (value == progress && fromUser) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers a 240 dp square; resolveSize lets an exact or smaller parent size win.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        int w = resolveSize(size, widthMeasureSpec);
        int h = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        cx = getPaddingLeft() + width / 2f;
        cy = getPaddingTop() + height / 2f;
        // Example: a 280 px square gives stroke 20, radius 120 (leaving room for the stroke and
        // thumb) and innerRadius 74.4.
        stroke = size / 14f;
        radius = size / 2f - stroke;
        innerRadius = radius * 0.62f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        pickerPaint.setStrokeWidth(stroke * 1.2f);
        markPaint.setStrokeWidth(Math.max(2f, stroke / 4f));
        // The seven hues 0, 60, ..., 300, 0 start and end on red, so the sweep closes without a
        // seam. Its 0 degrees is to the right, the same origin track() uses when it turns an angle
        // into a hue.
        pickerPaint.setShader(new SweepGradient(cx, cy, hueColors(), null));
        // A horizontal bar one stroke tall, spanning 80% of the inner diameter and centred on the
        // dial.
        barRect.set(cx - innerRadius * 0.8f, cy - stroke / 2f, cx + innerRadius * 0.8f, cy + stroke / 2f);
        fillPaint.setShader(null);
    }

    private static int[] hueColors() {
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{(i * 60) % 360, 1f, 1f});
        }
        return colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        // A disabled dial draws its arc, thumb and picker at alpha 110.
        int alpha = isEnabled() ? 255 : 110;

        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        arcPaint.setColor(arcColor());
        arcPaint.setAlpha(alpha);
        // Example: progress 50 gives a sweep of 135, so the thumb sits at 270 degrees, straight
        // up.
        float sweep = SWEEP_ANGLE * progress / MAX;
        if (sweep > 0) {
            canvas.drawArc(arcRect, START_ANGLE, sweep, false, arcPaint);
        }
        // The thumb sits at the end of the filled arc, on the track's centre line.
        double thumbAngle = Math.toRadians(START_ANGLE + sweep);
        thumbPaint.setAlpha(alpha);
        canvas.drawCircle(cx + (float) (radius * Math.cos(thumbAngle)),
                cy + (float) (radius * Math.sin(thumbAngle)), stroke * 0.8f, thumbPaint);

        switch (controllerMode) {
            case MODE_COLOR:
                pickerPaint.setAlpha(alpha);
                canvas.drawCircle(cx, cy, innerRadius, pickerPaint);
                // The shader is cleared because MODE_WHITE leaves a gradient on this same paint.
                fillPaint.setShader(null);
                fillPaint.setColor(color);
                fillPaint.setAlpha(alpha);
                canvas.drawCircle(cx, cy, innerRadius * 0.6f, fillPaint);
                break;
            case MODE_WHITE:
                fillPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0,
                        COLD_COLOR, WARM_COLOR, Shader.TileMode.CLAMP));
                fillPaint.setAlpha(alpha);
                canvas.drawRoundRect(barRect, stroke / 2f, stroke / 2f, fillPaint);
                // Temperature -100 puts the mark at the left edge, 0 at the centre and 100 at the
                // right edge.
                float x = barRect.left + barRect.width() * (temperature + 100) / 200f;
                canvas.drawCircle(x, barRect.centerY(), stroke * 0.7f, markPaint);
                break;
            default:
                break;
        }
    }

    private int arcColor() {
        switch (controllerMode) {
            case MODE_COLOR:
                return color;
            case MODE_WHITE:
                // The arc takes the colour of the side of the bar the temperature is on; 0 counts
                // as warm.
                return temperature < 0 ? COLD_COLOR : WARM_COLOR;
            default:
                return LEVEL_COLOR;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float distance = (float) Math.hypot(dx, dy);
                // The arc zone runs from one stroke outside the inner picker to two strokes beyond
                // the radius; with stroke 20, radius 120 and innerRadius 74.4 that is distance
                // 94.4..160. It is tested first, so the boundary at 94.4 belongs to the arc.
                if (distance >= innerRadius + stroke && distance <= radius + stroke * 2) {
                    touchMode = TOUCH_ARC;
                } else if (controllerMode == MODE_COLOR && distance <= innerRadius + stroke) {
                    touchMode = TOUCH_PICKER;
                } else if (controllerMode == MODE_WHITE
                        && Math.abs(dy) <= stroke * 2 && Math.abs(dx) <= innerRadius) {
                    touchMode = TOUCH_PICKER;
                } else {
                    touchMode = TOUCH_NONE;
                    // Returning false on ACTION_DOWN means this view receives no further events of
                    // the gesture.
                    return false;
                }
                // The user takes over from any setProgress animation still running.
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // The value jumps to the touched point on down, before any move.
                track(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture does not apply its last position.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    track(dx, dy);
                }
                setPressed(false);
                touchMode = TOUCH_NONE;
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    private void track(float dx, float dy) {
        if (touchMode == TOUCH_ARC) {
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            // Angle measured clockwise from the arc start, normalised to 0..360. A touch straight
            // up gives atan2 -90, so ((-225 % 360) + 360) % 360 = 135, which is level 50.
            float relative = ((angle - START_ANGLE) % 360f + 360f) % 360f;
            // The gap is relative 270..360: 300 snaps to 270 (level 100) and 330 snaps to 0.
            if (relative > SWEEP_ANGLE) {
                // in the gap at the bottom: the nearer end
                relative = relative > SWEEP_ANGLE + (360f - SWEEP_ANGLE) / 2f ? 0f : SWEEP_ANGLE;
            }
            updateProgress(Math.round(relative / SWEEP_ANGLE * MAX), true);
        } else if (touchMode == TOUCH_PICKER && controllerMode == MODE_COLOR) {
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            // atan2 gives -180..180 with y growing downward, so right is hue 0 and straight down
            // is hue 90, matching the SweepGradient ring.
            float hue = (angle + 360f) % 360f;
            // Saturation and value are always 1, so a picked colour is full brightness and
            // replaces any colour set from code.
            color = Color.HSVToColor(new float[]{hue, 1f, 1f});
            invalidate();
            if (listener != null) {
                listener.onColorChanged(color);
            }
        } else if (touchMode == TOUCH_PICKER && controllerMode == MODE_WHITE) {
            float half = barRect.width() / 2f;
            // dx relative to the bar's half width, clamped to ±1. With half 59.52, dx 30 gives
            // 0.504, which becomes 50. Before layout half is 0 and the result is 0.
            temperature = half <= 0 ? 0 : Math.round(Math.max(-1f, Math.min(1f, dx / half)) * 100);
            invalidate();
            if (listener != null) {
                // below 0 the warm channel dims, above 0 the cold one
                int cold = temperature <= 0 ? 255 : 255 - (temperature * 255) / 100;
                int warm = temperature >= 0 ? 255 : (temperature * 255) / 100 + 255;
                listener.onCWChanged(cold, warm);
            }
        }
    }
}
