package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The call log part of the backend stand-in: the seat's call records, all or missed and
 * paged, the calls with one number, and the service SMS the enterprise may send to a caller.
 *
 * <p>The calls are what the switchboard recorded, so the back office's data: read from
 * {@code standin/calllog.json} into each account's {@code callRecords} (keys callNumber,
 * callType 0 out / 1 in / 2 missed, callTime "yyyy-MM-dd HH:mm:ss", duration in seconds). Who a
 * number belongs to is worked out when asked: a number of one of the account's customers is
 * type 0 with the customer's name and seat, any other number type 3 (the app matches those with
 * its enterprise and phone contacts). The enterprise's settings (call records open, the service
 * SMS text) are kept in {@code enterprise.data}; the service SMS sent are kept in the account's
 * {@code data} under {@value #SENT_SMS}.
 */
final class CallLogApi {

    /** enterprise.data: whether the enterprise may read its call records (Boolean). */
    static final String RECORDS_OPEN = "callRecordOpen";
    /** enterprise.data: the service SMS text; none when the enterprise has no service SMS. */
    static final String SMS_CONTENT = "srvSmsContent";
    /** account.data: the service SMS sent, each {toSMSPhone, content}. */
    static final String SENT_SMS = "srvSmsSent";

    private static final String MISSED = "2";

    private CallLogApi() {
    }

    static void install(BackendServer s) {
        s.seeder(CallLogApi::seed);
        s.user("api/v3/callRecord/callRecordList", CallLogApi::recordList);
        s.user("api/v3/callRecord/callRecordDetail", CallLogApi::recordDetail);
        s.user("api/v3/sms/isAccessSrvSMS", CallLogApi::smsAccess);
        s.user("api/v3/sms/sendSrvSMS", CallLogApi::sendSms);
    }

    /** The seed file's shape. */
    private static final class Seed {
        Map<String, Map<String, Object>> enterprises;
        Map<String, List<Map<String, Object>>> callRecords;
    }

    private static void seed(Store store) {
        Seed seed = Store.readSeed("calllog.json", Seed.class);
        for (Map.Entry<String, Map<String, Object>> e : seed.enterprises.entrySet()) {
            store.enterprise(e.getKey()).data.putAll(e.getValue());
        }
        for (Map.Entry<String, List<Map<String, Object>>> e : seed.callRecords.entrySet()) {
            Store.Account a = store.account(e.getKey());
            for (Map<String, Object> record : e.getValue()) {
                Map<String, Object> r = new LinkedHashMap<>(record);
                // Gson reads the seed's numbers as doubles; the records keep whole numbers.
                r.put("callType", ((Number) record.get("callType")).intValue());
                r.put("duration", ((Number) record.get("duration")).intValue());
                a.callRecords.add(r);
            }
        }
    }

    /** The account's calls, newest first. */
    private static List<Map<String, Object>> calls(Store.Account a) {
        if (!Boolean.TRUE.equals(a.enterprise.data.get(RECORDS_OPEN))) {
            throw BackendServer.fail("400", "企业未开通通话记录查询");
        }
        List<Map<String, Object>> list = new ArrayList<>(a.callRecords);
        list.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("callTime"))).reversed());
        return list;
    }

    private static void checkOmni(BackendServer.Req req) {
        String omni = req.need("isOmni");
        if (!omni.equals("true") && !omni.equals("false")) {
            throw BackendServer.fail("400", "isOmni 只能是 true 或 false");
        }
    }

    private static BackendServer.Reply recordList(BackendServer.Req req) {
        checkOmni(req);
        String type = req.need("searchType");
        if (!type.equals("0") && !type.equals(MISSED)) {
            throw BackendServer.fail("400", "searchType 只能是 0 或 2");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> call : calls(req.account)) {
            if (type.equals(MISSED) && !MISSED.equals(String.valueOf(call.get("callType")))) {
                continue;
            }
            list.add(callLogBean(req.account, call));
        }
        return BackendServer.page(list, req);
    }

    /** One row of the list (CallLogBean keys). */
    private static Map<String, Object> callLogBean(Store.Account a, Map<String, Object> call) {
        String number = String.valueOf(call.get("callNumber"));
        Map<String, Object> customer = customerOf(a, number);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("callNumber", number);
        bean.put("callName", customer == null ? "" : customer.get("name"));
        bean.put("callNumberType", customer == null ? 3 : 0);
        bean.put("callNumberOmni", customer == null ? "" : customer.get("operatorName"));
        bean.put("callType", call.get("callType"));
        bean.put("callTime", call.get("callTime"));
        return bean;
    }

    /** The account's customer that has the number as one of its phones, or null. */
    private static Map<String, Object> customerOf(Store.Account a, String number) {
        for (Map<String, Object> c : a.customers) {
            if (CustomersApi.hasPhone(c, number)) {
                return c;
            }
        }
        return null;
    }

    private static BackendServer.Reply recordDetail(BackendServer.Req req) {
        checkOmni(req);
        String number = req.need("callNumber");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> call : calls(req.account)) {
            if (number.equals(call.get("callNumber"))) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("callType", call.get("callType"));
                // The detail's time carries a fraction of a second, as the database gives it.
                bean.put("callTime", call.get("callTime") + ".0");
                bean.put("duration", String.valueOf(call.get("duration")));
                list.add(bean);
            }
        }
        return BackendServer.page(list, req);
    }

    private static BackendServer.Reply smsAccess(BackendServer.Req req) {
        Object content = req.account.enterprise.data.get(SMS_CONTENT);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isSMSAccess", content != null);
        data.put("SMSContent", content == null ? "" : content);
        return BackendServer.ok(data, "成功");
    }

    @SuppressWarnings("unchecked")
    private static BackendServer.Reply sendSms(BackendServer.Req req) {
        String to = req.need("toSMSPhone");
        Object content = req.account.enterprise.data.get(SMS_CONTENT);
        if (content == null) {
            throw BackendServer.fail("400", "企业未开通服务短信");
        }
        if (!to.matches("1\\d{10}")) {
            throw BackendServer.fail("400", "只能向手机号码发送短信");
        }
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("toSMSPhone", to);
        sms.put("content", content);
        ((List<Map<String, Object>>) req.account.data.computeIfAbsent(SENT_SMS, k -> new ArrayList<>())).add(sms);
        return BackendServer.ok(null, "短信发送成功");
    }
}
