/*
 * Binds the call log list fragment's views. The constructor finds the RecyclerView and the refresh
 * layout in the given root view and stores them on the fragment, and it fails if either id is
 * missing or has the wrong type. unbind clears both fields and may run only once.
 */
package com.miveza.ccasst.module.call_log;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

public class CallLogListFragment_ViewBinding implements Unbinder {
    private CallLogListFragment target;

    public CallLogListFragment_ViewBinding(CallLogListFragment target, View view) {
        this.target = target;
        target.rvList = Utils.findRequiredViewAsType(view, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", CustomRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CallLogListFragment target = this.target;
        // Clearing target below makes any second unbind throw here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvList = null;
        target.refreshLayout = null;
    }
}
