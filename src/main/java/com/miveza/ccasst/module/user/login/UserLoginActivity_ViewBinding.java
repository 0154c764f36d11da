/*
 * Binds the login activity's annotated view fields from a root view, and routes clicks on the
 * login-type, forgot-password and login buttons to its onViewClicked through
 * DebouncingOnClickListener. unbind reverses this by nulling the fields and removing the
 * listeners, and it may run only once per binding.
 */
package com.miveza.ccasst.module.user.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.CustomViewPager;

/**
 * UserLoginActivity ViewBinding
 */
public class UserLoginActivity_ViewBinding implements Unbinder {

    private UserLoginActivity target;

    private View loginTypeClickView;
    private View forgetPwdClickView;
    private View loginClickView;

    @UiThread
    public UserLoginActivity_ViewBinding(UserLoginActivity target) {
        // Uses the window's decor view as the root, so every bound id must be somewhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserLoginActivity_ViewBinding(UserLoginActivity target, View source) {
        this.target = target;
        // Each findRequired call throws if the id is missing or of the wrong type, and its
        // description text goes into that exception's message.
        target.lvLogo = Utils.findRequiredViewAsType(source, R.id.lv_logo,
                "field 'lvLogo'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager,
                "field 'viewPager'", CustomViewPager.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content,
                "field 'content'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView,
                "field 'scrollView'", ScrollView.class);

        View loginTypeView = Utils.findRequiredView(source, R.id.btnLoginType, "field " +
                "'btnLoginType' and method 'onViewClicked'");
        target.btnLoginType = Utils.castView(loginTypeView, R.id.btnLoginType,
                "field 'btnLoginType'", TextView.class);
        // The clickable views are kept in fields so unbind can remove their click listeners later.
        loginTypeClickView = loginTypeView;
        // DebouncingOnClickListener ignores a click that arrives right after another one, so a
        // double tap does not start two logins.
        loginTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View forgetPwdView = Utils.findRequiredView(source, R.id.btnForgetPwd, "field " +
                "'btnForgetPwd' and method 'onViewClicked'");
        target.btnForgetPwd = Utils.castView(forgetPwdView, R.id.btnForgetPwd,
                "field 'btnForgetPwd'", TextView.class);
        forgetPwdClickView = forgetPwdView;
        forgetPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View loginView = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' " +
                "and method 'onViewClicked'");
        target.btnLogin = Utils.castView(loginView, R.id.btnLogin,
                "field 'btnLogin'", Button.class);
        loginClickView = loginView;
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint,
                "field 'tvHint'", TextView.class);
        target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree,
                "field 'cb_agree'", CheckBox.class);
        target.lin_agree = Utils.findRequiredView(source, R.id.lin_agree, "field " +
                "'lin_agree'");

    }

    @Override
    public void unbind() {
        UserLoginActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the activity from holding its views after unbinding.
        target.lvLogo = null;
        target.viewPager = null;
        target.content = null;
        target.scrollView = null;
        target.btnLoginType = null;
        target.btnForgetPwd = null;
        target.btnLogin = null;
        target.tvHint = null;
        target.cb_agree = null;
        target.lin_agree = null;

        // Removing the listeners drops the anonymous classes, which hold a reference to the
        // activity.
        loginTypeClickView.setOnClickListener(null);
        loginTypeClickView = null;
        forgetPwdClickView.setOnClickListener(null);
        forgetPwdClickView = null;
        loginClickView.setOnClickListener(null);
        loginClickView = null;

    }

}
