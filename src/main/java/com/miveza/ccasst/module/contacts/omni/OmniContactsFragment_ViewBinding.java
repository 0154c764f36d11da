/*
 * Binds the fragment's five views from a source view through ButterKnife and routes clicks on the
 * clear icon to onViewClicked. unbind nulls the fields and detaches the click listener. The clear
 * icon's view is kept in ivCleanClickView solely so that unbind can remove its listener.
 */
package com.miveza.ccasst.module.contacts.omni;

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

public class OmniContactsFragment_ViewBinding implements Unbinder {
  private OmniContactsFragment target;

  private View ivCleanClickView;

  @UiThread
  public OmniContactsFragment_ViewBinding(final OmniContactsFragment target, View source) {
    this.target = target;

    target.etSeachContent = Utils.findRequiredViewAsType(source, R.id.et_seach_content, "field 'etSeachContent'", EditText.class);
    View view;
    // One lookup serves both the ivClean field and the click binding, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.iv_clean, "field 'ivClean' and method 'onViewClicked'");
    target.ivClean = Utils.castView(view, R.id.iv_clean, "field 'ivClean'", ImageView.class);
    ivCleanClickView = view;
    // DebouncingOnClickListener ignores a click that follows another before the earlier one has
    // been handled, so rapid taps clear the field once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'",
        CustomRefreshLayout.class);
    target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'quickSideBarView'",
        QuickSideBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OmniContactsFragment target = this.target;
    // Calling unbind twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSeachContent = null;
    target.ivClean = null;
    target.rvList = null;
    target.refreshLayout = null;
    target.quickSideBarView = null;

    // Removing the listener drops the reference to the fragment that the view holds through the
    // anonymous listener.
    ivCleanClickView.setOnClickListener(null);
    ivCleanClickView = null;
  }
}
