/*
 * Butter Knife binding that fills ContactPlanAddActivity's @BindView fields by resource id and
 * clears them on unbind. findRequiredViewAsType fails when a view is missing or has the wrong
 * type, and names the field in its message. Each id matches the one in the activity's @BindView
 * annotations.
 */
package com.miveza.ccasst.module.contact_plan.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class ContactPlanAddActivity_ViewBinding implements Unbinder {
  private ContactPlanAddActivity target;

  public ContactPlanAddActivity_ViewBinding(ContactPlanAddActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ContactPlanAddActivity_ViewBinding(ContactPlanAddActivity target, View source) {
    this.target = target;

    target.etDetails = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etDetails'", EditText.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_contact_plan_details_time, "field 'rlTime'", RelativeLayout.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_contact_plan_details_name, "field 'llName'", LinearLayout.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_contact_change_complete, "field 'tvComplete'", TextView.class);
    target.tvChangeContent = Utils.findRequiredViewAsType(source, R.id.tv_change_content, "field 'tvChangeContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_contact_plan_details_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.user_title_text, "field 'tvTitle'", TextView.class);
    target.ivCommit = Utils.findRequiredViewAsType(source, R.id.iv_commit, "field 'ivCommit'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContactPlanAddActivity target = this.target;
    // unbind may run only once; a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binding keeps no hold on the activity.
    this.target = null;

    target.etDetails = null;
    target.ivClose = null;
    target.rlTime = null;
    target.llName = null;
    target.tvComplete = null;
    target.tvChangeContent = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.ivCommit = null;
  }
}
