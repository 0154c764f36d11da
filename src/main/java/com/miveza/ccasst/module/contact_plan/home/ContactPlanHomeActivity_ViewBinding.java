/*
 * Binds the activity's five view fields to views looked up by id and clears them again on unbind,
 * in the ButterKnife binding style.
 */
package com.miveza.ccasst.module.contact_plan.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.module.contact_plan.calendar.view.MonthPager;

public class ContactPlanHomeActivity_ViewBinding implements Unbinder {
  private ContactPlanHomeActivity target;

  @UiThread
  public ContactPlanHomeActivity_ViewBinding(ContactPlanHomeActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactPlanHomeActivity_ViewBinding(ContactPlanHomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_calendar, "field 'recyclerView'", RecyclerView.class);
    target.monthPager = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'monthPager'", MonthPager.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCommit = Utils.findRequiredViewAsType(source, R.id.iv_commit, "field 'ivCommit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactPlanHomeActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a later call hits the check above.
    this.target = null;

    target.recyclerView = null;
    target.monthPager = null;
    target.ivClose = null;
    target.tvTitle = null;
    target.ivCommit = null;
  }
}
