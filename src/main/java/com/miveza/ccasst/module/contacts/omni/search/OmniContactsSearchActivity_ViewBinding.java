/*
 * Connects OmniContactsSearchActivity's rvList field to its layout view and disconnects it again.
 * The constructors look the view up by id, and unbind clears both the field and the stored target.
 */
package com.miveza.ccasst.module.contacts.omni.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class OmniContactsSearchActivity_ViewBinding implements Unbinder {
  private OmniContactsSearchActivity target;

  @UiThread
  public OmniContactsSearchActivity_ViewBinding(OmniContactsSearchActivity target) {
    // Searches the whole window's decor view for the bound view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OmniContactsSearchActivity_ViewBinding(OmniContactsSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the layout has no R.id.rvList view or when that view is
    // not a RecyclerView.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OmniContactsSearchActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
