package standin;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * System notifications, kept in each account's {@code notifications} list
 * (NotifyListInfoBean keys: uuid, title, msgcontent, createtime "yyyy-MM-dd HH:mm:ss", reader "1"
 * read / "0" unread), seeded from standin/notifications.json (the back office sends them). A month
 * is named "yyyy年MM月" in the month list and "yyyyMM" ({@code tabledate}) in the other calls.
 */
final class NotificationsApi {

    private static final Comparator<Map<String, Object>> NEWEST_FIRST =
            Comparator.comparing((Map<String, Object> m) -> (String) m.get("createtime")).reversed();

    private NotificationsApi() {
    }

    static void install(BackendServer s) {
        s.seeder(NotificationsApi::seed);
        s.user("api/v3/sysntf/accountShowMonth", NotificationsApi::months);
        s.user("api/v3/sysntf/querySystemNotification", NotificationsApi::list);
        s.user("api/v3/sysntf/updateIsReader", NotificationsApi::read);
        s.user("api/v3/sysntf/deleteSystemNotification", NotificationsApi::delete);
    }

    private static void seed(Store store) {
        Map<String, List<Map<String, Object>>> seeds = Store.readSeed("notifications.json",
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        for (Map.Entry<String, List<Map<String, Object>>> e : seeds.entrySet()) {
            store.account(e.getKey()).notifications.addAll(e.getValue());
        }
    }

    /** "yyyyMM" of a notification. */
    private static String tableDate(Map<String, Object> n) {
        String t = (String) n.get("createtime");
        return t.substring(0, 4) + t.substring(5, 7);
    }

    /**
     * The months that have notifications, newest first (NotifyMonthInfoBean): reader "0" and the
     * unread count when any is unread. {@code shortregister} names the account; only the signed-in
     * one may be asked for.
     */
    private static BackendServer.Reply months(BackendServer.Req req) {
        if (!req.account.phone.equals(req.need("shortregister"))) {
            throw BackendServer.fail("400", "无权查看该账号的通知");
        }
        Map<String, int[]> months = new LinkedHashMap<>();
        List<Map<String, Object>> all = new ArrayList<>(req.account.notifications);
        all.sort(NEWEST_FIRST);
        for (Map<String, Object> n : all) {
            int[] counts = months.computeIfAbsent(tableDate(n), k -> new int[1]);
            if (!"1".equals(n.get("reader"))) {
                counts[0]++;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, int[]> m : months.entrySet()) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("month", m.getKey().substring(0, 4) + "年" + m.getKey().substring(4) + "月");
            bean.put("reader", m.getValue()[0] > 0 ? "0" : "1");
            bean.put("count", m.getValue()[0]);
            list.add(bean);
        }
        return BackendServer.page(list, req);
    }

    private static List<Map<String, Object>> ofMonth(BackendServer.Req req) {
        String month = req.need("tabledate");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : req.account.notifications) {
            if (tableDate(n).equals(month)) {
                list.add(n);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    /** One page of the month's notifications, newest first. */
    private static BackendServer.Reply list(BackendServer.Req req) {
        return BackendServer.page(ofMonth(req), req);
    }

    /** The month's notifications named by {@code uuids} (comma-joined); "400" when none is. */
    private static List<Map<String, Object>> named(BackendServer.Req req) {
        Set<String> uuids = new LinkedHashSet<>(Arrays.asList(req.need("uuids").split(",")));
        uuids.remove("");
        if (uuids.isEmpty()) {
            throw BackendServer.fail("400", "请选择通知");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> n : ofMonth(req)) {
            if (uuids.contains(n.get("uuid"))) {
                found.add(n);
            }
        }
        if (found.size() != uuids.size()) {
            throw BackendServer.fail("400", "通知不存在");
        }
        return found;
    }

    /** Marks the named notifications read. */
    private static BackendServer.Reply read(BackendServer.Req req) {
        for (Map<String, Object> n : named(req)) {
            n.put("reader", "1");
        }
        return BackendServer.ok(null, "成功");
    }

    private static BackendServer.Reply delete(BackendServer.Req req) {
        req.account.notifications.removeAll(named(req));
        return BackendServer.ok(null, "删除成功");
    }
}
