/*
 * Connects CustomerRecordsFragment to its layout. The constructor looks up the two description
 * TextViews, the no-data layout, the refresh layout and the RecyclerView by id and assigns them to
 * the fragment's package-private fields. It then routes clicks on ll_add_top to onViewClicked.
 * unbind reverses this by clearing each field and the click listener, and it may run only once.
 */
package com.miveza.ccasst.module.customer.details.records;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

public class CustomerRecordsFragment_ViewBinding implements Unbinder {
    private CustomerRecordsFragment target;

    /**
     * Kept so that unbind can remove the click listener installed on this view.
     */
    private View llAddTopView;

    public CustomerRecordsFragment_ViewBinding(final CustomerRecordsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has the wrong type, so
        // the layout must contain all five of these views.
        target.tvAddTopDescription = Utils.findRequiredViewAsType(source, R.id.tv_custom_details_add_normal_tag_description, "field 'tvAddTopDescription'", TextView.class);
        target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_custom_details_records_no_data, "field 'llAdd'", LinearLayout.class);
        target.tvAddDescription = Utils.findRequiredViewAsType(source, R.id.tv_custom_details_add_big_tag_description, "field 'tvAddDescription'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_refreshLayout, "field 'refreshLayout'", CustomRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recyclerView, "field 'recyclerView'", RecyclerView.class);

        View view = Utils.findRequiredView(source, R.id.ll_add_top, "method 'onViewClicked'");
        llAddTopView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CustomerRecordsFragment target = this.target;
        // A second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddTopDescription = null;
        target.llAdd = null;
        target.tvAddDescription = null;
        target.refreshLayout = null;
        target.recyclerView = null;

        // Removing the listener drops its reference to the fragment, which the anonymous class
        // captured.
        llAddTopView.setOnClickListener(null);
        llAddTopView = null;
    }
}
