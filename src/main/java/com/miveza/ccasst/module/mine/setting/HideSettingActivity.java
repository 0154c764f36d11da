/*
 * Shows a hidden settings screen with one toggle that switches logging on or off, including
 * logging to a file. The toggle's state is applied once when the view is set up and again after
 * each click.
 */
package com.miveza.ccasst.module.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.blankj.utilcode.util.LogUtils;

/**
 * 隐藏设置界面
 */
public class HideSettingActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.switch_log) ToggleButton switchLog;

  public static void startActivity(Context context) {
    context.startActivity(new Intent(context, HideSettingActivity.class));
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // The log setting is applied at startup so that it matches the toggle's initial checked state.
    logSwitch(switchLog.isChecked());
    switchLog.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.switch_log) {
      // CompoundButton flips its checked state before the click listener runs, so isChecked
      // already holds the new value.
      logSwitch(switchLog.isChecked());
    }
  }

  private void logSwitch(boolean state) {
    // Console output and file logging both follow the same flag.
    LogUtils.getConfig().setLogSwitch(state).setLog2FileSwitch(state);
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_hide_setting;
  }
}
