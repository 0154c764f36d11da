/*
 * Binds CallLogFragment's four annotated views. The constructor looks each one up by id in the
 * inflated layout and writes it into the fragment's package-visible field; a missing or wrongly
 * typed view makes the lookup throw. unbind nulls those fields.
 */
package com.miveza.ccasst.module.call_log;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.flyco.tablayout.SegmentTabLayout;

public class CallLogFragment_ViewBinding implements Unbinder {
  private CallLogFragment target;

  @UiThread
  public CallLogFragment_ViewBinding(CallLogFragment target, View source) {
    this.target = target;

    target.vFakeStatusBar = Utils.findRequiredView(source, R.id.vFakeStatusBar, "field 'vFakeStatusBar'");
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layoutTitle, "field 'layoutTitle'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SegmentTabLayout.class);
    target.ivPermission = Utils.findRequiredViewAsType(source, R.id.ivPermission, "field 'ivPermission'", ImageView.class);
  }

  @Override
  public void unbind() {
    CallLogFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vFakeStatusBar = null;
    target.layoutTitle = null;
    target.tabLayout = null;
    target.ivPermission = null;
  }
}
