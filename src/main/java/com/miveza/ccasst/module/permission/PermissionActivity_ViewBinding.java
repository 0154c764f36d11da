/*
 * Connects PermissionActivity to its layout. It finds the permission list and the settings button,
 * stores both in the activity, and sends the button's clicks to onViewClicked. unbind nulls those
 * fields and removes the listener, and it may be called only once.
 */
package com.miveza.ccasst.module.permission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  private View btnPermissionSettingView;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target) {
    // With no root given, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
    this.target = target;

    View view;
    target.rvPermissions = Utils.findRequiredViewAsType(source, R.id.rvPermissions, "field 'rvPermissions'", RecyclerView.class);
    // The button is looked up once and used for two things: as the activity field and as the click
    // source. The quoted text names both in any lookup error.
    view = Utils.findRequiredView(source, R.id.btnPermissionSetting, "field 'btnPermissionSetting' and method 'onViewClicked'");
    // castView throws if the view with this id is not a Button.
    target.btnPermissionSetting = Utils.castView(view, R.id.btnPermissionSetting, "field 'btnPermissionSetting'", Button.class);
    btnPermissionSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, which matches onViewClicked(View).
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // Calling unbind again throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPermissions = null;
    target.btnPermissionSetting = null;

    // The listener holds a reference to the activity, so clearing it releases that reference.
    btnPermissionSettingView.setOnClickListener(null);
    btnPermissionSettingView = null;
  }
}
