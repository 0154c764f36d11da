/*
 * Binds ContactsFragment's three view fields to views in its inflated layout and clears them again
 * on unbind. The findRequired lookups fail at once if an id is missing or has the wrong type,
 * instead of leaving a null field.
 */
package com.miveza.ccasst.module.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.flyco.tablayout.SegmentTabLayout;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.vFakeStatusBar = Utils.findRequiredView(source, R.id.vFakeStatusBar, "field 'vFakeStatusBar'");
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layoutTitle, "field 'layoutTitle'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFakeStatusBar = null;
    target.layoutTitle = null;
    target.tabLayout = null;
  }
}
