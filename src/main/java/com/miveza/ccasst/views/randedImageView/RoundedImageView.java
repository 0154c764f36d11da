package com.miveza.ccasst.views.randedImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.miveza.ccasst.R;

/**
 * 圆角/圆形图片
 * An ImageView whose content is clipped to rounded corners (riv_corner_radius) or, with riv_oval, to
 * the oval inscribed in its padded bounds. Used for avatars.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;
    private boolean isOval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One attribute per lookup, so the attribute arrays need no sorting.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.riv_corner_radius}, defStyleAttr, 0);
        cornerRadius = a.getDimension(0, 0f);
        a.recycle();
        a = context.obtainStyledAttributes(attrs, new int[]{R.attr.riv_oval}, defStyleAttr, 0);
        isOval = a.getBoolean(0, false);
        a.recycle();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setOval(boolean oval) {
        isOval = oval;
        invalidate();
    }

    public boolean isOval() {
        return isOval;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isOval && cornerRadius <= 0f) {
            super.onDraw(canvas);
            return;
        }
        rect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        if (isOval) {
            clipPath.addOval(rect, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
