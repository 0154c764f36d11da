/*
 * Binds the views of the enterprise details screen into the activity's package-private fields by
 * view id, looking each one up under a single root. One debouncing listener is shared by the three
 * callable rows and forwards the clicked view to onViewClicked, which tells the rows apart by id.
 * unbind reverses this: it nulls the activity's fields, detaches the listeners and marks the
 * binding cleared, so a second unbind throws.
 */
package com.miveza.ccasst.module.contacts.enterprise.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

/**
 * Binds the views of EnterpriseContactsDetailsActivity and routes clicks on the three callable
 * number rows to onViewClicked.
 */
public class EnterpriseContactsDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark the binding cleared.
     */
    private EnterpriseContactsDetailsActivity target;

    /**
     * The clickable rows are kept here as well, so unbind can still detach their listeners after
     * the target's fields are nulled.
     */
    private View viewPhone;
    private View viewShortNo;
    private View viewNumber800;

    @UiThread
    public EnterpriseContactsDetailsActivity_ViewBinding(EnterpriseContactsDetailsActivity target) {
        // Searches from the window's decor view, so the content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnterpriseContactsDetailsActivity_ViewBinding(final EnterpriseContactsDetailsActivity target, View source) {
        this.target = target;

        // A single listener serves all three rows; DebouncingOnClickListener drops a click that
        // follows another too closely, so one tap does not start two calls.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvLeader = Utils.findRequiredViewAsType(source, R.id.tv_leader, "field 'tvLeader'", TextView.class);
        // The description text is used only in the exception thrown when the id is absent from the
        // layout.
        viewPhone = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onViewClicked'");
        target.llPhone = viewPhone;
        viewPhone.setOnClickListener(click);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        viewShortNo = Utils.findRequiredView(source, R.id.ll_short_no, "field 'llShortNo' and method 'onViewClicked'");
        target.llShortNo = viewShortNo;
        viewShortNo.setOnClickListener(click);
        target.tvShortNo = Utils.findRequiredViewAsType(source, R.id.tv_short_no, "field 'tvShortNo'", TextView.class);
        viewNumber800 = Utils.findRequiredView(source, R.id.ll_number800, "field 'llNumber800' and method 'onViewClicked'");
        target.llNumber800 = viewNumber800;
        viewNumber800.setOnClickListener(click);
        target.tvNumber800 = Utils.findRequiredViewAsType(source, R.id.tv_number800, "field 'tvNumber800'", TextView.class);
        // The fox and email rows get no listener, matching the activity's @OnClick list of three
        // ids.
        target.llFoxNo = Utils.findRequiredView(source, R.id.ll_fox_no, "field 'llFoxNo'");
        target.tvFoxNo = Utils.findRequiredViewAsType(source, R.id.tv_fox_no, "field 'tvFoxNo'", TextView.class);
        target.llEmail = Utils.findRequiredView(source, R.id.ll_email, "field 'llEmail'");
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterpriseContactsDetailsActivity target = this.target;
        // A second unbind fails fast instead of nulling fields of an activity no longer held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHead = null;
        target.tvName = null;
        target.tvLeader = null;
        target.llPhone = null;
        target.tvPhone = null;
        target.llShortNo = null;
        target.tvShortNo = null;
        target.llNumber800 = null;
        target.tvNumber800 = null;
        target.llFoxNo = null;
        target.tvFoxNo = null;
        target.llEmail = null;
        target.tvEmail = null;

        // Detaching the listeners drops their reference to the activity through target.
        viewPhone.setOnClickListener(null);
        viewPhone = null;
        viewShortNo.setOnClickListener(null);
        viewShortNo = null;
        viewNumber800.setOnClickListener(null);
        viewNumber800 = null;
    }
}
