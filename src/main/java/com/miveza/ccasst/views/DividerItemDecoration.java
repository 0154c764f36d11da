/*
 * A subclass that adds nothing and passes context and orientation straight to the support library
 * decoration.
 */
package com.miveza.ccasst.views;

import android.content.Context;

/**
 * 列表分割线，orientation同LinearLayoutManager。
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
