/*
 * Swipe-to-refresh container that decides for itself whether its content can still scroll up, so
 * the refresh gesture starts only when the content is at the top.
 */
package com.miveza.ccasst.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class SupportSwipeRefreshLayout extends SwipeRefreshLayout {
    private RecyclerView mInternalRecyclerView = null;

    public SupportSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SupportSwipeRefreshLayout(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checks the last child. A list with no rows counts as at the top; otherwise it can scroll up
     * when its first visible position is past 0 or its first row's top sits above the top padding.
     * Other views use canScrollVertically with -1, meaning upward.
     */
    @Override
    public boolean canChildScrollUp() {
        View mScrollableChild = getChildAt(getChildCount() - 1);
        if (mScrollableChild instanceof AbsListView) {
            // Handle ListView scroll detection
            AbsListView absListView = (AbsListView) mScrollableChild;
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop());
        }
        // Using Compat library method to handle generic View scroll detection
        return ViewCompat.canScrollVertically(mScrollableChild, -1);

    }
}
