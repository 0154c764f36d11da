/*
 * Finds the list and both bottom-bar text views and stores them in the activity's fields. Clicks
 * on either text view go to onViewClicked, which tells them apart by id. The two view references
 * are kept so that unbind can take the listeners off again.
 */
package com.miveza.ccasst.module.mine.notify;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

/**
 * Binds the recording list and the bottom bar, and routes both bottom-bar clicks to onViewClicked.
 */
public class MineRecDelActivity_ViewBinding implements Unbinder {
    private MineRecDelActivity target;

    private View tvAllView;
    private View tvDeleteView;

    public MineRecDelActivity_ViewBinding(MineRecDelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MineRecDelActivity_ViewBinding(final MineRecDelActivity target, View source) {
        this.target = target;

        View view;
        target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tv_rec_all, "field 'tvAll' and method 'onViewClicked'");
        target.tvAll = Utils.castView(view, R.id.tv_rec_all, "field 'tvAll'", TextView.class);
        tvAllView = view;
        // DebouncingOnClickListener drops a click that comes right after another one, so a quick
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rec_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_rec_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MineRecDelActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvRecord = null;
        target.tvAll = null;
        target.tvDelete = null;

        // The listeners are removed so that the views no longer call into the activity after
        // unbind.
        tvAllView.setOnClickListener(null);
        tvAllView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
