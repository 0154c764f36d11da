/*
 * assistActivity creates an instance and never stores it; the global layout listener holds that
 * instance. On each layout pass, the bottom of the visible window frame is compared with the last
 * one seen. When it has changed, the content child's layout height is set from the difference
 * against the root height, and a new layout is requested.
 */
package com.miveza.ccasst.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏（或透明状态栏）时adjustResize不生效，软键盘弹出后会遮住输入框。
 * 这里监听窗口可见区域的变化，把内容布局的高度改为键盘上方的可见高度，键盘收起后再恢复。
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass always sets the height.
     */
    private int usableHeightPrevious;

    /**
     * 在setContentView之后调用
     *
     * @param activity 全屏的Activity
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A difference over a quarter of the window is taken as the keyboard; smaller ones are
            // bars and are ignored.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // With a 2000 px root and a visible bottom of 1200, the difference of 800 exceeds
                // 500, so the height becomes 1200. A bottom of 1900 gives a difference of 100,
                // which restores MATCH_PARENT.
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            // Stored after resizing, so later passes with the same bottom skip the work.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 窗口可见区域的底部位置；内容从屏幕顶部画起（透明状态栏），所以不减去状态栏
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
