/*
 * Binds DialActivity's views in ButterKnife's style: the constructor finds each view by id under a
 * source view, assigns the activity's package-private fields, and gives each clickable view a
 * DebouncingOnClickListener that forwards the clicked view to onViewClicked. Several clickable
 * views have no field and are held here only so their listeners can be removed later. Because
 * every lookup is required, a missing id or wrong type throws during construction and leaves the
 * activity unbound. unbind can run once: it clears the activity's fields, detaches every click
 * listener and drops all held views, and a second call throws.
 */
package com.miveza.ccasst.module.dial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.HWEditText;

public class DialActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private DialActivity target;

  /**
   * Each clickable view is kept in its own field, whether or not the activity has a field for it,
   * so unbind can detach exactly the listeners added here.
   */
  private View ivAddCustomerClickView;
  private View etNumClickView;
  private View ivDelClickView;
  private View dialNumXClickView;
  private View dialNum0ClickView;
  private View dialNumJingClickView;
  private View btnDialDownClickView;
  private View ivDialUpClickView;
  private View dialNum1ClickView;
  private View dialNum2ClickView;
  private View dialNum3ClickView;
  private View dialNum4ClickView;
  private View dialNum5ClickView;
  private View dialNum6ClickView;
  private View dialNum7ClickView;
  private View dialNum8ClickView;
  private View dialNum9ClickView;
  private View btnCallUnionClickView;
  private View btnCallLocalClickView;
  private View btnBackClickView;

  @UiThread
  public DialActivity_ViewBinding(DialActivity target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialActivity_ViewBinding(final DialActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // description only goes into that exception's message.
    target.llDialInput = Utils.findRequiredViewAsType(source, R.id.llDialInput, "field 'llDialInput'", LinearLayout.class);
    // The lookup is split into findRequiredView and castView so the same view can be both stored
    // in the activity's field and given a click listener.
    view = Utils.findRequiredView(source, R.id.iv_add_customer, "field 'ivAddCustomer' and method 'onViewClicked'");
    target.ivAddCustomer = Utils.castView(view, R.id.iv_add_customer, "field 'ivAddCustomer'", ImageView.class);
    ivAddCustomerClickView = view;
    // The debouncing listener ignores a click that comes before it has re-enabled itself after the
    // previous one, so a quick double tap runs onViewClicked once; it passes the clicked view so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_num, "field 'etNum' and method 'onViewClicked'");
    target.etNum = Utils.castView(view, R.id.et_num, "field 'etNum'", HWEditText.class);
    etNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onViewClicked'");
    target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
    ivDelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // recyclerView and rlDialsLayout get fields only, with no click listener; the keypad layout is
    // found under the id rl_dials.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlDialsLayout = Utils.findRequiredViewAsType(source, R.id.rl_dials, "field 'rlDialsLayout'", LinearLayout.class);
    // The star, zero and hash keys bound here also get long-press listeners later, in
    // DialActivity.initView; those are not removed by unbind.
    view = Utils.findRequiredView(source, R.id.dialNum_x, "field 'dialNumX' and method 'onViewClicked'");
    target.dialNumX = Utils.castView(view, R.id.dialNum_x, "field 'dialNumX'", ImageButton.class);
    dialNumXClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialNum0, "field 'dialNum0' and method 'onViewClicked'");
    target.dialNum0 = Utils.castView(view, R.id.dialNum0, "field 'dialNum0'", ImageButton.class);
    dialNum0ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialNum_jing, "field 'dialNumJing' and method 'onViewClicked'");
    target.dialNumJing = Utils.castView(view, R.id.dialNum_jing, "field 'dialNumJing'", ImageButton.class);
    dialNumJingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_down, "field 'btnDialDown' and method 'onViewClicked'");
    target.btnDialDown = Utils.castView(view, R.id.btn_down, "field 'btnDialDown'", ImageButton.class);
    btnDialDownClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views have no field in DialActivity: only the click listener is attached,
    // and the view is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.ivDialUp, "method 'onViewClicked'");
    ivDialUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialNum1, "method 'onViewClicked'");
    dialNum1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialNum2, "method 'onViewClicked'");
    dialNum2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialNum3, "method 'onViewClicked'");
    dialNum3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialNum4, "method 'onViewClicked'");
    dialNum4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialNum5, "method 'onViewClicked'");
    dialNum5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialNum6, "method 'onViewClicked'");
    dialNum6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialNum7, "method 'onViewClicked'");
    dialNum7ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialNum8, "method 'onViewClicked'");
    dialNum8ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialNum9, "method 'onViewClicked'");
    dialNum9ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two call buttons and the back button follow the same pattern; onViewClicked decides
    // which kind of call to place, or finishes the screen.
    view = Utils.findRequiredView(source, R.id.btn_call_union, "method 'onViewClicked'");
    btnCallUnionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_local, "method 'onViewClicked'");
    btnCallLocalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called on a bound instance; it reads target into a local before clearing it, so the
   * fields can still be reset on the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    DialActivity target = this.target;
    // A second call finds target already null and fails instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views, including the three that
    // also carry long-press listeners.
    target.llDialInput = null;
    target.ivAddCustomer = null;
    target.etNum = null;
    target.ivDel = null;
    target.recyclerView = null;
    target.rlDialsLayout = null;
    target.dialNumX = null;
    target.dialNum0 = null;
    target.dialNumJing = null;
    target.btnDialDown = null;

    // Each held view is non-null here because the required lookups in the constructor would have
    // thrown otherwise; listeners are removed first, then the reference is dropped.
    ivAddCustomerClickView.setOnClickListener(null);
    ivAddCustomerClickView = null;
    etNumClickView.setOnClickListener(null);
    etNumClickView = null;
    ivDelClickView.setOnClickListener(null);
    ivDelClickView = null;
    dialNumXClickView.setOnClickListener(null);
    dialNumXClickView = null;
    dialNum0ClickView.setOnClickListener(null);
    dialNum0ClickView = null;
    dialNumJingClickView.setOnClickListener(null);
    dialNumJingClickView = null;
    btnDialDownClickView.setOnClickListener(null);
    btnDialDownClickView = null;
    ivDialUpClickView.setOnClickListener(null);
    ivDialUpClickView = null;
    dialNum1ClickView.setOnClickListener(null);
    dialNum1ClickView = null;
    dialNum2ClickView.setOnClickListener(null);
    dialNum2ClickView = null;
    dialNum3ClickView.setOnClickListener(null);
    dialNum3ClickView = null;
    dialNum4ClickView.setOnClickListener(null);
    dialNum4ClickView = null;
    dialNum5ClickView.setOnClickListener(null);
    dialNum5ClickView = null;
    dialNum6ClickView.setOnClickListener(null);
    dialNum6ClickView = null;
    dialNum7ClickView.setOnClickListener(null);
    dialNum7ClickView = null;
    dialNum8ClickView.setOnClickListener(null);
    dialNum8ClickView = null;
    dialNum9ClickView.setOnClickListener(null);
    dialNum9ClickView = null;
    btnCallUnionClickView.setOnClickListener(null);
    btnCallUnionClickView = null;
    btnCallLocalClickView.setOnClickListener(null);
    btnCallLocalClickView = null;
    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
  }
}
