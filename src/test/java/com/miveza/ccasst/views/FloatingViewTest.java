/*
 * Checks the network badge that the main screen adds as a direct child of its decor view. Delay
 * values arrive as local broadcasts with a float DELAYED extra and set the badge's text and
 * background, but at most once per 2.5 s of uptime, so the first test advances Robolectric's clock
 * before each value it expects to show. The second test taps the badge to open PingDetailDialog,
 * drives its pings with a TestScheduler installed as RxJava's computation scheduler, and reads
 * both the chart data and the statistics rows.
 */
package com.miveza.ccasst.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.views.pingDetail.LineChartView;
import com.miveza.ccasst.views.pingDetail.PingDetailDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating network badge the base screens add, and the ping detail it opens. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewTest {

    @After
    public void realClocks() {
        // The scheduler handler is global to the process, so it is cleared to keep later tests on
        // real schedulers.
        RxJavaPlugins.reset();
    }

    /**
     * Only direct children of the decor view are searched, and a missing badge fails the test.
     */
    static FloatingView badge(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof FloatingView) {
                return (FloatingView) decor.getChildAt(i);
            }
        }
        throw new AssertionError("no network badge");
    }

    /** The delay CallService measured, broadcast the way it sends it. */
    private static void delay(Activity a, Float ms) {
        Intent intent = new Intent("com.miveza.ccasst.network_monitor");
        // A null value sends the broadcast without the extra, to test a missing reading.
        if (ms != null) {
            intent.putExtra("DELAYED", ms.floatValue());
        }
        LocalBroadcastManager.getInstance(a).sendBroadcast(intent);
        // The main looper is idled so the receiver has updated the badge before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The badge takes a new value at most once per 2.5 s of uptime. */
    private static void later() {
        // 2500 ms is exactly the throttle window, so the next value is accepted.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkQualityBroadcastsUpdateTheBadge() {
        MainActivity main = TestApp.signIn();
        FloatingView badge = badge(main);

        // Advancing first puts even the first value outside the window.
        later();
        delay(main, 30f);
        assertEquals("信号强 30ms", badge.getText().toString());
        assertEquals(R.drawable.icon_floating_signal_strong, shadowOf(badge.getBackground()).getCreatedFromResId());
        delay(main, 120f);
        // 120 ms came within the window, so the badge still reads 30 ms.
        assertEquals("信号强 30ms", badge.getText().toString());

        later();
        delay(main, 75.9f);
        // 75.9 is shown as 75, so the fraction is cut off, not rounded.
        assertEquals("信号弱 75ms", badge.getText().toString());
        later();
        delay(main, 150f);
        assertEquals("信号差 150ms", badge.getText().toString());
        assertEquals(R.drawable.icon_floating_signal_poor, shadowOf(badge.getBackground()).getCreatedFromResId());
        later();
        delay(main, 1500f);
        // 1500 ms is capped at 999 on the badge.
        assertEquals("信号差 999ms", badge.getText().toString());
        later();
        delay(main, null);
        assertEquals("信号差 999ms", badge.getText().toString());
        delay(main, -1f);
        // No later() precedes this, yet -1 shows within the same window as the missing value, with
        // its own text and background.
        assertEquals("无信号 --ms", badge.getText().toString());
        assertEquals(R.drawable.icon_floating_signal_not, shadowOf(badge.getBackground()).getCreatedFromResId());
    }

    private static List<Integer> samples(PingDetailDialog d) {
        // The chart's data list holds one entry per ping taken.
        return ((LineChartView) d.findViewById(R.id.lineChartView)).data;
    }

    private static String stat(PingDetailDialog d, int position) {
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        // The RecyclerView is measured and laid out so its rows exist; findViewByPosition returns
        // null for rows never laid out.
        rv.layout(0, 0, 900, 900);
        View row = rv.getLayoutManager().findViewByPosition(position);
        // Each row reads as its label, a space, then its value.
        return ((TextView) row.findViewById(R.id.tv1)).getText() + " " + ((TextView) row.findViewById(R.id.tv2)).getText();
    }

    /**
     * Each sample is a real {@code ping} of the SIP server run through the shell; where it cannot
     * run (no ping here) a sample reads 999 ms, as the dialog records a failed ping.
     */
    @Test
    public void tappingTheBadgeOpensThePingDetailWhichListsTheSamples() {
        MainActivity main = TestApp.signIn();
        // The dialog pings once a second on RxJava's computation clock: drive that clock here.
        TestScheduler clock = new TestScheduler();
        // Intervals on the computation scheduler now move only when the test advances or triggers
        // this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);

        FloatingView badge = badge(main);
        long now = SystemClock.uptimeMillis();
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down and an up at the same point, 50 ms apart, make a tap with no movement.
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof PingDetailDialog);
        PingDetailDialog ping = (PingDetailDialog) shown;

        for (int n = 1; n <= 3; n++) {
            final int count = n;
            // Each ping runs outside the clock, so actions are retriggered until the nth sample
            // lands; the clock then moves one second to schedule the next.
            TestApp.waitUntil(() -> {
                clock.triggerActions();
                return samples(ping).size() == count;
            });
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        List<Integer> samples = samples(ping);
        // The sixth row shows the mean to one decimal; three failed pings of 999 each give "平均
        // 999.0".
        double average = samples.stream().mapToInt(Integer::intValue).average().getAsDouble();
        assertEquals("已发送 3", stat(ping, 0));
        assertEquals("已接收 3", stat(ping, 1));
        assertEquals("丢失 0", stat(ping, 2));
        assertEquals("最短 " + Collections.min(samples), stat(ping, 3));
        assertEquals("最长 " + Collections.max(samples), stat(ping, 4));
        assertEquals("平均 " + String.format("%.1f", average), stat(ping, 5));

        TestApp.click(ping.findViewById(R.id.close_btn));
        assertFalse(ping.isShowing());
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Five seconds after closing, still three samples: pinging stopped when the dialog was
        // closed.
        assertEquals(3, samples(ping).size());
    }
}
