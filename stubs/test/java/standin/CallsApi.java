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
 * registered, and the seat's customers, which the dial pad merges into its search and the call
 * screen looks the caller up in. The number-segment table is back-office data, read from
 * standin/calls.json into every enterprise's data. (The directory the dial pad also merges is
 * ContactsApi's.)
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
}
