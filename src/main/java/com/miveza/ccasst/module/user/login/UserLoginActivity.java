/*
 * Login screen offering password sign-in or SMS-code sign-in on two pages of a ViewPager that does
 * not swipe, switched by a button that flips isLoginPwd. Both pages are inflated once in
 * initViewPager and kept by LoginPagerAdapter. They share the single login button, whose enabled
 * state switchLoginType recomputes on every switch. A login tap must pass the agreement checkbox,
 * then login() validates the fields of the current page and requestCodeOrLogin hands the call to
 * the presenter. The presenter answers through the View callbacks: loading dialog, success opening
 * the main screen, failure toast, or a countdown on the get-code button after a code is sent.
 */
package com.miveza.ccasst.module.user.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.UserBean;
import com.miveza.ccasst.data.entity.ValidBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.helper.RxHelper;
import com.miveza.ccasst.listener.CodeLoginTextChangeListener;
import com.miveza.ccasst.listener.CodeLoginTextChangeListener2;
import com.miveza.ccasst.listener.LayoutChangeListener;
import com.miveza.ccasst.listener.PhoneTextChangeListener;
import com.miveza.ccasst.listener.PwdLoginTextChangeListener;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.module.mine.WebViewActivity;
import com.miveza.ccasst.module.user.setting.PwdSettingActivity;
import com.miveza.ccasst.utils.AndroidBug5497Workaround;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.KeyBoardUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.CustomViewPager;
import com.miveza.ccasst.views.LoadingDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SpanUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录界面
 */
public class UserLoginActivity extends BaseMvpActivity<UserLoginContract.View, UserLoginContract.Presenter> implements UserLoginContract.View {

