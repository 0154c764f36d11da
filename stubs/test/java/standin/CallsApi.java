package standin;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's endpoints for the dial pad and the call screen (issue 7): where a number is
 * registered, the customer lookup by phone, and the enterprise directory the dial pad merges and
 * the call screen names a colleague from. The number-segment table is back-office data, read from
 * standin/calls.json into every enterprise's data.
 */
final class CallsApi {

    /** Key of the number-segment table in {@link Store.Enterprise#data}. */
    private static final String LOCATIONS = "calls.phoneLocations";

    private static final class Seed {
        List<Map<String, Object>> phoneLocations = new ArrayList<>();
    }

    private CallsApi() {
    }

    static void install(BackendServer s) {
        s.user("api/v3/cust/queryPhoneLocation", CallsApi::phoneLocation);
        s.user("api/v3/cust/queryCrmCustomer2", CallsApi::customers);
        s.user("api/v3/addressList/enterprise", CallsApi::enterprise);
        Seed seed = read();
        s.seeder(store -> {
            for (Store.Account a : store.accounts()) {
                a.enterprise.data.put(LOCATIONS, seed.phoneLocations);
            }
        });
    }

    private static Seed read() {
        InputStream in = CallsApi.class.getResourceAsStream("/standin/calls.json");
        if (in == null) {
            throw new IllegalStateException("standin/calls.json is not on the class path");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * PhoneLocationInfoBean list for {@code phone}: the segment with the longest prefix the number
     * starts with (a leading +86 or 0086 dropped); empty when no segment matches.
     */
    @SuppressWarnings("unchecked")
    private static BackendServer.Reply phoneLocation(BackendServer.Req req) {
        String phone = req.need("phone").replaceAll("\\s", "").replaceFirst("^(\\+86|0086)", "");
        List<Map<String, Object>> segments = (List<Map<String, Object>>) req.account.enterprise.data.get(LOCATIONS);
        Map<String, Object> best = null;
        for (Map<String, Object> seg : segments) {
            String prefix = (String) seg.get("prefix");
            if (phone.startsWith(prefix) && (best == null || prefix.length() > ((String) best.get("prefix")).length())) {
                best = seg;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (best != null) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("phone", phone);
            bean.put("province", best.get("province"));
            bean.put("city", best.get("city"));
            bean.put("carr", best.get("carr"));
            list.add(bean);
        }
        return BackendServer.ok(BackendServer.page(list, req), "成功");
    }

    /**
     * The account's customers (CustomerInfoBean keys), as the dial pad loads them all and the call
     * screen looks one up: with {@code phone}, only those having it in phone1..phone6 (spaces
     * ignored).
     */
    private static BackendServer.Reply customers(BackendServer.Req req) {
        req.need("shortNum");
        String phone = req.form.get("phone");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : req.account.customers) {
            if (phone == null || phone.isEmpty() || hasPhone(c, phone.replaceAll("\\s", ""))) {
                list.add(c);
            }
        }
        return BackendServer.ok(BackendServer.page(list, req), "成功");
    }

    private static boolean hasPhone(Map<String, Object> customer, String phone) {
        for (int i = 1; i <= 6; i++) {
            Object p = customer.get("phone" + i);
            if (p != null && phone.equals(String.valueOf(p).replaceAll("\\s", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The enterprise directory as an EntContactBean tree: the enterprise, its departments, and each
     * department's seats as leaves (name, sex, short number, phone).
     */
    private static BackendServer.Reply enterprise(BackendServer.Req req) {
        Store.Enterprise e = req.account.enterprise;
        Map<String, Object> root = node(e.id, e.name, null, 0, false);
        Map<String, Map<String, Object>> departments = new LinkedHashMap<>();
        for (Store.Account a : e.accounts) {
            Map<String, Object> dept = departments.get(a.department);
            if (dept == null) {
                dept = node(e.id + "-" + (departments.size() + 1), a.department, e.id, 1, false);
                departments.put(a.department, dept);
                children(root).add(dept);
            }
            Map<String, Object> seat = node(a.operatorUuid, a.name, (String) dept.get("id"), 2, true);
            Map<String, Object> staff = new LinkedHashMap<>();
            staff.put("name", a.name);
            staff.put("sex", "1".equals(a.gender) ? 1 : 0);
            staff.put("shortNo", a.shortNumber);
            staff.put("number800", "");
            staff.put("phoneNo", a.phone);
            staff.put("isLeader", 0);
            seat.put("staffMdl", staff);
            children(dept).add(seat);
        }
        return BackendServer.ok(root, "成功");
    }

    private static Map<String, Object> node(String id, String name, String parentId, int deep, boolean staff) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", id);
        n.put("name", name);
        n.put("parentid", parentId);
        n.put("staff", staff);
        n.put("leaf", staff);
        n.put("deep", deep);
        n.put("children", new ArrayList<Map<String, Object>>());
        return n;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> children(Map<String, Object> node) {
        return (List<Map<String, Object>>) node.get("children");
    }
}
