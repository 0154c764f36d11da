/*
 * The customers part of the backend stand-in: the seats' customers, the
 * enterprise's customer tags and self-defined items, follow-up records and the number location
 * lookup, at the cust/ paths CApi declares. The back office's data comes from
 * standin/customers.json; what the app sends is kept in the store.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * A customer is a map with CustomerInfoBean's keys in the {@code customers} list of the seat that
 * owns it (its operatorPhone); gender, signname and the six phone fields are never null. The
 * enterprise keeps its tags (CustomTagBean keys), its self-defined items (SelfDefineInfoBean keys)
 * and each customer's follow-up records (CustRecordInfoBean keys, newest first) in its
 * {@code data} under {@link #TAGS}, {@link #ITEMS} and {@link #RECORDS}.
 */
final class CustomersApi {

    static final String TAGS = "customerTags";
    static final String ITEMS = "customerItems";
    /** Map from customerUuid to that customer's records. */
    static final String RECORDS = "customerRecords";

    private static final String[] PHONES = {"phone1", "phone2", "phone3", "phone4", "phone5", "phone6"};
    /** Digits with an optional leading +, 3 to 20 characters: what the app's dialer can call. */
    private static final Pattern NUMBER = Pattern.compile("\\+?[0-9]{3,20}");
    private static final int MAX_RECORD = 200;

    /** customers.json. */
    private static final class Seed {
        List<Map<String, String>> phoneLocations = new ArrayList<>();
        List<EnterpriseSeed> enterprises = new ArrayList<>();
    }

    private static final class EnterpriseSeed {
        String id;
        List<Map<String, Object>> tags = new ArrayList<>();
        List<Map<String, Object>> items = new ArrayList<>();
        /** Customer maps plus "owner" (the seat's phone) and "records". */
        List<Map<String, Object>> customers = new ArrayList<>();
    }

    /** Number prefix to location (prefix, province, city, carr); the longest prefix wins. */
    private final List<Map<String, String>> locations = seed().phoneLocations;

    private CustomersApi() {
    }

    static void install(BackendServer s) {
        CustomersApi api = new CustomersApi();
        s.seeder(api::seedInto);
        s.user("api/v3/cust/queryCrmCustomer2", api::queryCustomers);
        s.user("api/v3/cust/queryCrmCustomerDetails", api::queryDetails);
        s.user("api/v3/cust/addCrmCustomer", api::addCustomer);
        s.user("api/v3/cust/updateCrmCustomer", api::updateCustomer);
        s.user("api/v3/cust/deleteCrmCustomer", api::deleteCustomer);
        s.user("api/v3/cust/queryTags", api::queryTags);
        s.user("api/v3/cust/modifyCustomerTags", api::modifyTags);
        s.user("api/v3/cust/queryCustomeItems", api::queryItems);
        s.user("api/v3/cust/queryCrmCustomerCommRecord", api::queryRecords);
        s.user("api/v3/cust/addCrmCustomerCommRecord", api::addRecord);
        s.user("api/v3/cust/queryPhoneLocation", api::queryPhoneLocation);
    }

    private static Seed seed() {
        return Store.readSeed("customers.json", Seed.class);
    }

    /** Puts the back office's tags, items, customers and records into a fresh store. */
    private void seedInto(Store store) {
        for (EnterpriseSeed es : seed().enterprises) {
            Store.Enterprise e = store.enterprise(es.id);
            e.data.put(TAGS, es.tags);
            e.data.put(ITEMS, es.items);
            Map<String, List<Map<String, Object>>> records = new LinkedHashMap<>();
            e.data.put(RECORDS, records);
            for (Map<String, Object> c : es.customers) {
                Store.Account owner = store.account((String) c.remove("owner"));
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> rs = (List<Map<String, Object>>) c.remove("records");
                records.put((String) c.get("customerUuid"), rs == null ? new ArrayList<>() : rs);
                for (String p : PHONES) {
                    c.putIfAbsent(p, "");
                }
                c.putIfAbsent("signname", "");
                c.putIfAbsent("selfdefineditem", "");
                c.put("newCommRecord", "0");
                c.put("operatorName", owner.name);
                c.put("operatorPhone", owner.phone);
                owner.customers.add(c);
            }
        }
    }

    // ---------------------------------------------------------------- lookups

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The seat whose customers are meant: the one with the short number sent, the caller when none
     * is sent.
     */
    private static Store.Account seat(BackendServer.Req req) {
        String shortNum = req.form.get("shortNum");
        if (shortNum == null || shortNum.isEmpty()) {
            return req.account;
        }
        for (Store.Account a : req.account.enterprise.accounts) {
            if (shortNum.equals(a.shortNumber)) {
                return a;
            }
        }
        throw BackendServer.fail("400", "分机号不存在");
    }

