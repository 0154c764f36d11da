/*
 * Tests follow the seat's SIP online state from the server to CallService and the home line
 * switch. A seat marked online at the server gets the service started and registered after
 * sign-in. An away seat gets no service until the home switch brings it online, and switching off
 * sets the server state to away and stops the service. The service field holds whichever
 * controller a test started, so the @After method destroys it even when a test fails midway.
 */
package com.miveza.ccasst.module.home;

import android.content.Intent;
import android.widget.ToggleButton;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.PASSWORD;
import static com.miveza.ccasst.TestApp.PHONE;
import static com.miveza.ccasst.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoOnlineTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private ServiceController<CallService> service;

    @After
    public void stop() {
        // A test that destroyed the service itself sets the field to null, so the service is not
        // destroyed twice.
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void seatOnlineAtTheServerRegistersItsSipAccountOnceSignedIn() {
        BackendServer server = TestApp.backend();
        // The state is set before signing in, because the main screen reads it from the server
        // after sign-in.
        server.store().account(PHONE).sipStatus = true;
        MainActivity main = TestApp.signInAs(PHONE, PASSWORD);

        // The main screen starts the call service once it has the seat's state from the server.
        service = TestApp.callService();
        // 200 is the SIP OK status, which the tests take as a successful registration.
        assertEquals(200, CallService.sSipRegisterState);
        waitUntil(((ToggleButton) main.findViewById(R.id.switchLine))::isChecked);
    }

    @Test
    public void awaySeatGoesOnlineWithTheHomeSwitchAndAwayAgain() {
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signIn();
        // The seat is away at the server: no call service, no registration.
        for (Intent started : app.getAllStartedServices()) {
            assertNotEquals(CallService.class.getName(), started.getComponent().getClassName());
        }
        assertFalse(UserUtils.getInstance().isSipRegister());

        service = TestApp.goOnline(main);
        assertTrue(server.store().account(PHONE).sipStatus);
        assertEquals(200, CallService.sSipRegisterState);

        ToggleButton online = main.findViewById(R.id.switchLine);
        waitUntil(online::isChecked);
        TestApp.click(online);
        waitUntil(() -> !server.store().account(PHONE).sipStatus);
        // Switching off must stop CallService; the stop is read from the application's stopped
        // services.
        Intent stopped = app.getNextStoppedService();
        assertEquals(CallService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        // Clearing the field keeps the @After method from destroying the service again.
        service = null;
        assertFalse(UserUtils.getInstance().isSipRegister());
    }
}