    @BindView(R.id.lv_logo)
    ImageView lvLogo;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.btnLoginType)
    TextView btnLoginType;
    @BindView(R.id.btnForgetPwd)
    TextView btnForgetPwd;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.lin_agree)
    View lin_agree;

    /**
     * Phone field of the password page; etPhone2 is the phone field of the code page, so each page
     * reads its own field.
     */
    private EditText etPhone;
    private EditText etPassword;
    private EditText etPhone2;
    private EditText etAuthCode;

    private boolean isLoginPwd = true; //是否是密码登录
    private TextView btnGetAuthCode;
    private LoadingDialog loadingDialog;
    /**
     * Password handed over through the "pwd" extra and prefilled into etPassword; it is set to
     * null the first time the password is shown as plain text.
     */
    private String userPwd;

    /**
     * Loaded in initView and played on lin_agree when login is tapped without the agreement
     * checked.
     */
    private Animation agreeAnimation;


    /**
     * 跳转到登录界面
     *
     * @param context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到登录界面并传递密码
     *
     * @param context
     * @param pwd
     */
    public static void startActivity(Context context, String pwd) {
        // The "pwd" extra is read back in initViewPager into userPwd and prefilled into the
        // password field.
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("pwd", pwd);
        context.startActivity(intent);
    }

    @Override
    public UserLoginContract.Presenter createPresenter() {
        return new UserLoginPresenter();
    }

    @Override
    protected void beforeInit() {
        super.beforeInit();

        //如果之前已登录其他账号，则退出登录，清空登录状态
        UserUtils.getInstance().exitLogin(this);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_user_login;
    }

    @Override
    protected boolean isShowFloatingView() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The status bar is made transparent, so the logo gets a top margin equal to the bar
        // height to stay below it; light mode keeps the bar icons readable on a light background.
        BarUtils.transparentStatusBar(this);
        BarUtils.addMarginTopEqualStatusBarHeight(lvLogo);
        BarUtils.setStatusBarLightMode(this, true);

        if (AppUtils.isFullScreen(this)) {
            AndroidBug5497Workaround.assistActivity(this); //全面屏适配
        }

        //拦截ScrollView的触摸事件
        scrollView.setOnTouchListener((v, event) -> {
            // Returning true consumes the event, so the ScrollView's own onTouchEvent never runs
            // and a drag cannot scroll it; the layout-change listener below is left to adjust the
            // content when the keyboard appears.
            return true;
        });

        //设置键盘弹框根据内容变化而变化
        scrollView.addOnLayoutChangeListener(new LayoutChangeListener(content, lvLogo));

        initViewPager();

        initRegisterAgreement();

        agreeAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_agree_shake);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //关闭除当前界面外的所有界面
        ActivityUtils.finishAllActivitiesExceptNewest();
    }

    /**
     * 初始化注册界面提示信息
     */
    private void initRegisterAgreement() {
        // Without LinkMovementMethod the ClickableSpans below would draw but never receive clicks;
        // the transparent highlight hides the background flash on a tapped link.
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
        tvHint.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        // SpanUtils applies setClickSpan to the text appended just before it, so only the two
        // document names become links, and the intro text and the "and" between them stay plain.
        SpannableStringBuilder builder = new SpanUtils().append(getString(R.string.login_agreement))
                .append(getString(R.string.user_agreement))
                .setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String title =  getString(R.string.user_registeration);
                String url = "https://app.company.example:9443/ccagent/App_agreement.html";
                // Opens the agreement page in the in-app WebViewActivity, titled from the string
                // resource.
                WebViewActivity.startActivity(UserLoginActivity.this, title, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link red with no underline, overriding the default link styling.
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
            }
        }).append(getString(R.string.str_and))
                .append(getString(R.string.private_protocol)).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                    String title = getString(R.string.privater_protocol);
                    String url = "https://app.company.example:9443/ccagent/ccagent_private_protocol_new.html";
                    WebViewActivity.startActivity(UserLoginActivity.this, title, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setUnderlineText(false);
            }
        }).create();
        tvHint.setText(builder);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Both pages are reachable only through switchLoginType, which keeps isLoginPwd, the page
        // index and the button labels in step.
        viewPager.disableScroll(); //禁止ViewPager滑动，只接收点击切换
        LayoutInflater inflater = getLayoutInflater();

        String account = UserUtils.getInstance().getAccount();

        // May be null when the screen was opened by the one-argument startActivity; setText(null)
        // later leaves the field empty.
        userPwd = getIntent().getStringExtra("pwd");

        /* ----------------------密码登录界面---------------------- */
        View loginPwdView = inflater.inflate(R.layout.login_password, null);
        etPhone = loginPwdView.findViewById(R.id.etPhone);
        etPassword = loginPwdView.findViewById(R.id.etPassword);
        CheckBox checkBox = loginPwdView.findViewById(R.id.checkbox);
        ImageView ivCleanPhone = loginPwdView.findViewById(R.id.ivCleanPhone);
        // The clear icon shows only while the field has focus and holds at least one character.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> ivCleanPhone.setVisibility(hasFocus
                && etPhone.getText().length() > 0 ? View.VISIBLE : View.GONE));
        //设置密码可见性按钮切换监听
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The first time the password is revealed, a password that came in through the
                // intent is wiped instead of shown; userPwd is then nulled, so later reveals show
                // what the user typed.
                if (!TextUtils.isEmpty(userPwd)) {
                    etPassword.setText("");
                    userPwd = null;
                }
                //显示密码
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //隐藏密码
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Changing the transformation method resets the cursor, so focus is requested and the
            // cursor is put back at the end of the text.
            etPassword.requestFocus();
            etPassword.setSelection(etPassword.getText().length());
        });
        //清空按钮点击监听
        ivCleanPhone.setOnClickListener(v -> etPhone.setText(""));

        /* ----------------------验证码登录界面---------------------- */
        View authCodeView = inflater.inflate(R.layout.login_code, null);
        etPhone2 = authCodeView.findViewById(R.id.etPhone);
        etAuthCode = authCodeView.findViewById(R.id.etAuthCode);
        btnGetAuthCode = authCodeView.findViewById(R.id.btnGetCode);
        ImageView ivCleanCode = authCodeView.findViewById(R.id.ivCleanPhone);
        //清空按钮点击监听
        ivCleanCode.setOnClickListener(v -> etPhone2.setText(""));
        etPhone2.setOnFocusChangeListener((v, hasFocus) -> ivCleanCode.setVisibility(hasFocus
                && etPhone2.getText().length() > 0 ? View.VISIBLE : View.GONE));

        /**
         * 同步两页手机号输入框
         * 密码、验证码登录按钮可用性监听
         * 验证码可用性监听
         */
        etPhone.addTextChangedListener(new PhoneTextChangeListener(etPhone2, ivCleanPhone));
        // All watchers are attached before the fields are prefilled at the end of this method, so
        // the setText calls for the account and password also reach these listeners.
        etPhone2.addTextChangedListener(new PhoneTextChangeListener(etPhone, ivCleanCode));
        etPhone.addTextChangedListener(new PwdLoginTextChangeListener(etPhone, etPassword, btnLogin));
        etPassword.addTextChangedListener(new PwdLoginTextChangeListener(etPhone, etPassword, btnLogin));
        etPhone2.addTextChangedListener(new CodeLoginTextChangeListener(etPhone2, etAuthCode, btnLogin));
        etPhone2.addTextChangedListener(new CodeLoginTextChangeListener2(etPhone2, btnGetAuthCode));
        etAuthCode.addTextChangedListener(new CodeLoginTextChangeListener(etPhone2, etAuthCode, btnLogin));
        //获取验证码点击监听
        btnGetAuthCode.setOnClickListener(v -> {
            // The same checks as login() run before asking for a code: an empty phone and a badly
            // formatted phone each get their own toast, and only a valid number reaches the
            // presenter.
            String phone = etPhone2.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                //显示手机号为空提示
                ToastUtils.showToast(this, R.string.input_phone_hint);
            } else if (!RegexUtils.isMobileSimple(phone)) {
                //显示手机号格式错误提示
                ToastUtils.showToast(this, R.string.input_phone_error_hint);
            } else {
                //获取验证码
                requestCodeOrLogin(true, false, phone, null);
            }
        });

        /* ----------------------设置登录账号---------------------- */
        etPhone.setText(account);
        // Places the cursor after the prefilled account so typing continues at the end.
        etPhone.setSelection(etPhone.getText().length());
        etPassword.setText(userPwd);

        // Index 0 is the password page and index 1 the code page, matching the setCurrentItem
        // calls in switchLoginType.
        List<View> viewList = new ArrayList<>();
        viewList.add(loginPwdView);
        viewList.add(authCodeView);

        viewPager.setAdapter(new LoginPagerAdapter(viewList));
    }

    @Override
    public void showLoading(String loadingMsg) {
        // Overwrites any earlier dialog reference, so stopLoading dismisses only the most recently
        // shown dialog.
        loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, loadingMsg);
    }

    @Override
    public void stopLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoadSuccess(UserBean userBean) {
        // Opens the main screen and closes this one, so back does not return to login.
        MainActivity.startActivity(this);
        finish();

    }

    @Override
    public void onLoadFailed(ApiException exception) {
        // Closes the loading dialog before showing the server's message from the exception.
        stopLoading();
        ToastUtils.showToast(this, exception.message);
    }

    @Override
    public void onGetCodeSuccess(ValidBean validBean) {
        ToastUtils.showToast(this, getString(R.string.get_cdoe_success_hint));
        // Disabled at once so the code cannot be requested again while the countdown runs;
        // countdownEnd enables it again.
        btnGetAuthCode.setEnabled(false);
        // The countdown length comes from the server's ttl in validBean; each tick writes
        // secondsLeft into the button text, and the end callback restores the original label.
        Disposable disposable = RxHelper.countdown(validBean.getTtl(), new RxHelper.CountdownListener() {
            @Override
            public void countdown(Long secondsLeft) {
                btnGetAuthCode.setText(ResHelper.getString(R.string.format_second_1,secondsLeft));
            }

            @Override
            public void countdownEnd() {
                btnGetAuthCode.setEnabled(true);
                btnGetAuthCode.setText(ResHelper.getString(R.string.get_auth_code));
            }
        });
        // Added to the same composite the presenter requests use, so the countdown is disposed
        // together with them.
        mCompositeDisposable.add(disposable);
    }

    @OnClick({R.id.btnLoginType, R.id.btnForgetPwd, R.id.btnLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //登录类型切换
            case R.id.btnLoginType:
                switchLoginType();
                break;
            //忘记密码
            case R.id.btnForgetPwd:
                PwdSettingActivity.startActivity(this, true);
                break;
            case R.id.btnLogin:
                // The agreement checkbox is checked before any field validation: an unchecked box
                // gets a toast and a shake of the agreement row, and login() is not reached.
                if(!cb_agree.isChecked()) {
                    // 勾选同意后在进行登录
                    ToastUtils.showToast(this,"请勾选同意后再进行登录");
                    lin_agree.startAnimation(agreeAnimation);
                    return;
                }
                // Hides the keyboard so the toast or loading dialog is not covered.
                KeyBoardUtils.hideSoftInput(this, view);
                //登录
                login();
                break;
        }
    }

    /**
     * 切换登录类型
     */
    private void switchLoginType() {
        // The type button always names the other mode, and forgot-password is shown only in
        // password mode.
        if (isLoginPwd) {
            //切换到验证码登录
            btnLoginType.setText(R.string.password_login);
            btnForgetPwd.setVisibility(View.GONE);
            viewPager.setCurrentItem(1);
            isLoginPwd = false;

            // btnLogin is shared by both pages, so its enabled state is recomputed from the fields
            // of the page being switched to: the code page needs a valid phone and a code of at
            // least 4 characters. For example a valid phone with code "123" keeps the button
            // disabled.
            String phone = etPhone2.getText().toString().trim();
            String authCode = etAuthCode.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || !RegexUtils.isMobileSimple(phone)
                    || TextUtils.isEmpty(authCode) || authCode.length() < 4) {
                //禁用登录按钮
                btnLogin.setEnabled(false);
            } else {
                //开启登录按钮
                btnLogin.setEnabled(true);
            }

        } else {
            //切换到密码登录
            btnLoginType.setText(R.string.auth_code_login);
            btnForgetPwd.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0);
            isLoginPwd = true;
            // The password page needs a valid phone and a password of at least 6 characters;
            // "abc12" (5 characters) disables the button even with a valid phone.
            String phone = etPhone.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || !RegexUtils.isMobileSimple(phone)
                    || TextUtils.isEmpty(password) || password.length() < 6) {
                //禁用登录按钮
                btnLogin.setEnabled(false);
            } else {
                //开启登录按钮
                btnLogin.setEnabled(true);
            }
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Reads only the current page's fields; the unused one of password and authCode stays "",
        // so requestCodeOrLogin always gets the value matching isLoginPwd.
        String phone;
        String password = "";
        String authCode = "";
        if (isLoginPwd) {
            //密码登录
            phone = etPhone.getText().toString().trim();
            password = etPassword.getText().toString().trim();
        } else {
            //验证码登录
            phone = etPhone2.getText().toString().trim();
            authCode = etAuthCode.getText().toString().trim();
        }
        // Checks run in order and stop at the first failure with its own toast: empty phone, phone
        // format, then the password or code rules.
        if (TextUtils.isEmpty(phone)) {
            //显示手机号为空提示
            ToastUtils.showToast(this, R.string.input_phone_hint);
        } else if (!RegexUtils.isMobileSimple(phone)) {
            //显示手机格式错误提示
            ToastUtils.showToast(this, R.string.input_phone_error_hint);
        } else if (isLoginPwd) {
            //密码登录类型时需要判断密码格式
            if (TextUtils.isEmpty(password)) {
                //显示密码为空提示
                ToastUtils.showToast(this, R.string.input_password_hint);
            } else if (!RegexUtils.isMatch("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$", password)) {
                //显示密码格式错误提示
                ToastUtils.showToast(this, R.string.input_password_format_hint);
            } else {
                //密码登录
                requestCodeOrLogin(false, isLoginPwd, phone, password);
            }
        } else {
            // Only emptiness is checked for the code here; the length rule applies only to the
            // button's enabled state in switchLoginType.
            if (TextUtils.isEmpty(authCode)) {
                //显示验证码为空提示
                ToastUtils.showToast(this, R.string.hint_register_code);
            } else {
                //验证码登录
                requestCodeOrLogin(false, isLoginPwd, phone, authCode);
            }
        }
    }

    /**
     * 根据操作类型获取验证码或登录
     *
     * @param isGetCode 是否是获取验证码操作
     * @param isLoginPwd 是否密码登录
     * @param mobile 手机号
     * @param passwordOrAuthCode 密码或验证码
     */
    private void requestCodeOrLogin(boolean isGetCode, boolean isLoginPwd, String mobile, String passwordOrAuthCode) {
        // Sends the call to the matching presenter method, with mCompositeDisposable so the
        // request can be cancelled together with the activity.
        if (isGetCode) {
            //请求获取验证码
            getPresenter().getAuthCode(mCompositeDisposable, mobile);
        } else {
            // The parameter isLoginPwd, not the field, chooses between the two calls; login()
            // passes the field's current value, and the get-code path passes false, which is
            // ignored there.
            if (isLoginPwd) {
                //密码登录
                getPresenter().login(mCompositeDisposable, mobile, passwordOrAuthCode);
            } else {
                //验证码登录
                getPresenter().smsLogin(mCompositeDisposable, mobile, passwordOrAuthCode);
            }
        }
    }

    /**
     * ViewPager适配器
     */
    private class LoginPagerAdapter extends PagerAdapter {

        /**
         * Both page views are built up front and kept here for the adapter's whole lifetime.
         */
        private List<View> viewList;

        LoginPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough to match a view to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in viewList, so the same EditText instances,
            // their text and their listeners come back when the page is shown again.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    }

}
