package com.miveza.ccasst.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be dragged up to 80dp past either end, at half the finger's speed,
 * and springs back when released (ScrollView itself springs back from an over-scroll).
 */
public class ReboundScrollView extends ScrollView {

    private static final int MAX_OVER_SCROLL_DP = 80;
    private int maxOverScrollY;

    public ReboundScrollView(Context context) {
        this(context, null);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80dp converted to pixels and rounded. For example, density 3 gives 240px.
        maxOverScrollY = (int) (MAX_OVER_SCROLL_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        // The rebound replaces the edge glow.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Already past an end: the drag moves the content half as far.
        if (isTouchEvent && (scrollY < 0 || scrollY > scrollRangeY)) {
            // A 20px finger move while past an end moves the content 10px.
            deltaY /= 2;
        }
        // The base class allows no over-scroll in mode never, so it is lifted for this call only.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        // The field's 80dp limit replaces the maxOverScrollY the caller passes in, which the
        // parameter shadows.
        boolean clamped = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, this.maxOverScrollY, isTouchEvent);
        // Restored right away, so no edge glow is ever drawn.
        setOverScrollMode(OVER_SCROLL_NEVER);
        return clamped;
    }

    /**
     * The content is measured at any height with a zero-size UNSPECIFIED spec (ScrollView passes
     * the room left on screen), so a list inside lays out all its rows, not only those that fit.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // A ScrollView gives its children FrameLayout params, which are MarginLayoutParams, so
        // this cast holds for them.
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int widthSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
