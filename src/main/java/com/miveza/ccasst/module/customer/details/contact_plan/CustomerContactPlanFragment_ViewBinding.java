/*
 * Connects CustomerContactPlanFragment's view fields to views in the inflated layout and routes
 * clicks on ll_add_top to onViewClicked. The constructor looks up each view by id through
 * ButterKnife's Utils, which throws with the field name in the message when a view is missing or
 * has another type. unbind clears those fields and the click listener. The target becomes null
 * after the first unbind, so a second call throws IllegalStateException.
 */
package com.miveza.ccasst.module.customer.details.contact_plan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

public class CustomerContactPlanFragment_ViewBinding implements Unbinder {
    private CustomerContactPlanFragment target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View viewAddTop;

    public CustomerContactPlanFragment_ViewBinding(final CustomerContactPlanFragment target, View source) {
        this.target = target;

        target.tvAddTopDescription = Utils.findRequiredViewAsType(source, R.id.tv_custom_details_add_normal_tag_description, "field 'tvAddTopDescription'", TextView.class);
        target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_custom_details_records_no_data, "field 'llAdd'", LinearLayout.class);
        target.tvAddDescription = Utils.findRequiredViewAsType(source, R.id.tv_custom_details_add_big_tag_description, "field 'tvAddDescription'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_refreshLayout, "field 'refreshLayout'", CustomRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recyclerView, "field 'recyclerView'", RecyclerView.class);
        viewAddTop = Utils.findRequiredView(source, R.id.ll_add_top, "method 'onViewClicked'");
        // DebouncingOnClickListener drops a click that arrives while a previous click is still
        // being dispatched, so a quick double tap opens the add screen once.
        viewAddTop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CustomerContactPlanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the IllegalStateException above.
        this.target = null;

        target.tvAddTopDescription = null;
        target.llAdd = null;
        target.tvAddDescription = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        viewAddTop.setOnClickListener(null);
        viewAddTop = null;
    }
}
