/*
 * Connects the activity's view fields to the views in its layout with ButterKnife's helper, and
 * clears them again. The one-argument constructor searches the activity window's decor view; the
 * two-argument one looks up each id in the given root view. Utils.findRequiredViewAsType fails if
 * an id is missing or its view has another type.
 */
package com.miveza.ccasst.module.contact_plan.details;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class ContactPlanDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it is null once unbind has run, which is how a repeated
     * unbind is detected and made to throw.
     */
    private ContactPlanDetailsActivity target;

    public ContactPlanDetailsActivity_ViewBinding(ContactPlanDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ContactPlanDetailsActivity_ViewBinding(ContactPlanDetailsActivity target, View source) {
        this.target = target;

        target.etDetails = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etDetails'", EditText.class);
        target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_contact_plan_details_time, "field 'rlTime'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_contact_plan_details_name, "field 'tvName'", TextView.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_contact_change_complete, "field 'tvComplete'", TextView.class);
        target.tvChangeContent = Utils.findRequiredViewAsType(source, R.id.tv_change_content, "field 'tvChangeContent'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_contact_plan_details_time, "field 'tvTime'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.ivCommit = Utils.findRequiredViewAsType(source, R.id.iv_commit, "field 'ivCommit'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.user_title_text, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactPlanDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so the binding keeps no reference to the activity.
        this.target = null;

        target.etDetails = null;
        target.rlTime = null;
        target.tvName = null;
        target.tvComplete = null;
        target.tvChangeContent = null;
        target.tvTime = null;
        target.ivClose = null;
        target.ivCommit = null;
        target.tvTitle = null;
    }
}
