package com.miveza.ccasst.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.miveza.ccasst.R;

/**
 * 圆形进度条
 * A ring whose arc, drawn clockwise from 12 o'clock, shows curProcess out of maxProcess. Values are
 * longs so byte counts of large files fit; each setCurProcess tells the listener.
 */
public class CircleSeekBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long maxProcess = 100L;
    private long curProcess = 0L;
    private OnSeekBarChangeListener onSeekBarChangeListener;

    /**
     * Told the new value after every setCurProcess, on the thread that set it.
     */
    public interface OnSeekBarChangeListener {
        void onChanged(CircleSeekBar seekBar, long curValue);
    }

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 6dp, for example 18px at density 3.
        float strokeWidth = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * A max of 0 or less draws an empty ring.
     */
    public void setMaxProcess(long maxProcess) {
        this.maxProcess = maxProcess;
        invalidate();
    }

    public long getMaxProcess() {
        return maxProcess;
    }

    /**
     * Values outside 0..max are drawn clamped but passed to the listener as given.
     */
    public void setCurProcess(long curProcess) {
        // The value is stored unclamped; onDraw clamps it only for drawing.
        this.curProcess = curProcess;
        invalidate();
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onChanged(this, curProcess);
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.onSeekBarChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so the oval is inset by half a stroke to keep
        // the ring inside the view.
        float half = ringPaint.getStrokeWidth() / 2;
        // The ring is sized to the smaller content side and centred. For example, 200x100 of
        // content gives size 100 with a 50px left offset.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // A current value of 0 or less draws only the grey ring.
        if (maxProcess > 0 && curProcess > 0) {
            // Computed in float, so large byte counts cannot overflow. For example, 30 of 120
            // gives a 90° sweep.
            float sweep = 360f * Math.min(curProcess, maxProcess) / maxProcess;
            // An angle of -90 starts the arc at 12 o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(oval, -90, sweep, false, progressPaint);
        }
    }
}
