/*
 * Binds ContactPlanSearchActivity's refresh layout, list, keyword box and clear icon from its
 * layout. It routes clicks on the clear icon, close icon and commit button to onViewClicked, which
 * switches on the view id. Every lookup is required, so the layout must contain all six ids. The
 * constructor must run after the content view is set; unbind nulls the four fields and removes the
 * three click listeners, and a second unbind throws.
 */
package com.miveza.ccasst.module.contact_plan.search;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

public class ContactPlanSearchActivity_ViewBinding implements Unbinder {
    private ContactPlanSearchActivity target;

    /**
     * Views that carry click listeners, held only so unbind can remove those listeners; the close
     * icon and commit button have no activity field of their own.
     */
    private View view2131296485;
    private View view2131296481;
    private View view2131296831;

    @UiThread
    public ContactPlanSearchActivity_ViewBinding(ContactPlanSearchActivity target) {
        // Searches the window's decor view, so the binding sees the activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactPlanSearchActivity_ViewBinding(final ContactPlanSearchActivity target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", CustomRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.etKeyWords = Utils.findRequiredViewAsType(source, R.id.et_custom_search_content, "field 'etKeyWords'", EditText.class);
        // The clear icon is both stored in ivClean, for visibility changes, and wired to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_custom_clean, "field 'ivClean' and method 'onViewClicked'");
        target.ivClean = Utils.castView(view, R.id.iv_custom_clean, "field 'ivClean'", ImageView.class);
        view2131296485 = view;
        // Debounced, so a rapid double tap on any of these three views gives one onViewClicked
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        view2131296481 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
        view2131296831 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ContactPlanSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw above instead of touching views that
        // are already cleared.
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.etKeyWords = null;
        target.ivClean = null;

        view2131296485.setOnClickListener(null);
        view2131296485 = null;
        view2131296481.setOnClickListener(null);
        view2131296481 = null;
        view2131296831.setOnClickListener(null);
        view2131296831 = null;
    }
}
