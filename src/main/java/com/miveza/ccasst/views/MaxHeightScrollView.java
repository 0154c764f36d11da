/*
 * A NestedScrollView capped at 324dp tall: it grows with its content up to that height and scrolls
 * past it.
 */
package com.miveza.ccasst.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.miveza.ccasst.helper.QMUIDisplayHelper;

public class MaxHeightScrollView extends NestedScrollView {

    private Context context;

    public MaxHeightScrollView(Context context) {
        super(context);
        init(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec entirely, so content of 200dp yields 200dp while 500dp
        // yields 324dp; init must have set context before the first measure.
        int heightSpec = MeasureSpec.makeMeasureSpec(QMUIDisplayHelper.dp2px(context, 324), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
