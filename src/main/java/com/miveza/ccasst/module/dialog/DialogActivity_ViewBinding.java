/*
 * Connects DialogActivity to its layout. The constructor looks up both text views and both buttons
 * by id, failing if any is missing, and sends clicks on either button to onViewClicked through
 * listeners that filter rapid repeat clicks. unbind reverses this by nulling the activity fields
 * and detaching the listeners, and a second call throws because the target is already cleared.
 */
package com.miveza.ccasst.module.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class DialogActivity_ViewBinding implements Unbinder {
    private DialogActivity target;

    private View btnConfirmView;
    private View btnCancelView;

    public DialogActivity_ViewBinding(DialogActivity target) {
        // Looks up views under the window's decor view, which covers the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public DialogActivity_ViewBinding(final DialogActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvMsg = null;

        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
