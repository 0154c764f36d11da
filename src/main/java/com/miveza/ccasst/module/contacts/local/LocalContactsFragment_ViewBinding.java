/*
 * Binds the fragment's search box, clear button, list, refresh layout and side bar by id under the
 * given root view. The clear button is both a field and a click source whose debouncing listener
 * calls onViewClicked. unbind nulls the fields, detaches that listener and marks the binding
 * cleared, so a second call throws.
 */
package com.miveza.ccasst.module.contacts.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.quicksidebar.QuickSideBarView;
import com.miveza.ccasst.R;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

/**
 * Binds the views of LocalContactsFragment and routes iv_clean clicks to onViewClicked.
 */
public class LocalContactsFragment_ViewBinding implements Unbinder {
    private LocalContactsFragment target;

    /**
     * Kept apart from the target's field so unbind can detach the listener after that field is
     * nulled.
     */
    private View ivCleanClickView;

    @UiThread
    public LocalContactsFragment_ViewBinding(final LocalContactsFragment target, View source) {
        this.target = target;

        target.etSeachContent = Utils.findRequiredViewAsType(source, R.id.et_seach_content, "field 'etSeachContent'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onViewClicked'");
        // The view found above is cast instead of looked up again; the message names the field if
        // the type does not match.
        target.ivClean = Utils.castView(view, R.id.iv_clean, "field 'ivClean'", ImageView.class);
        ivCleanClickView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap clears the box once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", CustomRefreshLayout.class);
        target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'quickSideBarView'", QuickSideBarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalContactsFragment target = this.target;
        // A null target means unbind already ran, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSeachContent = null;
        target.ivClean = null;
        target.rvList = null;
        target.refreshLayout = null;
        target.quickSideBarView = null;

        // Removing the listener drops its reference to the fragment.
        ivCleanClickView.setOnClickListener(null);
        ivCleanClickView = null;
    }
}
