/*
 * The backend stand-in's contact plans: the calendar's month marks, a day's plans, the
 * plans not yet due, search, add, edit and remove. Plans live in the account's `plans` list as
 * LinkPlanInfoBean maps with `pushtime` "yyyy-MM-dd HH:mm:ss"; a plan names one of the account's
 * customers (the customers part seeds them).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

final class PlansApi {

    private PlansApi() {
    }

    static void install(BackendServer s) {
        s.user("api/v3/linkplan/queryLinkPlan", PlansApi::queryLinkPlan);
        s.user("api/v3/linkplan/contactPlan", PlansApi::contactPlan);
        s.user("api/v3/linkplan/addLinkPlan", PlansApi::addLinkPlan);
        s.user("api/v3/linkplan/editLinkPlan", PlansApi::editLinkPlan);
        s.user("api/v3/linkplan/removeLinkPlans", PlansApi::removeLinkPlans);
        s.user("api/v3/linkplan/queryAllEffectLinkPlan", PlansApi::queryAllEffectLinkPlan);
        s.user("api/v3/linkplan/queryDayList", PlansApi::queryDayList);
    }

    // ---------------------------------------------------------------- handlers

    /** One customer's plans (customerUuid) or the plans whose content or customer name holds keyWords. */
    private static BackendServer.Reply queryLinkPlan(BackendServer.Req req) {
        String customerUuid = req.form.get("customerUuid");
        String keyWords = req.form.get("keyWords");
        List<Map<String, Object>> list;
        if (customerUuid != null && !customerUuid.isEmpty()) {
            list = plans(req.account, p -> customerUuid.equals(p.get("customerUuid")));
        } else if (keyWords != null && !keyWords.trim().isEmpty()) {
            String k = keyWords.trim();
            list = plans(req.account, p -> String.valueOf(p.get("content")).contains(k)
                    || String.valueOf(p.get("cusname")).contains(k));
        } else {
            throw BackendServer.fail("400", "请输入客户或关键字");
        }
        return BackendServer.page(list, req);
    }

    /**
     * The days of the month of {@code date} ("yyyy-M-d") that have plans, each flagged "1" (the app
     * asks for a day's list only for the days named here).
     */
    private static BackendServer.Reply contactPlan(BackendServer.Req req) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(req.need("date"), "yyyy-M-d", "日期格式错误"));
        c.set(Calendar.DAY_OF_MONTH, 1);
        int month = c.get(Calendar.MONTH);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        List<Map<String, Object>> days = new ArrayList<>();
        for (; c.get(Calendar.MONTH) == month; c.add(Calendar.DAY_OF_MONTH, 1)) {
            String d = day.format(c.getTime());
            if (req.account.plans.stream().anyMatch(p -> String.valueOf(p.get("pushtime")).startsWith(d))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("time", d);
                m.put("ishaveLinkplan", "1");
                days.add(m);
            }
        }
        return BackendServer.page(days, req);
    }

    private static BackendServer.Reply addLinkPlan(BackendServer.Req req) {
        Map<String, Object> customer = CustomersApi.find(req.account.customers, req.need("customerUuid"));
        if (customer == null) {
            throw BackendServer.fail("400", "客户不存在");
        }
        String time = pushtime(req.form.get("time"));
        String content = content(req.form.get("content"));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("linkPlanId", UUID.randomUUID().toString().replace("-", ""));
        p.put("customerUuid", customer.get("customerUuid"));
        p.put("cusname", customer.get("name"));
        p.put("content", content);
        p.put("operatorid", req.account.operatorUuid);
        p.put("enterpriseid", req.account.enterprise.id);
        p.put("pushtime", time);
        req.account.plans.add(p);
        return BackendServer.ok(view(req.account, p), "添加成功");
    }

    private static BackendServer.Reply editLinkPlan(BackendServer.Req req) {
        Map<String, Object> p = plan(req.account, req.need("linkPlanId"));
        String time = pushtime(req.form.get("time"));
        String content = content(req.form.get("content"));
        p.put("pushtime", time);
        p.put("content", content);
        return BackendServer.ok(null, "修改成功");
    }

    /** {@code ids}: plan ids joined with commas; every one must be the account's. */
    private static BackendServer.Reply removeLinkPlans(BackendServer.Req req) {
        List<String> ids = Arrays.stream(req.need("ids").split(","))
                .map(String::trim).filter(id -> !id.isEmpty()).collect(Collectors.toList());
        if (ids.isEmpty()) {
            throw BackendServer.fail("400", "请选择要删除的联系计划");
        }
        for (String id : ids) {
            plan(req.account, id);
        }
        req.account.plans.removeIf(p -> ids.contains(p.get("linkPlanId")));
        return BackendServer.ok(null, "删除成功");
    }

    /** The plans whose minute has not passed yet (the reminders still to raise). */
    private static BackendServer.Reply queryAllEffectLinkPlan(BackendServer.Req req) {
        String minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        List<Map<String, Object>> list = plans(req.account, p -> String.valueOf(p.get("pushtime")).compareTo(minute) >= 0);
        return BackendServer.page(list, req);
    }

    /** The plans of the day {@code date} ("yyyy-M-d"). */
    private static BackendServer.Reply queryDayList(BackendServer.Req req) {
        String d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(parse(req.need("date"), "yyyy-M-d", "日期格式错误"));
        List<Map<String, Object>> list = plans(req.account, p -> String.valueOf(p.get("pushtime")).startsWith(d));
        return BackendServer.page(list, req);
    }

    // ---------------------------------------------------------------- helpers

    /** The account's plans that pass the filter, in time order, as the app reads them. */
    private static List<Map<String, Object>> plans(Store.Account a, java.util.function.Predicate<Map<String, Object>> filter) {
        return a.plans.stream().filter(filter)
                .sorted(Comparator.comparing(p -> String.valueOf(p.get("pushtime"))))
                .map(p -> view(a, p)).collect(Collectors.toList());
    }

    /** A copy of the plan with its customer's current name and timeOut "1" once its time has passed. */
    private static Map<String, Object> view(Store.Account a, Map<String, Object> p) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        Map<String, Object> c = CustomersApi.find(a.customers, String.valueOf(p.get("customerUuid")));
        if (c != null) {
            v.put("cusname", c.get("name"));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        v.put("timeOut", String.valueOf(p.get("pushtime")).compareTo(now) < 0 ? "1" : "0");
        return v;
    }

    private static Map<String, Object> plan(Store.Account a, String id) {
        for (Map<String, Object> p : a.plans) {
            if (id.equals(p.get("linkPlanId"))) {
                return p;
            }
        }
        throw BackendServer.fail("400", "联系计划不存在");
    }

    /** The plan time the app sends ("yyyy-MM-dd HH:mm", or with seconds) as stored. */
    private static String pushtime(String time) {
        if (time == null || time.trim().isEmpty()) {
            throw BackendServer.fail("400", "请选择联系时间");
        }
        String t = time.trim();
        Date d = parse(t, t.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", "联系时间格式错误");
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
    }

    private static String content(String content) {
        if (content == null || content.trim().isEmpty()) {
            throw BackendServer.fail("400", "联系计划内容不能为空");
        }
        if (content.length() > 200) {
            throw BackendServer.fail("400", "联系计划内容不能超过200字");
        }
        return content;
    }

    private static Date parse(String text, String pattern, String error) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setLenient(false);
        java.text.ParsePosition pos = new java.text.ParsePosition(0);
        Date d = f.parse(text, pos);
        if (d == null || pos.getIndex() != text.length()) {
            throw BackendServer.fail("400", error);
        }
        return d;
    }
}
