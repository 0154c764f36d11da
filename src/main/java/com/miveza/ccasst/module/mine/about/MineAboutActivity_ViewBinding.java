/*
 * Finds each of the about screen's view fields in a root view by id and assigns it, then clears
 * them all again on unbind. The one-argument constructor uses the window's decor view as the root.
 * findRequiredViewAsType fails when an id is absent or the view has the wrong type, and puts the
 * quoted field name in its message.
 */
package com.miveza.ccasst.module.mine.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class MineAboutActivity_ViewBinding implements Unbinder {
    private MineAboutActivity target;

    public MineAboutActivity_ViewBinding(MineAboutActivity target) {
        // The decor view holds the layout's views only after the content view has been set, so
        // binding must come after that.
        this(target, target.getWindow().getDecorView());
    }

    public MineAboutActivity_ViewBinding(MineAboutActivity target, View source) {
        this.target = target;

        target.tvDetectionUpdate = Utils.findRequiredViewAsType(source, R.id.tv_detection_update, "field 'tvDetectionUpdate'", TextView.class);
        target.ivRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'ivRed'", ImageView.class);
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
        target.lvLogo = Utils.findRequiredViewAsType(source, R.id.lv_logo, "field 'lvLogo'", ImageView.class);
        target.tvCompanyUse = Utils.findRequiredViewAsType(source, R.id.tv_company_use, "field 'tvCompanyUse'", TextView.class);
        target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
        target.tvUserAgent = Utils.findRequiredViewAsType(source, R.id.tv_user_agent, "field 'tvUserAgent'", TextView.class);
        target.tvPrivateProtocol = Utils.findRequiredViewAsType(source, R.id.tv_private_protocol, "field 'tvPrivateProtocol'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled, so a second unbind throws
        // instead of running again.
        MineAboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every view field lets the activity stop referencing the old view tree.
        target.tvDetectionUpdate = null;
        target.ivRed = null;
        target.tvAppVersion = null;
        target.lvLogo = null;
        target.tvCompanyUse = null;
        target.tvCompany = null;
        target.tvUserAgent = null;
        target.tvPrivateProtocol = null;
    }
}
