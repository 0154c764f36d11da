/*
 * A ListView that measures every row, so it takes its full content height and leaves scrolling to
 * an enclosing container.
 */
package com.miveza.ccasst.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Description 防止出现scrolview嵌套listview或listview嵌套listview的互相冲突现象
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size the 30 size bits of a MeasureSpec hold, so
        // AT_MOST lets the list report the height of all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
