/*
 * Connects CustomAddRecordActivity's content input and character counter to their layout views,
 * and unbind sets both fields back to null.
 */
package com.miveza.ccasst.module.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class CustomAddRecordActivity_ViewBinding implements Unbinder {
  private CustomAddRecordActivity target;

  @UiThread
  public CustomAddRecordActivity_ViewBinding(CustomAddRecordActivity target) {
    // Looks the views up inside the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomAddRecordActivity_ViewBinding(CustomAddRecordActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing from the layout or when its view has a different
    // type.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvChangeContent = Utils.findRequiredViewAsType(source, R.id.tv_change_content, "field 'tvChangeContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAddRecordActivity target = this.target;
    // A second unbind throws IllegalStateException, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvChangeContent = null;
  }
}
