/*
 * Connects a HomeFragment to its inflated layout: the constructor looks up each required view in
 * source by id, stores sixteen of them in the fragment's fields and attaches a click listener to
 * nine, all forwarding to the fragment's single onViewClicked handler. The nine clicked views are
 * also kept in this object's own fields, because seven of them are never stored on the fragment
 * and unbind needs every one of them to remove its listener. unbind reverses the constructor, may
 * be called only once, and leaves the fragment's view fields null.
 */
package com.miveza.ccasst.module.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as proof that it has already
   * run.
   */
  private HomeFragment target;

  /**
   * Each ...Click field holds a view that received a listener and exists so unbind can detach it;
   * for the seven views without a fragment field, this is the only reference kept.
   */
  private View tvBulletinClick;

  private View llGTasksClick;

  private View llCompanyInfoClick;

  private View llCompanyBulletinClick;

  private View tvBulletinMoreClick;

  private View llOmniInfoClick;

  private View llTodayCallClick;

  private View llCurrentCustomerClick;

  private View llUnreaderMessageClick;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field in that error; the AsType variants also throw when the view is not of the given
    // class.
    target.vFakeStatusBar = Utils.findRequiredView(source, R.id.vFakeStatusBar, "field 'vFakeStatusBar'");
    target.ivPermission = Utils.findRequiredViewAsType(source, R.id.ivPermission, "field 'ivPermission'", ImageView.class);
    target.ivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.ivCompanyLogo, "field 'ivCompanyLogo'", ImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tvCompanyName, "field 'tvCompanyName'", TextView.class);
    target.tvCompanyBizNumber = Utils.findRequiredViewAsType(source, R.id.tvCompanyBizNumber, "field 'tvCompanyBizNumber'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View, then
    // castView checks its type before it is stored, and the same reference is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tvBulletin, "field 'tvBulletin' and method 'onViewClicked'");
    target.tvBulletin = Utils.castView(view, R.id.tvBulletin, "field 'tvBulletin'", TextView.class);
    tvBulletinClick = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // clicks are re-enabled on a later main-thread pass, so a rapid second tap on any debounced
    // view does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method with the clicked view, so onViewClicked has to tell
        // the nine sources apart from the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.ivOmniHeadPic = Utils.findRequiredViewAsType(source, R.id.ivOmniHeadPic, "field 'ivOmniHeadPic'", ImageView.class);
    target.tvOmniName = Utils.findRequiredViewAsType(source, R.id.tvOmniName, "field 'tvOmniName'", TextView.class);
    target.tvShortNumber = Utils.findRequiredViewAsType(source, R.id.tvShortNumber, "field 'tvShortNumber'", TextView.class);
    target.switchLine = Utils.findRequiredViewAsType(source, R.id.switchLine, "field 'switchLine'", ToggleButton.class);
    target.tvTodayCall = Utils.findRequiredViewAsType(source, R.id.tvTodayCall, "field 'tvTodayCall'", TextView.class);
    target.tvCurrentCustomer = Utils.findRequiredViewAsType(source, R.id.tvCurrentCustomer, "field 'tvCurrentCustomer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llGTasks, "field 'llGTasks' and method 'onViewClicked'");
    target.llGTasks = Utils.castView(view, R.id.llGTasks, "field 'llGTasks'", LinearLayout.class);
    llGTasksClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGTasks = Utils.findRequiredViewAsType(source, R.id.tvGTasks, "field 'tvGTasks'", TextView.class);
    target.tvUnreaderMessage = Utils.findRequiredViewAsType(source, R.id.tvUnreaderMessage, "field 'tvUnreaderMessage'", TextView.class);
    target.rvFunctional = Utils.findRequiredViewAsType(source, R.id.rvFunctional, "field 'rvFunctional'", RecyclerView.class);
    // From here on the views are click targets only: the fragment gets no field for them, so the
    // View reference lives solely in this binding.
    view = Utils.findRequiredView(source, R.id.llCompanyInfo, "method 'onViewClicked'");
    llCompanyInfoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCompanyBulletin, "method 'onViewClicked'");
    llCompanyBulletinClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBulletinMore, "method 'onViewClicked'");
    tvBulletinMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llOmniInfo, "method 'onViewClicked'");
    llOmniInfoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_today_call, "method 'onViewClicked'");
    llTodayCallClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_current_customer, "method 'onViewClicked'");
    llCurrentCustomerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unreader_message, "method 'onViewClicked'");
    llUnreaderMessageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing this.target first makes any later call throw instead of
    // clearing the fields a second time.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view references drops its hold on the layout, so the views can be
    // collected even if the fragment object itself is kept.
    target.vFakeStatusBar = null;
    target.ivPermission = null;
    target.ivCompanyLogo = null;
    target.tvCompanyName = null;
    target.tvCompanyBizNumber = null;
    target.tvBulletin = null;
    target.ivOmniHeadPic = null;
    target.tvOmniName = null;
    target.tvShortNumber = null;
    target.switchLine = null;
    target.tvTodayCall = null;
    target.tvCurrentCustomer = null;
    target.llGTasks = null;
    target.tvGTasks = null;
    target.tvUnreaderMessage = null;
    target.rvFunctional = null;

    // The listeners capture target, so detaching them also drops the views' references to the
    // fragment; each ...Click field is non-null here because the constructor set all nine.
    tvBulletinClick.setOnClickListener(null);
    tvBulletinClick = null;
    llGTasksClick.setOnClickListener(null);
    llGTasksClick = null;
    llCompanyInfoClick.setOnClickListener(null);
    llCompanyInfoClick = null;
    llCompanyBulletinClick.setOnClickListener(null);
    llCompanyBulletinClick = null;
    tvBulletinMoreClick.setOnClickListener(null);
    tvBulletinMoreClick = null;
    llOmniInfoClick.setOnClickListener(null);
    llOmniInfoClick = null;
    llTodayCallClick.setOnClickListener(null);
    llTodayCallClick = null;
    llCurrentCustomerClick.setOnClickListener(null);
    llCurrentCustomerClick = null;
    llUnreaderMessageClick.setOnClickListener(null);
    llUnreaderMessageClick = null;
  }
}
