/*
 * Binds EnterpriseContactsFragment's search field, list and refresh layout, and wires the clear
 * icon to onViewClicked. The clear icon's view is kept in a field so unbind can remove its
 * listener along with nulling the bound fields.
 */
package com.miveza.ccasst.module.contacts.enterprise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

public class EnterpriseContactsFragment_ViewBinding implements Unbinder {
  private EnterpriseContactsFragment target;

  /**
   * Holds the clear icon view so unbind can reach it after construction.
   */
  private View view2131296480;

  @UiThread
  public EnterpriseContactsFragment_ViewBinding(final EnterpriseContactsFragment target,
      View source) {
    this.target = target;

    View view;
    target.etSeachContent = Utils.findRequiredViewAsType(source, R.id.et_seach_content, "field 'etSeachContent'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", CustomRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clean, "method 'onViewClicked'");
    view2131296480 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled on the main thread, so onViewClicked runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterpriseContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSeachContent = null;
    target.rvList = null;
    target.refreshLayout = null;

    // Removing the listener stops the view from keeping a reference to the fragment after unbind.
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
  }
}
