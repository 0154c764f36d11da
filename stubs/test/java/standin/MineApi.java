package standin;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Mine tab: whether the enterprise offers the missed-call message (set by the back
 * office in standin/mine.json), the avatar upload, whose image is kept and served at the address
 * the answer gives, and feedback. Settings, sign-out and the version check are the frame's.
 *
 * <p>Kept: {@code enterprise.data "mine.mainMissedCall"} ("1" offered), {@code account.data
 * "mine.avatars"} (file name to bytes; the newest one's address is also the account's avatar) and
 * {@code account.data "mine.feedback"} (one map per feedback: commont, phone, from, appid,
 * createtime).
 */
final class MineApi {

    static final String MAIN_MISSED_CALL = "mine.mainMissedCall";
    static final String AVATARS = "mine.avatars";
    static final String FEEDBACK = "mine.feedback";
    private static final String IMAGE_PATH = "user/image/";

    private MineApi() {
    }

    static void install(BackendServer s) {
        s.seeder(MineApi::seed);
        s.user("api/v3/pstct/getMainMissCall", MineApi::mainMissCall);
        s.user("api/v3/user/uploadAppImage", req -> uploadImage(s, req));
        s.user("api/v3/pstct/addCommonts", MineApi::feedback);
        s.files(IMAGE_PATH, name -> image(s.store(), name));
    }

    private static void seed(Store store) {
        Map<String, Map<String, String>> seeds =
                Store.readSeed("mine.json", new TypeToken<Map<String, Map<String, String>>>() { }.getType());
        for (Map.Entry<String, Map<String, String>> e : seeds.entrySet()) {
            store.enterprise(e.getKey()).data.put(MAIN_MISSED_CALL, e.getValue().get("mainMissedCall"));
        }
    }

    /** MissedCallBean: "1" when the enterprise offers the missed-call message. */
    private static BackendServer.Reply mainMissCall(BackendServer.Req req) {
        Object offered = req.account.enterprise.data.get(MAIN_MISSED_CALL);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("main_missedCall", offered == null ? "0" : offered);
        return BackendServer.ok(data, "成功");
    }

    /**
     * Keeps the posted image (the first part named "file"; JPEG or PNG) as the account's avatar and
     * answers its address (UploadImageBean).
     */
    @SuppressWarnings("unchecked")
    private static BackendServer.Reply uploadImage(BackendServer s, BackendServer.Req req) {
        BackendServer.Upload file = null;
        for (BackendServer.Upload u : req.uploads) {
            if (u.name.equals("file")) {
                file = u;
                break;
            }
        }
        if (file == null || file.bytes.length == 0) {
            throw BackendServer.fail("400", "请选择要上传的图片");
        }
        String ext = imageType(file.bytes);
        if (ext == null) {
            throw BackendServer.fail("400", "只能上传JPG或PNG图片");
        }
        Map<String, byte[]> avatars = (Map<String, byte[]>) req.account.data
                .computeIfAbsent(AVATARS, k -> new LinkedHashMap<String, byte[]>());
        String name = req.account.phone + "_" + (avatars.size() + 1) + ext;
        avatars.put(name, file.bytes);
        req.account.avatar = s.baseUrl() + IMAGE_PATH + name;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("file", req.account.avatar);
        return BackendServer.ok(data, "上传成功");
    }

    /** ".jpg" or ".png" from the file's signature; null for anything else. */
    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return ".jpg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return ".png";
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static byte[] image(Store store, String name) {
        for (Store.Account a : store.accounts()) {
            Map<String, byte[]> avatars = (Map<String, byte[]>) a.data.get(AVATARS);
            if (avatars != null && avatars.containsKey(name)) {
                return avatars.get(name);
            }
        }
        throw BackendServer.fail("404", "图片不存在");
    }

    /** Keeps one feedback; an empty text is refused. */
    @SuppressWarnings("unchecked")
    private static BackendServer.Reply feedback(BackendServer.Req req) {
        String text = req.need("commont").trim();
        if (text.isEmpty()) {
            throw BackendServer.fail("400", "反馈内容不能为空");
        }
        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("commont", text);
        kept.put("phone", req.need("phone"));
        kept.put("from", req.need("from"));
        kept.put("appid", req.need("appid"));
        kept.put("createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        ((List<Map<String, Object>>) req.account.data.computeIfAbsent(FEEDBACK, k -> new ArrayList<>())).add(kept);
        return BackendServer.ok(null, "提交成功");
    }
}
