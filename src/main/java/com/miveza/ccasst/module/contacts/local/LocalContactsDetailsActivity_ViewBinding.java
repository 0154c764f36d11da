/*
 * Binds the avatar, name and number list of the local details screen into the activity's fields by
 * view id; unbind nulls them again and throws if called a second time.
 */
package com.miveza.ccasst.module.contacts.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.CircleTextView;

/**
 * Binds the views of LocalContactsDetailsActivity from its decor view.
 */
public class LocalContactsDetailsActivity_ViewBinding implements Unbinder {
    private LocalContactsDetailsActivity target;

    @UiThread
    public LocalContactsDetailsActivity_ViewBinding(LocalContactsDetailsActivity target) {
        // Searches from the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalContactsDetailsActivity_ViewBinding(LocalContactsDetailsActivity target, View source) {
        this.target = target;

        target.tvAvatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'tvAvatar'", CircleTextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalContactsDetailsActivity target = this.target;
        // Non-null target means still bound; a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAvatar = null;
        target.tvName = null;
        target.rvList = null;
    }
}
