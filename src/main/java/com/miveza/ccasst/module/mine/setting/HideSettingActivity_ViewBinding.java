/*
 * Binds the log toggle of the hidden settings screen to HideSettingActivity.switchLog and clears
 * it on unbind.
 */
package com.miveza.ccasst.module.mine.setting;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class HideSettingActivity_ViewBinding implements Unbinder {
  private HideSettingActivity target;

  public HideSettingActivity_ViewBinding(HideSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HideSettingActivity_ViewBinding(HideSettingActivity target, View source) {
    this.target = target;

    // Fails with an error naming switchLog if the id is missing or is not a ToggleButton.
    target.switchLog = Utils.findRequiredViewAsType(source, R.id.switch_log, "field 'switchLog'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    HideSettingActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchLog = null;
  }
}