    /** The seat of the caller's enterprise with this phone; "400" when there is none. */
    private static Store.Account colleague(BackendServer.Req req, String phone) {
        for (Store.Account a : req.account.enterprise.accounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        throw BackendServer.fail("400", "坐席不存在");
    }

    /** The seat of the caller's enterprise owning the customer, or null. */
    private static Store.Account owner(BackendServer.Req req, String customerUuid) {
        for (Store.Account a : req.account.enterprise.accounts) {
            if (find(a.customers, customerUuid) != null) {
                return a;
            }
        }
        return null;
    }

    static Map<String, Object> find(List<Map<String, Object>> customers, String customerUuid) {
        for (Map<String, Object> c : customers) {
            if (c.get("customerUuid").equals(customerUuid)) {
                return c;
            }
        }
        return null;
    }

    /** The customer named by the request's customerUuid, in the caller's enterprise. */
    private static Map<String, Object> customer(BackendServer.Req req) {
        String uuid = req.need("customerUuid");
        Store.Account owner = owner(req, uuid);
        if (owner == null) {
            throw BackendServer.fail("400", "客户不存在");
        }
        return find(owner.customers, uuid);
    }

    static boolean hasPhone(Map<String, Object> c, String phone) {
        for (String p : PHONES) {
            if (phone.equals(c.get(p))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(BackendServer.Req req, String key) {
        return (List<Map<String, Object>>) req.account.enterprise.data.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(BackendServer.Req req, String customerUuid) {
        Map<String, List<Map<String, Object>>> all =
                (Map<String, List<Map<String, Object>>>) req.account.enterprise.data.get(RECORDS);
        return all.computeIfAbsent(customerUuid, k -> new ArrayList<>());
    }

    private static List<Map<String, Object>> copies(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            out.add(new LinkedHashMap<>(m));
        }
        return out;
    }

    // ---------------------------------------------------------------- handlers

    /**
     * A seat's customers (shortNum), narrowed by {@code phone} (one of the numbers),
     * {@code keyword} (in the name or a number) and {@code tagIds} (every one of these tags).
     */
    private BackendServer.Reply queryCustomers(BackendServer.Req req) {
        String phone = req.form.get("phone");
        String keyword = req.form.get("keyword");
        List<String> tagNames = tagNames(req, req.form.get("tagIds"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : seat(req).customers) {
            if (phone != null && !phone.isEmpty() && !hasPhone(c, phone)) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !matches(c, keyword)) {
                continue;
            }
            if (!Arrays.asList(((String) c.get("signname")).split(",")).containsAll(tagNames)) {
                continue;
            }
            out.add(new LinkedHashMap<>(c));
        }
        return BackendServer.page(out, req);
    }

    private static boolean matches(Map<String, Object> c, String keyword) {
        if (((String) c.get("name")).contains(keyword)) {
            return true;
        }
        for (String p : PHONES) {
            if (((String) c.get(p)).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** One customer as a one-row list: by customerUuid, or the seat's customer with this phone. */
    private BackendServer.Reply queryDetails(BackendServer.Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        String uuid = req.form.get("customerUuid");
        if (uuid != null && !uuid.isEmpty()) {
            Store.Account owner = owner(req, uuid);
            if (owner != null) {
                out.add(new LinkedHashMap<>(find(owner.customers, uuid)));
            }
        } else {
            String phone = req.need("phone");
            for (Map<String, Object> c : seat(req).customers) {
                if (hasPhone(c, phone)) {
                    out.add(new LinkedHashMap<>(c));
                    break;
                }
            }
        }
        return BackendServer.page(out, req);
    }

    /** Checks and copies the form's fields into the customer; the seat becomes its owner. */
    private static Store.Account fill(BackendServer.Req req, Map<String, Object> c) {
        String name = req.need("name").trim();
        if (name.isEmpty()) {
            throw BackendServer.fail("400", "客户名称不能为空");
        }
        String gender = req.need("gender");
        if (!gender.equals("0") && !gender.equals("1")) {
            throw BackendServer.fail("400", "性别只能是 0 或 1");
        }
        Store.Account owner = colleague(req, req.need("operatorPhone"));
        String[] phones = new String[PHONES.length];
        boolean any = false;
        for (int i = 0; i < PHONES.length; i++) {
            String p = req.form.get(PHONES[i]);
            phones[i] = p == null ? "" : p.trim();
            if (!phones[i].isEmpty()) {
                if (!NUMBER.matcher(phones[i]).matches()) {
                    throw BackendServer.fail("400", "号码格式不正确：" + phones[i]);
                }
                any = true;
            }
        }
        if (!any) {
            throw BackendServer.fail("400", "至少填写一个电话号码");
        }
        c.put("name", name);
        c.put("gender", gender);
        c.put("company", req.form.getOrDefault("company", ""));
        c.put("location", req.form.getOrDefault("location", ""));
        for (int i = 0; i < PHONES.length; i++) {
            c.put(PHONES[i], phones[i]);
        }
        // Kept as the app sends it: the app alone reads it.
        c.put("selfdefineditem", req.form.getOrDefault("selfdefineditem", ""));
        return owner;
    }

    private static void assign(Map<String, Object> c, Store.Account owner) {
        c.put("operatorName", owner.name);
        c.put("operatorPhone", owner.phone);
        c.put("createtime", now());
        owner.customers.add(c);
    }

    private BackendServer.Reply addCustomer(BackendServer.Req req) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("customerUuid", "c-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        Store.Account owner = fill(req, c);
        c.put("signname", "");
        c.put("newCommRecord", "0");
        assign(c, owner);
        return BackendServer.ok(new LinkedHashMap<>(c), "新增成功");
    }

    /** Changes the customer; a new owner takes it into its list. Tags and records stay. */
    private BackendServer.Reply updateCustomer(BackendServer.Req req) {
        Map<String, Object> c = customer(req);
        Store.Account before = owner(req, (String) c.get("customerUuid"));
        Map<String, Object> changed = new LinkedHashMap<>(c);
        Store.Account owner = fill(req, changed);
        c.putAll(changed);
        if (owner != before) {
            before.customers.remove(c);
            assign(c, owner);
        }
        return BackendServer.ok(null, "修改成功");
    }

    private BackendServer.Reply deleteCustomer(BackendServer.Req req) {
        Map<String, Object> c = customer(req);
        String uuid = (String) c.get("customerUuid");
        owner(req, uuid).customers.remove(c);
        records(req, uuid).clear();
        return BackendServer.ok(null, "删除成功");
    }

    private BackendServer.Reply queryTags(BackendServer.Req req) {
        return BackendServer.page(copies(list(req, TAGS)), req);
    }

    /** The names of the comma-joined tag ids, in the enterprise's order; "400" for an unknown id. */
    private static List<String> tagNames(BackendServer.Req req, String tagIds) {
        List<String> ids = new ArrayList<>();
        if (tagIds != null) {
            for (String id : tagIds.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (Map<String, Object> t : list(req, TAGS)) {
            if (ids.remove((String) t.get("tagId"))) {
                names.add((String) t.get("tagName"));
            }
        }
        if (!ids.isEmpty()) {
            throw BackendServer.fail("400", "标签不存在：" + ids.get(0));
        }
        return names;
    }

    /** The customer's tags become the ones sent (none when tagIds is empty). */
    private BackendServer.Reply modifyTags(BackendServer.Req req) {
        Map<String, Object> c = customer(req);
        c.put("signname", String.join(",", tagNames(req, req.need("tagIds"))));
        return BackendServer.ok(null, "修改成功");
    }

    private BackendServer.Reply queryItems(BackendServer.Req req) {
        return BackendServer.page(copies(list(req, ITEMS)), req);
    }

    /** A customer's records, newest first; its owner reading them clears the new-record mark. */
    private BackendServer.Reply queryRecords(BackendServer.Req req) {
        Map<String, Object> c = customer(req);
        if (req.account.phone.equals(c.get("operatorPhone"))) {
            c.put("newCommRecord", "0");
        }
        return BackendServer.page(copies(records(req, (String) c.get("customerUuid"))), req);
    }

    /** A record by the caller; written by another seat, it marks the customer for its owner. */
    private BackendServer.Reply addRecord(BackendServer.Req req) {
        Map<String, Object> c = customer(req);
        String content = req.need("content").trim();
        if (content.isEmpty()) {
            throw BackendServer.fail("400", "跟进内容不能为空");
        }
        if (content.length() > MAX_RECORD) {
            throw BackendServer.fail("400", "跟进内容不能超过" + MAX_RECORD + "字");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("operatorName", req.account.name);
        r.put("content", content);
        r.put("createTime", now());
        records(req, (String) c.get("customerUuid")).add(0, r);
        if (!req.account.phone.equals(c.get("operatorPhone"))) {
            c.put("newCommRecord", "1");
        }
        return BackendServer.ok(null, "添加成功");
    }

    /** Where each of the comma-joined numbers is registered, from the prefix table. */
    private BackendServer.Reply queryPhoneLocation(BackendServer.Req req) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String phone : req.need("phone").split(",")) {
            phone = phone.trim();
            if (phone.isEmpty()) {
                continue;
            }
            String n = phone.startsWith("+86") ? phone.substring(3) : phone;
            Map<String, String> best = null;
            for (Map<String, String> l : locations) {
                if (n.startsWith(l.get("prefix")) && (best == null || l.get("prefix").length() > best.get("prefix").length())) {
                    best = l;
                }
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("phone", phone);
            row.put("province", best == null ? "" : best.get("province"));
            row.put("city", best == null ? "" : best.get("city"));
            row.put("carr", best == null ? "" : best.get("carr"));
            out.add(row);
        }
        return BackendServer.page(out, req);
    }
}
