/*
 * Stretches the AppBarLayout's standard behavior so that a running app-bar fling stops as soon as
 * a nested pre-scroll arrives. Through reflection, the constructor used from layouts swaps the
 * private "mScroller" field, two classes up, for an OverScroller that this class also keeps.
 * onNestedPreScroll aborts that scroller while it is animating. It also halts a non-touch nested
 * scroll when the app bar offset is 0, before handing off to the parent.
 */
package com.miveza.ccasst.module.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class CustomerDetailsBehavior extends AppBarLayout.Behavior {

    private OverScroller mScroller;

    /**
     * This constructor installs no scroller, so mScroller stays null and no fling is aborted.
     */
    public CustomerDetailsBehavior() {
    }

    public CustomerDetailsBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Done at construction, so the shared scroller is in place before any scrolling happens.
        getParentScroller(context);
    }

    private void getParentScroller(Context context) {
        // Guards against replacing a scroller that has already been installed.
        if (mScroller != null) return;

        // One instance is stored both here and in the parent's field, so aborting it here stops
        // the parent's fling.
        OverScroller newScroller = mScroller = new OverScroller(context);

        // Replace the parent behavior's private scroller so its fling can be stopped
        try {
            // The field is looked up two levels above the runtime class, and any reflection
            // failure is ignored; the parent then keeps its own scroller.
            Class clazz = this.getClass().getSuperclass().getSuperclass();
            Field field = clazz.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, newScroller);
        } catch (Exception e) {
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // computeScrollOffset returns true while a fling is still animating, and only then is the
        // animation stopped.
        if (mScroller != null && mScroller.computeScrollOffset()) {
            mScroller.abortAnimation();
        }
        //如果滑动的列表滑动到最顶部
        if (type == ViewCompat.TYPE_NON_TOUCH && this.getTopAndBottomOffset() == 0) {
            // For a non-touch scroll such as a fling, an offset of 0 means the app bar is not
            // shifted, so the target's nested scroll of that type is stopped.
            ViewCompat.stopNestedScroll(target, type);
        }

        // The normal pre-scroll handling and consumption still run after the checks above.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
}
