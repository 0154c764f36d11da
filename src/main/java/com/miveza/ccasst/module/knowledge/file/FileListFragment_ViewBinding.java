/*
 * Binds and releases the three views FileListFragment uses. The constructor looks up the search
 * box, the list and the refresh layout by id in the inflated layout, failing if a view is missing
 * or of the wrong type; unbind sets the fields to null again.
 */
package com.miveza.ccasst.module.knowledge.file;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

public class FileListFragment_ViewBinding implements Unbinder {
  private FileListFragment target;

  @UiThread
  public FileListFragment_ViewBinding(FileListFragment target, View source) {
    this.target = target;

    target.etSeachContent = Utils.findRequiredViewAsType(source, R.id.et_seach_content, "field 'etSeachContent'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", CustomRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FileListFragment target = this.target;
    // Unbinding twice throws because the target reference is cleared on the first call. The fields
    // are cleared after that, so the fragment no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSeachContent = null;
    target.rvList = null;
    target.refreshLayout = null;
  }
}
