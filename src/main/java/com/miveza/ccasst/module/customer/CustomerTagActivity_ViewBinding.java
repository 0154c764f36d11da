/*
 * Binds CustomerTagActivity's six annotated view fields to views found by id under a source view,
 * which defaults to the activity window's decor view. unbind nulls those fields and the stored
 * target, and a second call throws.
 */
package com.miveza.ccasst.module.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.TagSelectView;

public class CustomerTagActivity_ViewBinding implements Unbinder {
  private CustomerTagActivity target;

  public CustomerTagActivity_ViewBinding(CustomerTagActivity target) {
    // The default source is the decor view, so the ids are looked up in the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public CustomerTagActivity_ViewBinding(CustomerTagActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or wrong view type fails with a message naming the
    // field.
    target.customTagView = Utils.findRequiredViewAsType(source, R.id.tsv_tags, "field 'customTagView'", TagSelectView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_emptyView, "field 'rlNoData'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'etSearch'", EditText.class);
    target.ivClean = Utils.findRequiredViewAsType(source, R.id.iv_tag_clean, "field 'ivClean'", ImageView.class);
    target.cancelTag = Utils.findRequiredViewAsType(source, R.id.cancel_tag, "field 'cancelTag'", TextView.class);
    target.confirmTag = Utils.findRequiredViewAsType(source, R.id.confirm_tag, "field 'confirmTag'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerTagActivity target = this.target;
    // The target is cleared first, so any second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customTagView = null;
    target.rlNoData = null;
    target.etSearch = null;
    target.ivClean = null;
    target.cancelTag = null;
    target.confirmTag = null;
  }
}
