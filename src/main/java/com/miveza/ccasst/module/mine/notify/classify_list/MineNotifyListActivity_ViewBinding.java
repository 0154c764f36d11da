/*
 * Binds the notification list screen's views into its fields and routes clicks on the delete and
 * select-all buttons to onViewClicked. The one-argument constructor searches from the window's
 * decor view. unbind releases the fields and click listeners and may run only once.
 */
package com.miveza.ccasst.module.mine.notify.classify_list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

public class MineNotifyListActivity_ViewBinding implements Unbinder {
    private MineNotifyListActivity target;

    private View tvDeleteView;
    private View tvAllView;

    public MineNotifyListActivity_ViewBinding(MineNotifyListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MineNotifyListActivity_ViewBinding(final MineNotifyListActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the view is missing, using the description string in its
        // message; the view is kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks before forwarding to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
        target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
        tvAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.notify_refreshLayout, "field 'refreshLayout'", CustomRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notify_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MineNotifyListActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDelete = null;
        target.tvAll = null;
        target.rlBottom = null;
        target.refreshLayout = null;
        target.recyclerView = null;

        // Removing the listeners stops clicks from reaching the released activity.
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        tvAllView.setOnClickListener(null);
        tvAllView = null;
    }
}
