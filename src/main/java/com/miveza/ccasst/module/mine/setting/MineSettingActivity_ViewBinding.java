/*
 * Connects the activity's view fields to the inflated layout: each field is found by its resource
 * id under the given root view and cast to the declared type, and unbind clears the fields again.
 * findRequiredViewAsType throws when a view is missing or has another type, and the quoted
 * description names the field in the error. A layout change therefore fails at bind time rather
 * than later as a null field.
 */
package com.miveza.ccasst.module.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class MineSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private MineSettingActivity target;

  public MineSettingActivity_ViewBinding(MineSettingActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content view must
    // already be set when the activity binds.
    this(target, target.getWindow().getDecorView());
  }

  public MineSettingActivity_ViewBinding(MineSettingActivity target, View source) {
    this.target = target;

    target.switchWifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'switchWifi'", ToggleButton.class);
    target.rlRevisePwd = Utils.findRequiredViewAsType(source, R.id.rl_revise_pwd, "field 'rlRevisePwd'", RelativeLayout.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", Button.class);
    target.switchKeySound = Utils.findRequiredViewAsType(source, R.id.switch_key_sound, "field 'switchKeySound'", ToggleButton.class);
    target.switchCallingShake = Utils.findRequiredViewAsType(source, R.id.switch_calling_shake, "field 'switchCallingShake'", ToggleButton.class);
    target.switchMissCall = Utils.findRequiredViewAsType(source, R.id.switch_miss_call, "field 'switchMissCall'", ToggleButton.class);
    target.tvMissCallTip = Utils.findRequiredViewAsType(source, R.id.tv_miss_call_tip, "field 'tvMissCallTip'", TextView.class);
    target.switchMissCallMsg = Utils.findRequiredViewAsType(source, R.id.switch_miss_call_message, "field 'switchMissCallMsg'", ToggleButton.class);
    target.tvMissCallMsg = Utils.findRequiredViewAsType(source, R.id.tv_miss_call_message, "field 'tvMissCallMsg'", TextView.class);
    target.tvMissCallMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_miss_call_message_title, "field 'tvMissCallMsgTitle'", TextView.class);
    target.tvCallServerTip = Utils.findRequiredViewAsType(source, R.id.tv_call_server_tip, "field 'tvCallServerTip'", TextView.class);
    target.switchCallServer = Utils.findRequiredViewAsType(source, R.id.switch_call_server, "field 'switchCallServer'", ToggleButton.class);
    target.switchCallingNetworkPoorShake = Utils.findRequiredViewAsType(source, R.id.switch_calling_network_poor_shake, "field 'switchCallingNetworkPoorShake'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    MineSettingActivity target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, and code that reads them would fail.
    target.switchWifi = null;
    target.rlRevisePwd = null;
    target.btnExit = null;
    target.switchKeySound = null;
    target.switchCallingShake = null;
    target.switchMissCall = null;
    target.tvMissCallTip = null;
    target.switchMissCallMsg = null;
    target.tvMissCallMsg = null;
    target.tvMissCallMsgTitle = null;
    target.tvCallServerTip = null;
    target.switchCallServer = null;
    target.switchCallingNetworkPoorShake = null;
  }
}
