package standin;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The knowledge base: the enterprise's categories and files as the back office set them
 * up (standin/knowledge.json, each file's bytes from a resource beside it), the two list calls,
 * the download count, and the download of a file itself (a plain GET of the address the file list
 * gives).
 *
 * <p>Kept in {@code enterprise.data}: {@code knowledge.categories} and {@code knowledge.files}
 * (maps; a file names its category by {@code catgUuid} and has the {@code fileSize} of its seeded
 * bytes), {@code knowledge.blobs} (uuid to the file's bytes; a file whose bytes are gone answers
 * HTTP 500) and {@code knowledge.downloads}
 * (uuid to the number of downloads the app reported).
 */
final class KnowledgeApi {

    static final String CATEGORIES = "knowledge.categories";
    static final String FILES = "knowledge.files";
    static final String BLOBS = "knowledge.blobs";
    static final String DOWNLOADS = "knowledge.downloads";
    private static final String FILE_PATH = "knkit/file/";

    private static final class Seed {
        List<Map<String, Object>> categories = new ArrayList<>();
        List<Map<String, Object>> files = new ArrayList<>();
    }

    private KnowledgeApi() {
    }

    static void install(BackendServer s) {
        s.seeder(KnowledgeApi::seed);
        s.user("api/v3/knkit/loadKnowledgeClassifyList", KnowledgeApi::categories);
        s.user("api/v3/knkit/loadKnowledgeFileList", req -> files(s, req));
        s.user("api/v3/knkit/downloadStatistics", KnowledgeApi::countDownload);
        s.files(FILE_PATH, uuid -> download(s.store(), uuid));
    }

    private static void seed(Store store) {
        Map<String, Seed> seeds = Store.readSeed("knowledge.json", new TypeToken<Map<String, Seed>>() { }.getType());
        for (Map.Entry<String, Seed> e : seeds.entrySet()) {
            Store.Enterprise enterprise = store.enterprise(e.getKey());
            Map<String, byte[]> blobs = new LinkedHashMap<>();
            for (Map<String, Object> file : e.getValue().files) {
                byte[] bytes = bytes((String) file.remove("resource"));
                blobs.put((String) file.get("uuid"), bytes);
                file.put("fileSize", bytes.length);
            }
            enterprise.data.put(CATEGORIES, e.getValue().categories);
            enterprise.data.put(FILES, e.getValue().files);
            enterprise.data.put(BLOBS, blobs);
            enterprise.data.put(DOWNLOADS, new LinkedHashMap<String, Integer>());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T data(Store.Enterprise e, String key) {
        Object v = e.data.get(key);
        if (v == null) {
            throw BackendServer.fail("400", "企业未开通知识库");
        }
        return (T) v;
    }

    /** Every category with the number of files in it (KnowledgeClassifyBean keys). */
    private static BackendServer.Reply categories(BackendServer.Req req) {
        Store.Enterprise e = req.account.enterprise;
        List<Map<String, Object>> files = data(e, FILES);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : KnowledgeApi.<List<Map<String, Object>>>data(e, CATEGORIES)) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("uuid", c.get("uuid"));
            bean.put("categoryName", c.get("categoryName"));
            bean.put("count", files.stream().filter(f -> c.get("uuid").equals(f.get("catgUuid"))).count());
            list.add(bean);
        }
        return BackendServer.page(list, req);
    }

    /**
     * The files of one category ({@code catgUuid}; empty for all) whose names hold the keyword
     * (empty for any), newest first, one page (KnowledgeFileBean keys).
     */
    private static BackendServer.Reply files(BackendServer s, BackendServer.Req req) {
        Store.Enterprise e = req.account.enterprise;
        String category = req.need("catgUuid");
        String keyword = req.need("keyword").trim().toLowerCase(Locale.ROOT);
        Map<String, String> names = new LinkedHashMap<>();
        for (Map<String, Object> c : KnowledgeApi.<List<Map<String, Object>>>data(e, CATEGORIES)) {
            names.put((String) c.get("uuid"), (String) c.get("categoryName"));
        }
        if (!category.isEmpty() && !names.containsKey(category)) {
            throw BackendServer.fail("400", "分类不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : KnowledgeApi.<List<Map<String, Object>>>data(e, FILES)) {
            String name = (String) f.get("fileName");
            if ((!category.isEmpty() && !category.equals(f.get("catgUuid")))
                    || !name.toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            String uuid = (String) f.get("uuid");
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("uuid", uuid);
            bean.put("fileName", name);
            bean.put("fileType", f.get("fileType"));
            bean.put("fileSize", f.get("fileSize"));
            bean.put("contents", f.get("contents"));
            bean.put("createtime", f.get("createtime"));
            bean.put("categoryname", names.get((String) f.get("catgUuid")));
            bean.put("downloadurl", s.baseUrl() + FILE_PATH + uuid);
            list.add(bean);
        }
        list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("createtime")).reversed());
        return BackendServer.page(list, req);
    }

    /** One more download of the file {@code docUuid} of the account's enterprise. */
    private static BackendServer.Reply countDownload(BackendServer.Req req) {
        String uuid = req.need("docUuid");
        Map<String, Integer> counts = data(req.account.enterprise, DOWNLOADS);
        if (find(req.account.enterprise, uuid) == null) {
            throw BackendServer.fail("400", "文件不存在");
        }
        counts.merge(uuid, 1, Integer::sum);
        return BackendServer.ok(null, "成功");
    }

    /** The file's bytes, whichever enterprise holds it: 404 unknown, 500 when its bytes are gone. */
    private static byte[] download(Store store, String uuid) {
        for (Store.Account a : store.accounts()) {
            Store.Enterprise e = a.enterprise;
            if (e.data.get(FILES) != null && find(e, uuid) != null) {
                byte[] bytes = KnowledgeApi.<Map<String, byte[]>>data(e, BLOBS).get(uuid);
                if (bytes == null) {
                    throw BackendServer.fail("500", "文件已丢失");
                }
                return bytes;
            }
        }
        throw BackendServer.fail("404", "文件不存在");
    }

    private static Map<String, Object> find(Store.Enterprise e, String uuid) {
        for (Map<String, Object> f : KnowledgeApi.<List<Map<String, Object>>>data(e, FILES)) {
            if (uuid.equals(f.get("uuid"))) {
                return f;
            }
        }
        return null;
    }

    private static byte[] bytes(String name) {
        try (InputStream in = Store.resource(name)) {
            return BackendServer.readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
