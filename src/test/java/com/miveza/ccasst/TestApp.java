package com.miveza.ccasst;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.module.user.login.UserLoginActivity;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job tests' shared start: the stand-in backend with the app pointed at it, and a user signed
 * in through the app's own login screen.
 */
public final class TestApp {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "abc123456";

    private static BackendServer server;
    private static String baseUrl;
    private static ServiceController<CallService> callService;

    private TestApp() {
    }

    /**
     * Starts the stand-in backend (once per run; its store starts again from the seed each time)
     * and points the app's base-URL setting at it.
     */
    public static BackendServer backend() {
        if (server == null) {
            server = new BackendServer();
            try {
                baseUrl = server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        server.reset();
        // A new default bus: the screens of earlier tests are never destroyed, so they would stay
        // subscribed and keep reloading (and laying out) behind this test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        SPUtils.getInstance().put("base_url", baseUrl);
        // The device id the app keeps after its first run (Robolectric's MediaDrm has none to give).
        SPUtils.getInstance("config").put("deviceId", "robolectric-device");
        return server;
    }

    /** Runs the main looper until the condition holds; requests run on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Taps the view and lets the main looper run, as a real tap would: ButterKnife ignores a second
     * tap until a runnable it posts has run.
     */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the password page of the login screen and taps the login button. */
    public static void submitPassword(UserLoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login.findViewById(R.id.btnLogin));
    }

    /** The next screen the activity started, opened the way the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs the test user in through the login screen and returns the main screen it opens. */
    public static MainActivity signIn() {
        backend();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        submitPassword(login, PHONE, PASSWORD);
        waitUntil(login::isFinishing);
        return next(login, MainActivity.class);
    }

    /**
     * Signs in a seat the server has online: the main screen starts CallService, which is started
     * here as the system would; returns once the SIP engine stand-in has registered the account.
     * End the test with {@link #stopCallService()}.
     */
    public static MainActivity signInOnline() {
        return signInOnline(PHONE, PASSWORD);
    }

    /** {@link #signInOnline()} for another seat of the seed. */
    public static MainActivity signInOnline(String phone, String password) {
        backend().store().account(phone).sipStatus = true;
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        submitPassword(login, phone, password);
        waitUntil(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        callService = Robolectric.buildService(CallService.class, startedService(CallService.class)).create().startCommand(0, 1);
        waitUntil(() -> UserUtils.getInstance().isSipRegister());
        return main;
    }

    /** Stops the CallService signInOnline started (it hangs up and unregisters), if any. */
    public static void stopCallService() {
        if (callService != null) {
            callService.destroy();
            callService = null;
        }
    }

    /** Waits until the app asks to start a service of the type and returns that intent. */
    public static Intent startedService(Class<? extends Service> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; found[0] == null && (i = app.getNextStartedService()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
