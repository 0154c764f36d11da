/*
 * Connects MaskLayerActivity to its layout. It finds the step text view and the settings button
 * under a root view and routes the button's clicks to onViewClicked. unbind then clears the
 * activity's view field and the listener, and it may run only once.
 */
package com.miveza.ccasst.module.permission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class MaskLayerActivity_ViewBinding implements Unbinder {
  private MaskLayerActivity target;

  private View btnGotoSettingView;

  @UiThread
  public MaskLayerActivity_ViewBinding(MaskLayerActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaskLayerActivity_ViewBinding(final MaskLayerActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or the view is not a TextView. The quoted text names
    // the field in that error.
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnGotoSetting, "method 'onViewClicked'");
    btnGotoSettingView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaskLayerActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStep = null;

    // Removing the listener stops it from keeping a reference to the activity.
    btnGotoSettingView.setOnClickListener(null);
    btnGotoSettingView = null;
  }
}
