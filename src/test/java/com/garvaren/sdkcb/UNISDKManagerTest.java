/*
 * Runs the SIP SDK through one full call on the local address: init, register an account, place a
 * call and hang up. Results are checked through the callback. Callbacks can come from other
 * threads, so registration is signalled through a latch, and call states for call id 0 are queued
 * for awaitState to consume in order.
 */
package com.garvaren.sdkcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garvaren.sdk.union400;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric's class loader, like every test here: the native library loads into one loader per JVM.
@RunWith(RobolectricTestRunner.class)
public class UNISDKManagerTest {
    private final CountDownLatch registered = new CountDownLatch(1);
    private final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();

    @Test
    public void registersCallsAndHangsUp() throws Exception {
        UNISDKManager.initUNISDKManager();
        UNISDKManager sdk = UNISDKManager.getUnisdkManager();
        sdk.setCBInterface(new ICallback() {
            @Override public void inCommingCall(int id, String info) { }
            @Override public void call_state(int id, int[] values) {
                if (id == 0) {
                    // values[1] is queued as the state code, and only for call id 0.
                    states.add(values[1]);
                }
            }
            @Override public void uni_reg_state2(int acc, int[] values) {
                // Only a status of 200 in values[1] counts as registered. Any other report is
                // ignored, so a failed registration shows up as the 5-second await timing out.
                if (values[1] == 200) {
                    registered.countDown();
                }
            }
            @Override public void uni_on_dtmf_digit(char c) { }
        });
        sdk.initSip("127.0.0.1", "8001", "secret", 0, 5060, 4);
        // The result of initSip is checked through union400's flag, which must read 1 afterwards.
        assertEquals(1, union400.isInitOk());

        assertEquals(0, sdk.registerAcc("127.0.0.1", "8001", "secret", 5060, true));
        assertTrue("not registered", registered.await(5, TimeUnit.SECONDS));

        assertEquals(0, sdk.makeCall("1001", "127.0.0.1", "5060"));
        // Each awaitState throws away queued states until it finds its own. These waits must
        // therefore follow the order the SDK reports states in: a 5 queued ahead of the 3 would be
        // dropped while looking for the 3.
        awaitState(3);
        awaitState(5);
        sdk.hangUpAll();
        awaitState(6);
    }

    /**
     * The 5-second deadline is fixed before the loop, so a stream of unwanted states cannot extend
     * the wait. A poll that runs out of time returns null, which fails with the wanted state in
     * the message.
     */
    private void awaitState(int want) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        Integer s;
        do {
            s = states.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            assertNotNull("no call state " + want, s);
        } while (s != want);
    }
}
