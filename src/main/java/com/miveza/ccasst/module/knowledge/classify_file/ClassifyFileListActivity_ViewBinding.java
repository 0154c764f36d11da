/*
 * Binds containerView for ClassifyFileListActivity and releases it on unbind, which throws if
 * called twice because the target is cleared on the first call.
 */
package com.miveza.ccasst.module.knowledge.classify_file;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class ClassifyFileListActivity_ViewBinding implements Unbinder {
  private ClassifyFileListActivity target;

  @UiThread
  public ClassifyFileListActivity_ViewBinding(ClassifyFileListActivity target) {
    // For an activity, the lookup root is the window's decor view, which contains the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassifyFileListActivity_ViewBinding(ClassifyFileListActivity target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.containerView, "field 'containerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ClassifyFileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
  }
}
