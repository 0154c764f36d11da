/*
 * Looks up the notification details screen's three text views by id, stores them in its fields,
 * and nulls them again on unbind. The one-argument constructor searches the window's decor view,
 * and each lookup throws if the id is missing or the view has the wrong type.
 */
package com.miveza.ccasst.module.mine.notify;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

/**
 * Binds the title, time and text views of the notification details; unbind clears them.
 */
public class MineNotifyDetailsActivity_ViewBinding implements Unbinder {
    private MineNotifyDetailsActivity target;

    public MineNotifyDetailsActivity_ViewBinding(MineNotifyDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MineNotifyDetailsActivity_ViewBinding(MineNotifyDetailsActivity target, View source) {
        this.target = target;

        target.tvNotifyTitle = Utils.findRequiredViewAsType(source, R.id.tv_notify_details_title, "field 'tvNotifyTitle'", TextView.class);
        target.tvNotifyTime = Utils.findRequiredViewAsType(source, R.id.tv_notify_details_time, "field 'tvNotifyTime'", TextView.class);
        target.tvNotifyContent = Utils.findRequiredViewAsType(source, R.id.tv_notify_details_content, "field 'tvNotifyContent'", TextView.class);
    }

    @Override
    public void unbind() {
        MineNotifyDetailsActivity target = this.target;
        // A second unbind throws an exception, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNotifyTitle = null;
        target.tvNotifyTime = null;
        target.tvNotifyContent = null;
    }
}
