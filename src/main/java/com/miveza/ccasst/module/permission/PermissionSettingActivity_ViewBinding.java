/*
 * Connects PermissionSettingActivity to its layout. It finds the headline text view and the
 * permission list and stores them in the activity, and unbind clears both. No click listeners are
 * bound here, because the activity handles row taps itself.
 */
package com.miveza.ccasst.module.permission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class PermissionSettingActivity_ViewBinding implements Unbinder {
  private PermissionSettingActivity target;

  @UiThread
  public PermissionSettingActivity_ViewBinding(PermissionSettingActivity target) {
    // With no root given, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionSettingActivity_ViewBinding(PermissionSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.tvPermissionSetting = Utils.findRequiredViewAsType(source, R.id.tvPermissionSetting, "field 'tvPermissionSetting'", TextView.class);
    target.rvPermissions = Utils.findRequiredViewAsType(source, R.id.rvPermissions, "field 'rvPermissions'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionSettingActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPermissionSetting = null;
    target.rvPermissions = null;
  }
}
