/*
 * Maps temperatures to canvas angles with angleOf for drawing, and maps touch angles back to
 * temperatures with tempAt, so drawing and dragging share one 0 to 40 scale. onSizeChanged works
 * out the centre, radius and stroke that both onDraw and onTouchEvent read. On ACTION_DOWN a touch
 * picks the nearer enabled thumb, and track then moves only that setpoint until ACTION_UP or
 * ACTION_CANCEL. setProgress, setCurrentTemp, setThermostatMode and each changed drag step all end
 * in notifyProgress, which passes both setpoints, the current temperature and the mode.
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
 * A thermostat dial: a 270 degree arc from MIN_TEMP (bottom left) to MAX_TEMP (bottom right)
 * with an orange heating thumb and a blue cooling thumb, and a white tick at the current
 * temperature. Heating fills the arc from its start to the heating thumb, cooling from the cooling
 * thumb to its end. Only the sides the mode enables are drawn and can be dragged; in AUTO the two
 * setpoints stay at least heating margin + cooling margin apart. Setpoints move in 0.5 degree
 * steps. Changes from code are reported with fromUser false.
 */
public class ThermosController extends View {

    /**
     * The mode decides which setpoints are drawn and draggable: OFF shows neither, AUTO both, and
     * COOLING or HEATING one each.
     */
    public enum ThermostatMode {
        OFF, AUTO, COOLING, HEATING
    }

    public interface OnThermosControllerChangeListener {
        void onProgressChanged(ThermosController thermosController, double progressHeating,
                               double progressCooling, double currentTemp, boolean fromUser,
                               ThermostatMode thermostatMode);

        /**
         * Called only when an ACTION_DOWN lands on the ring and grabs a thumb; onStopTrackingTouch
         * follows on ACTION_UP or ACTION_CANCEL.
         */
        void onStartTrackingTouch(ThermosController thermosController);

        void onStopTrackingTouch(ThermosController thermosController);

        /**
         * fromUser is whatever the caller of setThermostatMode passed.
         */
        void onModeChange(ThermostatMode thermostatMode, boolean fromUser);
    }

    public static final double MIN_TEMP = 0;
    public static final double MAX_TEMP = 40;
    /**
     * Dragged setpoints are rounded to multiples of this, so 14.8 becomes 15.0.
     */
    private static final double STEP = 0.5;
    /**
     * Canvas angles run clockwise from three o'clock with y pointing down, so 135 is bottom left
     * and 135 + 270 = 405, that is 45, is bottom right, which leaves a 90 degree gap at the
     * bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int HEAT_COLOR = Color.parseColor("#f19e20");
    private static final int COOL_COLOR = Color.parseColor("#50c2cd");

    /**
     * Records which thumb the current gesture holds; it is set on ACTION_DOWN and cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_HEAT = 1;
    private static final int DRAG_COOL = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint heatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint coolPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private OnThermosControllerChangeListener listener;
    /**
     * Stays OFF until setThermostatMode is called, so until then no setpoint is drawn or
     * draggable.
     */
    private ThermostatMode thermostatMode = ThermostatMode.OFF;
    private double mProgressHeating;
    private double mProgressCooling;
    private double currentTemp;
    /**
     * The margins limit drags only in AUTO; both start at 0, so the two setpoints may meet.
     */
    private double heatMargin;
    private double coolMargin;
    private int dragging = DRAG_NONE;

    /**
     * Filled by onSizeChanged and read by onDraw and onTouchEvent; all are zero before the first
     * layout.
     */
    private float cx, cy, radius, stroke;

    public ThermosController(Context context) {
        super(context);
        init();
    }

    public ThermosController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThermosController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Stroke widths are set later in onSizeChanged, because they depend on the view size.
     */
    private void init() {
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#424242"));
        heatPaint.setStyle(Paint.Style.STROKE);
        heatPaint.setStrokeCap(Paint.Cap.ROUND);
        heatPaint.setColor(HEAT_COLOR);
        coolPaint.setStyle(Paint.Style.STROKE);
        coolPaint.setStrokeCap(Paint.Cap.ROUND);
        coolPaint.setColor(COOL_COLOR);
        thumbPaint.setStyle(Paint.Style.FILL);
        currentPaint.setStyle(Paint.Style.STROKE);
        currentPaint.setColor(Color.WHITE);
    }

