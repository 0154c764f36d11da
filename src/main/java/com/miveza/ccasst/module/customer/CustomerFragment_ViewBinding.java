/*
 * Links CustomerFragment's view fields to the views of its inflated layout and sends clicks on the
 * close, new and select views to onViewClicked. The constructor looks up each view by id and fails
 * if a view is missing or of the wrong type. unbind nulls those fields, removes the three click
 * listeners, and may run only once.
 */
package com.miveza.ccasst.module.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.quicksidebar.QuickSideBarView;
import com.miveza.ccasst.R;
import com.miveza.ccasst.views.TagSelectView;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

public class CustomerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CustomerFragment target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View ivCloseView;

  private View tvCommitView;

  private View tvSelectView;

  @UiThread
  public CustomerFragment_ViewBinding(final CustomerFragment target, View source) {
    this.target = target;

    View view;
    target.vFakeStatusBar = Utils.findRequiredView(source, R.id.vFakeStatusBar, "field 'vFakeStatusBar'");
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables, so a fast
    // double tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userTitleText = Utils.findRequiredViewAsType(source, R.id.user_title_text, "field 'userTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etSeachContent = Utils.findRequiredViewAsType(source, R.id.et_seach_content, "field 'etSeachContent'", EditText.class);
    target.ivClean = Utils.findRequiredViewAsType(source, R.id.iv_clean, "field 'ivClean'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tsvTags = Utils.findRequiredViewAsType(source, R.id.tsv_tags, "field 'tsvTags'", TagSelectView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", CustomRefreshLayout.class);
    target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'quickSideBarView'", QuickSideBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerFragment target = this.target;
    // A second call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFakeStatusBar = null;
    target.ivClose = null;
    target.userTitleText = null;
    target.tvCommit = null;
    target.etSeachContent = null;
    target.ivClean = null;
    target.tvSelect = null;
    target.tsvTags = null;
    target.rvList = null;
    target.refreshLayout = null;
    target.quickSideBarView = null;

    // Removing the listeners stops these views from keeping a reference to the fragment.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
  }
}
