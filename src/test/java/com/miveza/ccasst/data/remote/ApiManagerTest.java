/*
 * Sends ApiManager requests to the test backend through the app's real request and error handling.
 * It covers saving settings and reading them back, a request signed with a replaced token that
 * ends the session, and a request made with no network. Each request reports into an Outcome, and
 * waitUntil runs the main looper until that outcome holds either a value or an error.
 */
package com.miveza.ccasst.data.remote;

import android.content.Context;
import android.net.ConnectivityManager;

import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SetupStateBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.data.remote.observer.MyObserver;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.module.user.login.UserLoginActivity;
import com.miveza.ccasst.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    /** Keeps what a request ends with: its value or its error. */
    private static class Outcome<T> extends MyObserver<T> {
        /**
         * Atomic holders make a result set on any thread visible to the test thread that polls
         * done.
         */
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<ApiException> error = new AtomicReference<>();

        @Override
        public void onNext(T t) {
            value.set(t);
        }

        @Override
        protected void onError(ApiException e) {
            error.set(e);
        }

        /**
         * True once either side is set. A request that ended with neither would make waitUntil
         * time out after 15 seconds.
         */
        boolean done() {
            return value.get() != null || error.get() != null;
        }
    }

    @Test
    public void settingsSavedOnTheServerAreReadBack() {
        TestApp.signIn();
        TreeMap<String, Object> settings = new TreeMap<>();
        // Settings are sent as strings and are expected back as the same strings below.
        settings.put("onlywifi", "1");
        settings.put("keypadtone", "0");
        Outcome<Result> saved = new Outcome<>();
        ApiManager.getInstance().modifySetupStatus(settings, saved);
        waitUntil(saved::done);
        // "200" is the success code the backend puts in Result.
        assertEquals("200", saved.value.get().getResult());

        Outcome<SetupStateBean> read = new Outcome<>();
        // An empty map sends no extra parameters.
        ApiManager.getInstance().loadSetupStatus(new TreeMap<>(), read);
        waitUntil(read::done);
        assertEquals("1", read.value.get().getOnlywifi());
        assertEquals("0", read.value.get().getKeypadtone());
    }

    @Test
    public void aRequestWithAWrongSecretSignsTheUserOutToLogin() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signIn();
        // The server starts a new session, so the app's token no longer signs its requests.
        server.store().issueToken(TestApp.PHONE);
        Outcome<SetupStateBean> read = new Outcome<>();
        ApiManager.getInstance().loadSetupStatus(new TreeMap<>(), read);
        waitUntil(read::done);
        // The request with the old token ends as error 422. Handling that error signs the user out
        // and starts the login screen from main; next checks that this started screen is
        // UserLoginActivity.
        assertEquals("422", read.error.get().result);
        assertEquals("获取信息失败,请重新登录", read.error.get().message);
        assertFalse(UserUtils.getInstance().isLogin());
        TestApp.next(main, UserLoginActivity.class);
    }

    @Test
    public void noNetworkFailsAtOnceWithTheNetworkCode() {
        // backend() is still called so the store is reset and the base URL points at the server,
        // as in the other tests.
        TestApp.backend();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request ends with code 1002, the code ExceptionEngineTest
        // expects for no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Outcome<SetupStateBean> read = new Outcome<>();
        ApiManager.getInstance().loadSetupStatus(new TreeMap<>(), read);
        waitUntil(read::done);
        assertEquals("1002", read.error.get().result);
    }
}
