/*
 * Draws the image as a plain ImageView unless the riv_oval attribute is true. In that case each
 * draw clips the canvas to the oval that fits inside the padded bounds, then lets the parent draw.
 * The path and rectangle are fields that are rebuilt on every onDraw, so drawing allocates no new
 * objects.
 */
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
 * 圆形图片
 * An ImageView whose content, with riv_oval, is clipped to the oval inscribed in its padded bounds.
 * Used for avatars.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final boolean isOval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The array asks for riv_oval alone, so index 0 is that attribute. It defaults to false,
        // which gives the plain rectangular drawing.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.riv_oval}, defStyleAttr, 0);
        isOval = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isOval) {
            super.onDraw(canvas);
            return;
        }
        // The bounds are worked out again on each draw because size and padding can change. For
        // example, a 100x100 view with padding 10 gets the oval from (10,10) to (90,90).
        rect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        clipPath.addOval(rect, Path.Direction.CW);
        // Restoring to the saved count removes the clip, so it does not carry over to anything
        // else drawn on this canvas after this method.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
