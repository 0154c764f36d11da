/*
 * Sets CustomerNumberFragment's recyclerView from the fragment's layout and clears it on unbind;
 * the lookup throws when the id is missing from the layout.
 */
package com.miveza.ccasst.module.customer.details;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

/**
 * Binds the list of fragment_customer_details, the same id the sibling detail tabs bind.
 */
public class CustomerNumberFragment_ViewBinding implements Unbinder {
    private CustomerNumberFragment target;

    public CustomerNumberFragment_ViewBinding(CustomerNumberFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CustomerNumberFragment target = this.target;
        // Calling unbind twice throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
