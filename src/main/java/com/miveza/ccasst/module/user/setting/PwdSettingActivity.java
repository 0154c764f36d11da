/*
 * Resets a password with an SMS code. initView uses the isForget extra to pick the title and to
 * decide whether the number can be edited, prefills the stored account, and attaches one watcher
 * to all four fields along with the confirm button. Requesting a code disables the code button for
 * the server's TTL while a countdown runs. Confirming checks the fields in order and then sends
 * the number, code and new password. On success the login screen opens with the new password and
 * this screen closes; when signed in, a contact-plan stop event is posted first.
 */
package com.miveza.ccasst.module.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.ValidBean;
import com.miveza.ccasst.data.remote.ApiManager;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.event.LinkPlanAlertEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.helper.RxHelper;
import com.miveza.ccasst.listener.PwdSettingTextChangeListener;
import com.miveza.ccasst.module.user.login.UserLoginActivity;
import com.miveza.ccasst.utils.KeyBoardUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.blankj.utilcode.util.RegexUtils;

import io.reactivex.disposables.Disposable;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置密码界面：用短信验证码重置密码。
 * Opened from login's "forgot password" (isForget, signed out, any number) and from settings
 * (signed in, only the account's own number). After a reset the user signs in again with the new
 * password, which is handed to the login screen.
 */
public class PwdSettingActivity extends BaseActivity {

    /**
     * Boolean intent extra read in initView; when it is missing, the screen behaves as
     * forgot-password.
     */
    private static final String EXTRA_IS_FORGET = "isForget";

    private EditText etPhone;
    private EditText etAuthCode;
    private EditText etNewPassword;
    private EditText etNewPassword2;
    private TextView btnGetCode;
    private Button btnConfirm;

    /**
     * True when opened from login; it sets the title, decides whether the number field is locked,
     * and decides whether onResetSuccess posts the stop event.
     */
    private boolean isForget;
    /**
     * The last dialog shown by showLoading; stopLoading dismisses this one.
     */
    private LoadingDialog loadingDialog;

    /**
     * 跳转到设置密码界面
     *
     * @param context
     * @param isForget true：登录页忘记密码；false：设置页修改密码
     */
    public static void startActivity(Context context, boolean isForget) {
        Intent intent = new Intent(context, PwdSettingActivity.class);
        intent.putExtra(EXTRA_IS_FORGET, isForget);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pwd_setting;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected boolean isShowFloatingView() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Defaults to true, so an intent without the extra gets forgot-password behavior with an
        // editable number.
        isForget = getIntent().getBooleanExtra(EXTRA_IS_FORGET, true);
        tvTitle.setText(isForget ? R.string.start_pwd_forget_title : R.string.start_pwd_change_title);

        etPhone = findViewById(R.id.etPhone);
        etAuthCode = findViewById(R.id.etAuthCode);
        etNewPassword = findViewById(R.id.etNewPassword);
        etNewPassword2 = findViewById(R.id.etNewPassword2);
        btnGetCode = findViewById(R.id.btnGetCode);
        btnConfirm = findViewById(R.id.btnConfirm);

        PwdSettingTextChangeListener listener = new PwdSettingTextChangeListener(etPhone, etAuthCode,
                etNewPassword, etNewPassword2, btnConfirm);
        etPhone.addTextChangedListener(listener);
        etAuthCode.addTextChangedListener(listener);
        etNewPassword.addTextChangedListener(listener);
        etNewPassword2.addTextChangedListener(listener);

        // The stored account is filled in for both modes; in forgot-password mode the user can
        // replace it. The cursor is then moved to the end of the number.
        etPhone.setText(UserUtils.getInstance().getAccount());
        etPhone.setSelection(etPhone.getText().length());
        // Signed in, the password being changed is the account's own, so its number is fixed.
        if (!isForget) {
            etPhone.setEnabled(false);
        }

        btnGetCode.setOnClickListener(v -> getAuthCode());
        btnConfirm.setOnClickListener(v -> {
            KeyBoardUtils.hideSoftInput(this, v);
            resetPassword();
        });
    }

    /**
     * 获取验证码
     */
    private void getAuthCode() {
        String phone = etPhone.getText().toString().trim();
        // An empty field and a malformed number get different hints, and neither sends a request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.input_phone_hint);
            return;
        } else if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showToast(this, R.string.input_phone_error_hint);
            return;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("user", phone);
        ApiManager.getInstance().getAuthCode(map, new MyObserver<ValidBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The disposable joins the activity's composite, and the loading dialog appears as
                // soon as the request is subscribed.
                mCompositeDisposable.add(d);
                showLoading(getString(R.string.start_code_loading));
            }

            @Override
            public void onNext(ValidBean validBean) {
                stopLoading();
                onGetCodeSuccess(validBean);
            }

            @Override
            protected void onError(ApiException e) {
                stopLoading();
                // An error dismisses the dialog and shows the message; the code button stays
                // enabled for another try.
                ToastUtils.showToast(PwdSettingActivity.this, e.message);
            }
        });
    }

    /**
     * Same countdown as the login screen: the button stays disabled until the server's TTL runs
     * out.
     */
    private void onGetCodeSuccess(ValidBean validBean) {
        ToastUtils.showToast(this, getString(R.string.get_cdoe_success_hint));
        // The button is disabled before the countdown starts so it cannot be pressed in the gap;
        // countdownEnd enables it again and restores its label.
        btnGetCode.setEnabled(false);
        Disposable disposable = RxHelper.countdown(validBean.getTtl(), new RxHelper.CountdownListener() {
            @Override
            public void countdown(Long secondsLeft) {
                // Each tick writes the remaining seconds into the button text through
                // format_second_1.
                btnGetCode.setText(ResHelper.getString(R.string.format_second_1, secondsLeft));
            }

            @Override
            public void countdownEnd() {
                btnGetCode.setEnabled(true);
                btnGetCode.setText(ResHelper.getString(R.string.get_auth_code));
            }
        });
        mCompositeDisposable.add(disposable);
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        String phone = etPhone.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();
        String password = etNewPassword.getText().toString().trim();
        // All four inputs are trimmed, so spaces at either end are neither checked nor sent.
        String password2 = etNewPassword2.getText().toString().trim();
        // Only the first failing check shows a hint, and nothing is sent unless all six checks
        // pass. The password rule accepts 6 to 20 letters and digits that are neither all digits
        // nor all letters: abc123 passes, while 123456 and abcdef fail.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, R.string.input_phone_hint);
        } else if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showToast(this, R.string.input_phone_error_hint);
        } else if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast(this, R.string.hint_register_code);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.input_password_hint);
        } else if (!RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$", password)) {
            // The same rule the login screen applies to a password.
            ToastUtils.showToast(this, R.string.input_password_format_hint);
        } else if (!password.equals(password2)) {
            // Compared after the format check, so the second field only has to equal the first.
            ToastUtils.showToast(this, R.string.start_pwd_not_same);
        } else {
            TreeMap<String, Object> map = new TreeMap<>();
            map.put("user", phone);
            map.put("code", authCode);
            map.put("userpwd", password);
            ApiManager.getInstance().gssResetPwd(map, new MyObserver<Result>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                    showLoading(getString(R.string.start_reset_loading));
                }

                @Override
                public void onNext(Result result) {
                    stopLoading();
                    // The password captured by this call is passed on, so the value that was sent
                    // is the one handed to the login screen.
                    onResetSuccess(result, password);
                }

                @Override
                protected void onError(ApiException e) {
                    stopLoading();
                    ToastUtils.showToast(PwdSettingActivity.this, e.message);
                }
            });
        }
    }

    /**
     * The old session ends: contact-plan reminders stop and the login screen (which signs out in
     * its beforeInit) opens with the new password filled in.
     */
    private void onResetSuccess(Result result, String password) {
        // Shows the server's message, or the generic change_success text when that message is
        // empty.
        ToastUtils.showToast(this, TextUtils.isEmpty(result.getMessage())
                ? getString(R.string.change_success) : result.getMessage());
        // Only the signed-in path stops the contact-plan reminders, because the forgot-password
        // path starts signed out.
        if (!isForget) {
            LinkPlanAlertEvent event = new LinkPlanAlertEvent();
            event.setStart(false);
            EventBus.getDefault().post(event);
        }
        UserLoginActivity.startActivity(this, password);
        // Finished after the login screen is started, so pressing back on login does not return
        // here.
        finish();
    }

    private void showLoading(String message) {
        loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, message);
    }

    /**
     * Dismisses the last dialog shown, if any. The field is not cleared, so a later call reaches
     * that same dialog again.
     */
    private void stopLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
