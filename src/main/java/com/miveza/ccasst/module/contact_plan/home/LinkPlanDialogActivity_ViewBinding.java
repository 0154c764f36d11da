/*
 * Binds LinkPlanDialogActivity's three text views from its layout and routes clicks on tv_know and
 * tv_look to its onViewClicked. The constructor must run after the layout is set, because it looks
 * the views up in the window's decor view. unbind later clears the fields and listeners, and a
 * second unbind throws.
 */
package com.miveza.ccasst.module.contact_plan.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class LinkPlanDialogActivity_ViewBinding implements Unbinder {
    private LinkPlanDialogActivity target;

    /**
     * Kept so unbind can detach the click listener from the tv_know view; the next field does the
     * same for tv_look.
     */
    private View view2131296887;
    private View view2131296888;

    @UiThread
    public LinkPlanDialogActivity_ViewBinding(LinkPlanDialogActivity target) {
        // Uses the window's whole decor view as the search root, so every id below must be in the
        // activity's content layout, or the required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LinkPlanDialogActivity_ViewBinding(final LinkPlanDialogActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_know, "field 'tvKnow' and method 'onViewClicked'");
        target.tvKnow = Utils.castView(view, R.id.tv_know, "field 'tvKnow'", TextView.class);
        view2131296887 = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap gives one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_look, "field 'tvLook' and method 'onViewClicked'");
        target.tvLook = Utils.castView(view, R.id.tv_look, "field 'tvLook'", TextView.class);
        view2131296888 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_contact_plan_details, "field 'tvDetails'", TextView.class);
    }

    @Override
    public void unbind() {
        LinkPlanDialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind hit the exception above instead of
        // touching views that are already cleared.
        this.target = null;

        target.tvKnow = null;
        target.tvLook = null;
        target.tvDetails = null;

        view2131296887.setOnClickListener(null);
        view2131296887 = null;
        view2131296888.setOnClickListener(null);
        view2131296888 = null;
    }
}
