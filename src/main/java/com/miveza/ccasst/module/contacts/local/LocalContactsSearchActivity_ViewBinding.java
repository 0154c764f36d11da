/*
 * Binds and releases the activity's RecyclerView field through ButterKnife. The one-argument
 * constructor uses the window's decor view as the lookup root and delegates to the two-argument
 * one, which fills rvList; unbind clears it.
 */
package com.miveza.ccasst.module.contacts.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class LocalContactsSearchActivity_ViewBinding implements Unbinder {
  private LocalContactsSearchActivity target;

  @UiThread
  public LocalContactsSearchActivity_ViewBinding(LocalContactsSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalContactsSearchActivity_ViewBinding(LocalContactsSearchActivity target, View source
  ) {
    this.target = target;
    // findRequiredViewAsType throws if R.id.rvList is missing or is not a RecyclerView, naming the
    // field in the message.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'",
        RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalContactsSearchActivity target = this.target;
    // A second unbind call throws IllegalStateException because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rvList = null;
  }
}
