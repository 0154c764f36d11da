/*
 * Robolectric tests of the contact-plan search screen, reached from the main screen through the
 * plan home screen. Each test signs in, adds plans with PlanSteps.addPlan, opens the search
 * screen, types a keyword and taps commit, then polls the RecyclerView with waitUntil because
 * results arrive asynchronously. One test checks matching by plan content and by customer name,
 * and the no-data text. The other writes more than a page of plans straight into the backend store
 * to check paging. PlanSteps.closeAll runs after every test.
 */
package com.miveza.ccasst.module.contact_plan.search;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.contact_plan.PlanSteps;
import com.miveza.ccasst.module.contact_plan.home.ContactPlanHomeActivity;
import com.miveza.ccasst.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

import static com.miveza.ccasst.TestApp.rows;
import static com.miveza.ccasst.TestApp.texts;
import static com.miveza.ccasst.TestApp.waitUntil;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.CUSTOMER_NAME;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.addPlan;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.open;
import static com.miveza.ccasst.module.contact_plan.PlanSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactPlanSearchTest {

    @After
    public void closeScreens() {
        PlanSteps.closeAll();
    }

    /**
     * Fills the keyword box and taps the commit button; the results are not awaited here, so
     * callers poll the list afterwards.
     */
    private static void search(ContactPlanSearchActivity screen, String keyWords) {
        ((EditText) screen.findViewById(R.id.et_custom_search_content)).setText(keyWords);
        TestApp.click(screen.findViewById(R.id.tv_commit));
    }

    /**
     * Path taken: the main screen's llGTasks entry opens ContactPlanHomeActivity, whose iv_commit
     * opens the search screen; open returns the activity started from the one passed in.
     */
    private static ContactPlanSearchActivity openSearch(MainActivity main) {
        TestApp.click(main.findViewById(R.id.llGTasks));
        ContactPlanHomeActivity home = open(main, ContactPlanHomeActivity.class);
        TestApp.click(home.findViewById(R.id.iv_commit));
        return open(home, ContactPlanSearchActivity.class);
    }

    @Test
    public void searchFindsPlansByContentOrCustomerName() {
        MainActivity main = TestApp.signIn();
        addPlan(main, "确认报价单");
        addPlan(main, "回访满意度");
        ContactPlanSearchActivity screen = openSearch(main);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Text the list shows when a search finds nothing; row texts are compared against it after
        // the third search.
        String none = screen.getString(R.string.contact_plan_no_data_search);

        // "报价" matches only the first plan's content, so the second plan's row must be absent.
        search(screen, "报价");
        waitUntil(() -> row(list, "确认报价单") != null);
        assertTrue(texts(row(list, "确认报价单")).contains(CUSTOMER_NAME));
        assertEquals(null, row(list, "回访满意度"));

        // Both plans belong to CUSTOMER_NAME, so searching that name must list both rows.
        search(screen, CUSTOMER_NAME);
        waitUntil(() -> row(list, "确认报价单") != null && row(list, "回访满意度") != null);

        // No plan contains "退货", so the list shows only the no-data text and the earlier rows must
        // be gone.
        search(screen, "退货");
        waitUntil(() -> texts(list).contains(none));
        assertEquals(null, row(list, "确认报价单"));
    }

    @Test
    public void aNewSearchAfterLoadingMoreStartsFromTheFirstPage() {
        // The backend is fetched before sign-in so its store can be edited directly below.
        BackendServer server = TestApp.backend();
        MainActivity main = TestApp.signInAs(TestApp.PHONE, TestApp.PASSWORD);
        addPlan(main, "确认报价单");
        List<Map<String, Object>> plans = server.store().account(TestApp.PHONE).plans;
        // Copies the one added plan pageSize + 1 times with new ids and contents "回访0", "回访1" and
        // so on. With a pageSize of 10 there would be 11 matches: 10 on the first page and 1 after
        // loading more.
        for (int i = 0; i < ContactPlanSearchActivity.pageSize + 1; i++) {
            Map<String, Object> visit = new LinkedHashMap<>(plans.get(0));
            visit.put("linkPlanId", "visit" + i);
            visit.put("content", "回访" + i);
            plans.add(visit);
        }
        ContactPlanSearchActivity screen = openSearch(main);
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        search(screen, "回访");
        waitUntil(() -> rows(list) == ContactPlanSearchActivity.pageSize);
        // Scrolling to the last row asks for the next page; reaching pageSize + 1 rows proves the
        // second page was appended.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> rows(list) == ContactPlanSearchActivity.pageSize + 1);

        // After paging, a new keyword must start again from page one: only the single "报价" plan
        // may be listed, not appended to the earlier rows.
        search(screen, "报价");
        waitUntil(() -> row(list, "确认报价单") != null);
        assertEquals(1, rows(list));
    }
}
