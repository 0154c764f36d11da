/*
 * Drives the sign-in screens under Robolectric: a signed-out launch, password and SMS sign-in,
 * form checks on the phone field, and a password reset that ends in a new sign-in. Tests that need
 * the server call TestApp.backend() first and use the BackendServer it returns to count requests
 * or read the SMS code it stored. Server results are polled with waitUntil rather than checked
 * right after a click, while form errors are asserted at once.
 */
package com.miveza.ccasst.module.user.login;

import android.widget.EditText;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.entry.EntryActivity;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.module.user.setting.PwdSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.PASSWORD;
import static com.miveza.ccasst.TestApp.PHONE;
import static com.miveza.ccasst.TestApp.text;
import static com.miveza.ccasst.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * setup() creates, starts and resumes the login screen directly, without going through the
     * launcher.
     */
    private static UserLoginActivity openLogin() {
        return Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    @Test
    public void signedOutUserIsSentFromTheLauncherToLogin() {
        TestApp.backend();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // No assertion follows: the test rests on next() yielding a UserLoginActivity started from
        // the entry screen.
        TestApp.next(entry, UserLoginActivity.class);
    }

    @Test
    public void passwordSignInOpensTheMainScreenWithTheHomePageFromTheServer() {
        MainActivity main = TestApp.signIn();
        // The home page fields come from the server, so the bulletin is awaited first; once it
        // shows, the company name and short number are read without waiting.
        waitUntil(() -> text(main, R.id.tvBulletin).equals("系统维护通知"));
        assertEquals("示例呼叫中心有限公司", text(main, R.id.tvCompanyName));
        assertEquals("8001", text(main, R.id.tvShortNumber));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStaysOnLogin() {
        TestApp.backend();
        UserLoginActivity login = openLogin();
        TestApp.submitPassword(login, PHONE, "wrong1234");
        // The toast carries the server's message, so it is polled for; the screen must still be
        // open afterwards.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyOrMalformedPhoneIsRefusedByTheFormWithoutARequest() {
        BackendServer server = TestApp.backend();
        // The count is taken before the login screen opens, so a request made while opening it
        // would also fail the final check.
        int before = server.requestCount();
        UserLoginActivity login = openLogin();
        TestApp.submitPassword(login, "", PASSWORD);
        assertEquals(login.getString(R.string.input_phone_hint), ShadowToast.getTextOfLatestToast());
        // A five-digit number is not empty, so it gets the format error rather than the
        // empty-field hint.
        TestApp.submitPassword(login, "12345", PASSWORD);
        assertEquals(login.getString(R.string.input_phone_error_hint), ShadowToast.getTextOfLatestToast());
        // An unchanged count shows neither refused submission reached the server.
        assertEquals(before, server.requestCount());
    }

    @Test
    public void smsSignInWithTheCodeTheServerSent() {
        BackendServer server = TestApp.backend();
        UserLoginActivity login = openLogin();
        TestApp.click(login.findViewById(R.id.btnLoginType));
        ((EditText) login.findViewById(R.id.etPhone)).setText(PHONE);
        TestApp.click(login.findViewById(R.id.btnGetCode));
        // The code exists only once the server has handled the get-code request, so it is read
        // from the server's store after polling.
        waitUntil(() -> server.store().smsCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.etAuthCode)).setText(server.store().smsCode(PHONE));
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        TestApp.click(login.findViewById(R.id.btnLogin));
        // Sign-in has succeeded once the login screen finishes; the main screen must be what it
        // started.
        waitUntil(login::isFinishing);
        TestApp.next(login, MainActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeThenSignsIn() {
        BackendServer server = TestApp.backend();
        UserLoginActivity login = openLogin();
        TestApp.click(login.findViewById(R.id.btnForgetPwd));
        PwdSettingActivity reset = TestApp.next(login, PwdSettingActivity.class);
        ((EditText) reset.findViewById(R.id.etPhone)).setText(PHONE);
        TestApp.click(reset.findViewById(R.id.btnGetCode));
        waitUntil(() -> server.store().smsCode(PHONE) != null);
        ((EditText) reset.findViewById(R.id.etAuthCode)).setText(server.store().smsCode(PHONE));
        ((EditText) reset.findViewById(R.id.etNewPassword)).setText("new2pass");
        ((EditText) reset.findViewById(R.id.etNewPassword2)).setText("new2pass");
        TestApp.click(reset.findViewById(R.id.btnConfirm));
        waitUntil(reset::isFinishing);

        // Signing in with the new password on the login screen that the reset opens shows the
        // server took the change.
        UserLoginActivity again = TestApp.next(reset, UserLoginActivity.class);
        TestApp.submitPassword(again, PHONE, "new2pass");
        waitUntil(again::isFinishing);
        TestApp.next(again, MainActivity.class);
    }
}