    public void setOnThermosChangeListener(OnThermosControllerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Both flags set gives OFF, heating disabled gives COOLING, cooling disabled gives HEATING,
     * neither gives AUTO. The listener hears onModeChange and then onProgressChanged.
     */
    public void setThermostatMode(boolean heatingDisabled, boolean coolingDisabled, boolean fromUser) {
        if (heatingDisabled && coolingDisabled) {
            thermostatMode = ThermostatMode.OFF;
        } else if (heatingDisabled) {
            thermostatMode = ThermostatMode.COOLING;
        } else if (coolingDisabled) {
            thermostatMode = ThermostatMode.HEATING;
        } else {
            thermostatMode = ThermostatMode.AUTO;
        }
        // Redraws because the mode decides which arcs and thumbs are drawn; the listener is called
        // even when the mode has not changed.
        invalidate();
        if (listener != null) {
            listener.onModeChange(thermostatMode, fromUser);
        }
        notifyProgress(fromUser);
    }

    public ThermostatMode getThermostatMode() {
        return thermostatMode;
    }

    public double getProgressHeating() {
        return mProgressHeating;
    }

    public double getProgressCooling() {
        return mProgressCooling;
    }

    public double getCurrentTemp() {
        return currentTemp;
    }

    /**
     * Only stores the margins; they take effect at the next drag step, with no redraw and no
     * callback.
     */
    public void setProgressMargin(double heat, double cool) {
        heatMargin = heat;
        coolMargin = cool;
    }

    public void setProgress(double heating, double cooling) {
        // Stores the values as given, with no stepping, range clamp or margin check; angleOf
        // clamps only the drawing, so 45 is drawn at the 40 end.
        mProgressHeating = heating;
        mProgressCooling = cooling;
        invalidate();
        notifyProgress(false);
    }

    public void setCurrentTemp(double currentTemp) {
        this.currentTemp = currentTemp;
        invalidate();
        notifyProgress(false);
    }

    private void notifyProgress(boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, mProgressHeating, mProgressCooling, currentTemp,
                    fromUser, thermostatMode);
        }
    }

    private boolean heatingEnabled() {
        return thermostatMode == ThermostatMode.AUTO || thermostatMode == ThermostatMode.HEATING;
    }

    private boolean coolingEnabled() {
        return thermostatMode == ThermostatMode.AUTO || thermostatMode == ThermostatMode.COOLING;
    }

    /**
     * A linear map: 0 gives 135, 20 gives 270 (straight up) and 40 gives 405; values outside 0..40
     * are drawn at the nearer end.
     */
    private static float angleOf(double temp) {
        double clamped = Math.max(MIN_TEMP, Math.min(MAX_TEMP, temp));
        return (float) (START_ANGLE + SWEEP_ANGLE * (clamped - MIN_TEMP) / (MAX_TEMP - MIN_TEMP));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 240 dp square by default; resolveSize lets an exact or at-most spec override
        // it.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        // The dial fits the smaller padded side. With size 280, stroke is 20 and radius 120, so
        // the track reaches 130 and the current-temperature tick (radius ± stroke) reaches exactly
        // 140, the edge.
        float size = Math.min(width, height);
        cx = getPaddingLeft() + width / 2f;
        cy = getPaddingTop() + height / 2f;
        stroke = size / 14f;
        radius = size / 2f - stroke;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(stroke);
        heatPaint.setStrokeWidth(stroke);
        coolPaint.setStrokeWidth(stroke);
        // At least 2 px, so the tick stays visible on small dials.
        currentPaint.setStrokeWidth(Math.max(2f, stroke / 4f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // radius is 0 before layout and negative on a very small view, and neither gives a
        // drawable dial.
        if (radius <= 0) {
            return;
        }
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);

        if (heatingEnabled()) {
            float angle = angleOf(mProgressHeating);
            // A heating setpoint at MIN_TEMP gives zero sweep, so no arc is drawn.
            if (angle > START_ANGLE) {
                canvas.drawArc(arcRect, START_ANGLE, angle - START_ANGLE, false, heatPaint);
            }
        }
        if (coolingEnabled()) {
            float angle = angleOf(mProgressCooling);
            float end = START_ANGLE + SWEEP_ANGLE;
            // Likewise, a cooling setpoint at MAX_TEMP gives no arc.
            if (end > angle) {
                canvas.drawArc(arcRect, angle, end - angle, false, coolPaint);
            }
        }

        // current temperature: a tick across the track
        double current = Math.toRadians(angleOf(currentTemp));
        // The tick runs one stroke inside and one stroke outside the track radius, so it extends
        // past both edges of the track.
        float inner = radius - stroke, outer = radius + stroke;
        canvas.drawLine(cx + (float) (inner * Math.cos(current)), cy + (float) (inner * Math.sin(current)),
                cx + (float) (outer * Math.cos(current)), cy + (float) (outer * Math.sin(current)),
                currentPaint);

        // Thumbs are drawn after the arcs and the tick so they sit on top.
        if (heatingEnabled()) {
            drawThumb(canvas, mProgressHeating, HEAT_COLOR);
        }
        if (coolingEnabled()) {
            drawThumb(canvas, mProgressCooling, COOL_COLOR);
        }
    }

    private void drawThumb(Canvas canvas, double temp, int color) {
        double angle = Math.toRadians(angleOf(temp));
        float x = cx + (float) (radius * Math.cos(angle));
        float y = cy + (float) (radius * Math.sin(angle));
        // thumbPaint is shared by both thumbs, so its colour is set before each circle: a white
        // disc of 0.9 stroke, then a coloured centre of 0.55 stroke.
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, stroke * 0.9f, thumbPaint);
        thumbPaint.setColor(color);
        canvas.drawCircle(x, y, stroke * 0.55f, thumbPaint);
    }

    /**
     * The temperature at the touch angle, in steps; the gap at the bottom goes to the nearer end.
     */
    private double tempAt(float dx, float dy) {
        // atan2 gives -180..180 degrees in the same y-down frame as the canvas.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // The double modulo turns negative results into 0..360 measured from the arc start;
        // straight up, -90, gives relative 135 and so temp 20.
        float relative = ((angle - START_ANGLE) % 360f + 360f) % 360f;
        if (relative > SWEEP_ANGLE) {
            // The gap spans 270..360 and its middle is 315. Past that middle the touch is nearer
            // the start, because 360 wraps to 0. So a touch left of the bottom maps to MIN_TEMP,
            // and one right of it, including straight down, maps to MAX_TEMP.
            relative = relative > SWEEP_ANGLE + (360f - SWEEP_ANGLE) / 2f ? 0f : SWEEP_ANGLE;
        }
        double temp = MIN_TEMP + (MAX_TEMP - MIN_TEMP) * relative / SWEEP_ANGLE;
        // Rounds to whole steps: 14.8 / 0.5 = 29.6, which rounds to 30 and gives 15.0.
        return Math.round(temp / STEP) * STEP;
    }

    /**
     * Gives the shortest angle between two directions, 0..180, whatever range each angle comes in;
     * -90 from atan2 and 270 from angleOf give 0.
     */
    private static float angleDistance(float a, float b) {
        float d = Math.abs(a - b) % 360f;
        return d > 180f ? 360f - d : d;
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
                // Only touches on a ring around the track grab a thumb; with radius 120 and stroke
                // 20 that is 60 to 160 px from the centre. Other touches are refused so they reach
                // other views.
                if (distance < radius - stroke * 3 || distance > radius + stroke * 2) {
                    return false;
                }
                float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
                // A disabled side gets MAX_VALUE so it never wins; a tie goes to heating.
                float toHeat = heatingEnabled() ? angleDistance(touchAngle, angleOf(mProgressHeating)) : Float.MAX_VALUE;
                float toCool = coolingEnabled() ? angleDistance(touchAngle, angleOf(mProgressCooling)) : Float.MAX_VALUE;
                if (toHeat == Float.MAX_VALUE && toCool == Float.MAX_VALUE) {
                    return false;
                }
                dragging = toHeat <= toCool ? DRAG_HEAT : DRAG_COOL;
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // The thumb jumps to the touch at once instead of waiting for the first move.
                track(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                // track ignores moves when no thumb is held.
                track(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == DRAG_NONE) {
                    return false;
                }
                // Only UP applies the last position; CANCEL keeps the value reached so far.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    track(dx, dy);
                }
                dragging = DRAG_NONE;
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    private void track(float dx, float dy) {
        double temp = tempAt(dx, dy);
        // Example: margins 1 and 1 give a gap of 2, so with cooling at 24 a heating drag to 23.5
        // stops at 22.
        double gap = heatMargin + coolMargin;
        boolean auto = thermostatMode == ThermostatMode.AUTO;
        if (dragging == DRAG_HEAT) {
            if (auto && temp > mProgressCooling - gap) {
                temp = mProgressCooling - gap;
            }
            // Returns early when the value is unchanged, so repeated move events on the same step
            // neither redraw nor call the listener.
            if (temp == mProgressHeating) {
                return;
            }
            mProgressHeating = temp;
        } else if (dragging == DRAG_COOL) {
            if (auto && temp < mProgressHeating + gap) {
                temp = mProgressHeating + gap;
            }
            if (temp == mProgressCooling) {
                return;
            }
            mProgressCooling = temp;
        } else {
            return;
        }
        invalidate();
        // Drag steps are reported with fromUser true.
        notifyProgress(true);
    }
}
