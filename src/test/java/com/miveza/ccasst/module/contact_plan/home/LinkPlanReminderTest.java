package com.miveza.ccasst.module.contact_plan.home;

import android.os.Looper;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.SPUtils;
import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.contact_plan.details.ContactPlanDetailsActivity;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimerTask;

import static com.miveza.ccasst.TestApp.text;
import static com.miveza.ccasst.TestApp.waitUntil;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.CUSTOMER_NAME;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.addPlan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkPlanReminderTest {

    /** The main screen's per-minute reminder check, run now instead of at the next whole minute. */
    private static void minuteTick(MainActivity main) throws Exception {
        Object presenter = main.getPresenter();
        // The reminder check lives in the presenter's private field "mTask", so renaming that
        // field breaks this test with NoSuchFieldException.
        Field task = presenter.getClass().getDeclaredField("mTask");
        task.setAccessible(true);
        ((TimerTask) task.get(presenter)).run();
        // Runs the work the check posted to the main thread, so a reminder it starts is visible to
        // the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void planDueThisMinuteRaisesTheReminderWhichOpensThePlanButNotDuringACall() throws Exception {
        // The plan is due in the minute it is added: keep the test inside one minute.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 50) {
            // Leaves at least ten seconds of the current minute for the setup and both ticks.
            Thread.sleep(200);
        }
        // Clearing the cache first means the wait below passes only once the home page has written
        // it again after sign-in.
        CacheDiskUtils.getInstance().remove("CACHE_LINK_PLAN");
        MainActivity main = TestApp.signIn();
        // The home page has cached the plans still to come (none yet).
        waitUntil(() -> CacheDiskUtils.getInstance().getSerializable("CACHE_LINK_PLAN") != null);
        addPlan(main, "提醒回访张伟");
        // The alert reads the cached plans; the add and the home page's reload both write them.
        waitUntil(() -> {
            Object cached = CacheDiskUtils.getInstance().getSerializable("CACHE_LINK_PLAN");
            return cached != null && !((java.util.List<?>) cached).isEmpty();
        });

        // While a call is on, the tick must start nothing.
        SPUtils.getInstance().put("isCalling", true);
        minuteTick(main);
        // getNextStartedActivity consumes what it returns, so null here means this tick started no
        // screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        SPUtils.getInstance().put("isCalling", false);
        minuteTick(main);
        LinkPlanDialogActivity reminder = TestApp.next(main, LinkPlanDialogActivity.class);
        assertEquals("提醒回访张伟", text(reminder, R.id.tv_contact_plan_details));

        TestApp.click(reminder.findViewById(R.id.tv_look));
        // Tapping the button closes the reminder as well as opening the plan.
        assertTrue(reminder.isFinishing());
        ContactPlanDetailsActivity details = TestApp.next(reminder, ContactPlanDetailsActivity.class);
        assertEquals(CUSTOMER_NAME, text(details, R.id.tv_contact_plan_details_name));
        assertEquals("提醒回访张伟", text(details, R.id.et_content));
    }
}
