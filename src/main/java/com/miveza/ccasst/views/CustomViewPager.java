/*
 * Once disableScroll is called, the pager neither intercepts nor handles touches, so swiping never
 * changes the page; nothing turns scrolling back on.
 */
package com.miveza.ccasst.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description 可禁止左右滑动的ViewPager，禁止后只能通过setCurrentItem切换页面
 */
public class CustomViewPager extends ViewPager {

    private boolean scrollable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 禁止滑动切换页面
     */
    public void disableScroll() {
        scrollable = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets the page's own views (the edit boxes) keep every touch.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here too keeps a touch that reaches the pager itself from dragging
        // pages.
        return scrollable && super.onTouchEvent(ev);
    }
}
