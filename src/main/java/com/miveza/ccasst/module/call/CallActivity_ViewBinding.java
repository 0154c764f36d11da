/*
 * Connects CallActivity to its call screen layout by id. The two-argument constructor searches a
 * given root view, writes the typed views into the activity's fields and gives each clickable view
 * a listener that forwards to the activity. unbind later reverses both, so the two must run in
 * that order and unbind only once. Every lookup is required: an id absent from the layout, or a
 * view of another type, throws at bind time with the description string in its message instead of
 * leaving a null field.
 */
package com.miveza.ccasst.module.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

/**
 * Binds the views and click handlers of CallActivity. Every click routes to the single
 * onViewClicked, which switches on the view id. tvCustomer is bound as a field only: the activity
 * sets its click listener itself, once it knows whether the number belongs to a customer.
 */
public class CallActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a second unbind call is detected.
   */
  private CallActivity target;

  /**
   * Each clickable view is kept here so that unbind can detach its listener. The keypad keys, the
   * two hang-up buttons and the pack-up button are not fields of the target.
   */
  private View ivHandOnClickView;
  private View tvRecordClickView;
  private View tvHandsFreeClickView;
  private View tvNovocClickView;
  private View tvKeyboardClickView;
  private View ivKeyboardHandOffClickView;
  private View tvPackUpKeyboardClickView;
  /**
   * The twelve keypad keys, 0 to 9 then star and well, in the order they are bound.
   */
  private View keyNum0ClickView;
  private View keyNum1ClickView;
  private View keyNum2ClickView;
  private View keyNum3ClickView;
  private View keyNum4ClickView;
  private View keyNum5ClickView;
  private View keyNum6ClickView;
  private View keyNum7ClickView;
  private View keyNum8ClickView;
  private View keyNum9ClickView;
  private View keyNumStarClickView;
  private View keyNumWellClickView;
  private View ivHandOffClickView;

  /**
   * Uses the window's decor view as the search root, so it is meant to run after setContentView,
   * when the call layout is already attached.
   */
  @UiThread
  public CallActivity_ViewBinding(CallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs once on the UI thread; target is final here because each anonymous listener below
   * captures it.
   */
  @UiThread
  public CallActivity_ViewBinding(final CallActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it is found, cast into a field when the
    // activity has one, saved for unbind, then given its listener.
    View view;
    // Finds and casts in one step; these three views are display-only and get no listener.
    target.etNum = Utils.findRequiredViewAsType(source, R.id.etNum, "field 'etNum'", EditText.class);
    target.tvBelongingTo = Utils.findRequiredViewAsType(source, R.id.tv_belonging_to, "field 'tvBelongingTo'", TextView.class);
    target.tvCallHint = Utils.findRequiredViewAsType(source, R.id.tv_callHint, "field 'tvCallHint'", TextView.class);
    // Found untyped first because the same view both fills a field and takes a listener; the cast
    // follows, so the listener is set on the same object that is stored for unbind.
    view = Utils.findRequiredView(source, R.id.iv_hand_on, "field 'ivHandOn' and method 'onViewClicked'");
    target.ivHandOn = Utils.castView(view, R.id.iv_hand_on, "field 'ivHandOn'", ImageButton.class);
    ivHandOnClickView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before its re-enable step
    // has run on the main thread, so a quick double tap here reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself; onViewClicked reads its id, and for keypad keys its tag,
        // to decide what to do.
        target.onViewClicked(p0);
      }
    });
    target.rlDials = Utils.findRequiredViewAsType(source, R.id.rlDials, "field 'rlDials'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    tvRecordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hands_free, "field 'tvHandsFree' and method 'onViewClicked'");
    target.tvHandsFree = Utils.castView(view, R.id.tv_hands_free, "field 'tvHandsFree'", TextView.class);
    tvHandsFreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field only, like tvCustomer below; clicks on it are not routed through this binding.
    target.tvNameNum = Utils.findRequiredViewAsType(source, R.id.tv_nameNum, "field 'tvNameNum'", TextView.class);
    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tvCustomer, "field 'tvCustomer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_novoc, "field 'tvNovoc' and method 'onViewClicked'");
    target.tvNovoc = Utils.castView(view, R.id.tv_novoc, "field 'tvNovoc'", TextView.class);
    tvNovocClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_keyboard, "field 'tvKeyboard' and method 'onViewClicked'");
    target.tvKeyboard = Utils.castView(view, R.id.tv_keyboard, "field 'tvKeyboard'", TextView.class);
    tvKeyboardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view and tv_pack_up_keyboard are looked up without a cast because only the listener
    // needs them; their description names just the method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_keyboard_hand_off, "method 'onViewClicked'");
    ivKeyboardHandOffClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pack_up_keyboard, "method 'onViewClicked'");
    tvPackUpKeyboardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The keypad keys carry their key character in android:tag; onViewClicked reads it from the
    // clicked view, so they need no field.
    view = Utils.findRequiredView(source, R.id.key_num0, "method 'onViewClicked'");
    keyNum0ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_num1, "method 'onViewClicked'");
    keyNum1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_num2, "method 'onViewClicked'");
    keyNum2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_num3, "method 'onViewClicked'");
    keyNum3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_num4, "method 'onViewClicked'");
    keyNum4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_num5, "method 'onViewClicked'");
    keyNum5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_num6, "method 'onViewClicked'");
    keyNum6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_num7, "method 'onViewClicked'");
    keyNum7ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_num8, "method 'onViewClicked'");
    keyNum8ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_num9, "method 'onViewClicked'");
    keyNum9ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_num_star, "method 'onViewClicked'");
    keyNumStarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_num_well, "method 'onViewClicked'");
    keyNumWellClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The second hang-up button, outside the keypad; it shares onViewClicked with
    // iv_keyboard_hand_off, and the two differ only by id.
    view = Utils.findRequiredView(source, R.id.iv_hand_off, "method 'onViewClicked'");
    ivHandOffClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the binding's own reference can be cleared first, while the local is
    // still used to clear the activity's fields.
    CallActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field and listener cleanup, so even if that cleanup threw, a repeat call
    // would still be rejected.
    this.target = null;

    // Nulls every view field the constructor set, so the activity stops referring to views of the
    // torn-down layout; activity code that runs after unbind sees null here.
    target.etNum = null;
    target.tvBelongingTo = null;
    target.tvCallHint = null;
    target.ivHandOn = null;
    target.rlDials = null;
    target.tvRecord = null;
    target.tvHandsFree = null;
    target.tvNameNum = null;
    target.tvCustomer = null;
    target.tvNovoc = null;
    target.tvKeyboard = null;

    // Each listener is an anonymous class holding target, so detaching it breaks the path from a
    // view back to the activity; the view reference is then dropped too.
    ivHandOnClickView.setOnClickListener(null);
    ivHandOnClickView = null;
    tvRecordClickView.setOnClickListener(null);
    tvRecordClickView = null;
    tvHandsFreeClickView.setOnClickListener(null);
    tvHandsFreeClickView = null;
    tvNovocClickView.setOnClickListener(null);
    tvNovocClickView = null;
    tvKeyboardClickView.setOnClickListener(null);
    tvKeyboardClickView = null;
    // The two views with no activity field are released like the rest, which is why they were
    // saved at bind time.
    ivKeyboardHandOffClickView.setOnClickListener(null);
    ivKeyboardHandOffClickView = null;
    tvPackUpKeyboardClickView.setOnClickListener(null);
    tvPackUpKeyboardClickView = null;
    // Keypad keys are released in the same order they were bound: 0 to 9, then star and well.
    keyNum0ClickView.setOnClickListener(null);
    keyNum0ClickView = null;
    keyNum1ClickView.setOnClickListener(null);
    keyNum1ClickView = null;
    keyNum2ClickView.setOnClickListener(null);
    keyNum2ClickView = null;
    keyNum3ClickView.setOnClickListener(null);
    keyNum3ClickView = null;
    keyNum4ClickView.setOnClickListener(null);
    keyNum4ClickView = null;
    keyNum5ClickView.setOnClickListener(null);
    keyNum5ClickView = null;
    keyNum6ClickView.setOnClickListener(null);
    keyNum6ClickView = null;
    keyNum7ClickView.setOnClickListener(null);
    keyNum7ClickView = null;
    keyNum8ClickView.setOnClickListener(null);
    keyNum8ClickView = null;
    keyNum9ClickView.setOnClickListener(null);
    keyNum9ClickView = null;
    keyNumStarClickView.setOnClickListener(null);
    keyNumStarClickView = null;
    keyNumWellClickView.setOnClickListener(null);
    keyNumWellClickView = null;
    // Last listener removed; after this the binding holds no views and no activity.
    ivHandOffClickView.setOnClickListener(null);
    ivHandOffClickView = null;
  }
}
