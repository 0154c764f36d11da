/*
 * Binds EnterpriseContactsActivity's list view field to the RecyclerView in its layout and clears
 * it on unbind.
 */
package com.miveza.ccasst.module.contacts.enterprise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class EnterpriseContactsActivity_ViewBinding implements Unbinder {
    private EnterpriseContactsActivity target;

    @UiThread
    public EnterpriseContactsActivity_ViewBinding(EnterpriseContactsActivity target) {
        // For an activity, the window's decor view is used as the root to search for the bound
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnterpriseContactsActivity_ViewBinding(EnterpriseContactsActivity target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterpriseContactsActivity target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
    }
}
