/*
 * Wires MineFragment's annotated members to the views of its layout. The constructor looks up each
 * required view under source and stores it in the fragment. It then gives four rows a debouncing
 * click listener that forwards to onViewClicked. The row views are kept so that unbind can detach
 * their listeners and clear every reference; unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.miveza.ccasst.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.randedImageView.RoundedImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View rlMineView;
  private View rlSettingView;
  private View rlAboutView;
  private View rlFeedbackView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted member if the id is missing or the view
    // has another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvName'", TextView.class);
    target.ivMineSexTag = Utils.findRequiredViewAsType(source, R.id.iv_mine_sex_tag, "field 'ivMineSexTag'", ImageView.class);
    target.llBgMine = Utils.findRequiredViewAsType(source, R.id.ll_bg_mine, "field 'llBgMine'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivHead'", RoundedImageView.class);
    target.ivRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'ivRed'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_mine, "method 'onViewClicked'");
    rlMineView = view;
    // The debouncing listener drops rapid repeat clicks and passes the clicked view, so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onViewClicked'");
    rlSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // target is cleared before anything else, so a second unbind fails here rather than reaching
    // references that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivMineSexTag = null;
    target.llBgMine = null;
    target.ivHead = null;
    target.ivRed = null;

    // Removing the listeners stops late clicks from calling into the fragment after its views are
    // released.
    rlMineView.setOnClickListener(null);
    rlMineView = null;
    rlSettingView.setOnClickListener(null);
    rlSettingView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
  }
}
