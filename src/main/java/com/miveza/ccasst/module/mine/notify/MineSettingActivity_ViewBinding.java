/*
 * Finds each view that MineSettingActivity marks with @BindView in a layout tree, assigns it to
 * the matching field, and clears those fields again on unbind.
 */
package com.miveza.ccasst.module.mine.notify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

/**
 * ButterKnife.bind(this) in the activity's initView sets these fields up; unbind releases them.
 */
public class MineSettingActivity_ViewBinding implements Unbinder {
    private MineSettingActivity target;

    /**
     * Uses the window's decor view as the root, so the whole activity layout is searched.
     */
    @UiThread
    public MineSettingActivity_ViewBinding(MineSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType fails if an id is absent from the tree or its view is not the
     * expected class. The quoted field name is used only in that failure's message.
     */
    @UiThread
    public MineSettingActivity_ViewBinding(MineSettingActivity target, View source) {
        this.target = target;

        target.switchWifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'switchWifi'", ToggleButton.class);
        target.rlRevisePwd = Utils.findRequiredViewAsType(source, R.id.rl_revise_pwd, "field 'rlRevisePwd'", RelativeLayout.class);
        target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", Button.class);
        target.switchKeySound = Utils.findRequiredViewAsType(source, R.id.switch_key_sound, "field 'switchKeySound'", ToggleButton.class);
        target.switchCallingShake = Utils.findRequiredViewAsType(source, R.id.switch_calling_shake, "field 'switchCallingShake'", ToggleButton.class);
        target.switchMissCall = Utils.findRequiredViewAsType(source, R.id.switch_miss_call, "field 'switchMissCall'", ToggleButton.class);
        target.tvMissCallTip = Utils.findRequiredViewAsType(source, R.id.tv_miss_call_tip, "field 'tvMissCallTip'", TextView.class);
        target.tvCallServerTip = Utils.findRequiredViewAsType(source, R.id.tv_call_server_tip, "field 'tvCallServerTip'", TextView.class);
        target.switchCallServer = Utils.findRequiredViewAsType(source, R.id.switch_call_server, "field 'switchCallServer'", ToggleButton.class);
        target.switchCallingNetworkPoorShake = Utils.findRequiredViewAsType(source, R.id.switch_calling_network_poor_shake, "field 'switchCallingNetworkPoorShake'", ToggleButton.class);
    }

    /**
     * Can run only once: target is nulled before the fields, so a second call throws. Nulling the
     * view fields drops the activity's references to its views.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.switchWifi = null;
        target.rlRevisePwd = null;
        target.btnExit = null;
        target.switchKeySound = null;
        target.switchCallingShake = null;
        target.switchMissCall = null;
        target.tvMissCallTip = null;
        target.tvCallServerTip = null;
        target.switchCallServer = null;
        target.switchCallingNetworkPoorShake = null;
    }
}
