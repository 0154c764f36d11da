/*
 * Binds the activity's RecyclerView and CustomRefreshLayout fields by id, and releases them. The
 * one-argument constructor searches the window's decor view. unbind clears both fields and may run
 * only once.
 */
package com.miveza.ccasst.module.mine.notify.month_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

public class MineNotifyMouthActivity_ViewBinding implements Unbinder {
  private MineNotifyMouthActivity target;

  @UiThread
  public MineNotifyMouthActivity_ViewBinding(MineNotifyMouthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineNotifyMouthActivity_ViewBinding(MineNotifyMouthActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_refreshLayout, "field 'refreshLayout'", CustomRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineNotifyMouthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the IllegalStateException above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
