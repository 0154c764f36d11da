package com.miveza.ccasst.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Round avatar badge: a filled circle in a solid colour with the text (the first character of a
 * name) centred on it. The circle fills the smaller side of the view.
 */
public class CircleTextView extends AppCompatTextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        // The default textViewStyle keeps the theme's TextView style, as for a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        // Centre gravity puts the text at the view's centre, which is also where the circle is
        // centred.
        setGravity(Gravity.CENTER);
        setMaxLines(1);
    }

    /**
     * 设置圆形背景颜色
     *
     * @param color 颜色值（ARGB），不是资源 id
     */
    public void setSolidColor(int color) {
        // Redraws only when the colour actually changes.
        if (mPaint.getColor() != color) {
            mPaint.setColor(color);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle goes under the text, so it is drawn before the TextView draws itself.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // On a view that is not square, the circle touches only the two shorter sides.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        super.onDraw(canvas);
    }
}
