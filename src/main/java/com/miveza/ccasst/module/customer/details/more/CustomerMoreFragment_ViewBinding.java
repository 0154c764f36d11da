/*
 * Connects CustomerMoreFragment to its layout. The constructor looks up the refresh layout and the
 * RecyclerView by id and stores them in the fragment's package-private fields. unbind clears both
 * fields so the fragment stops referencing the views.
 */
package com.miveza.ccasst.module.customer.details.more;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

public class CustomerMoreFragment_ViewBinding implements Unbinder {
    private CustomerMoreFragment target;

    public CustomerMoreFragment_ViewBinding(CustomerMoreFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or if the view has another
        // type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_refreshLayout, "field 'refreshLayout'", CustomRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CustomerMoreFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
