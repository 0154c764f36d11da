package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts part of the backend stand-in: the enterprise directory as a tree of
 * departments and staff, and the omni list of the enterprise's seats with a keyword filter.
 *
 * <p>Both are the back office's data, read from {@code standin/contacts.json} into
 * {@code enterprise.data}: the directory under {@value #DIRECTORY} (departments with their
 * children, staff with their numbers) and, under {@value #OMNI_SEATS}, the seats that have no app
 * account. The reply's tree (EntContactBean keys) is built when asked: ids, parent ids, depth and
 * the leaf/staff flags follow from where a node stands. The omni list is the enterprise's
 * accounts followed by those other seats (OmniBean keys).
 */
final class ContactsApi {

    static final String DIRECTORY = "directory";
    static final String OMNI_SEATS = "omniSeats";

    private ContactsApi() {
    }

    static void install(BackendServer s) {
        s.seeder(ContactsApi::seed);
        s.user("api/v3/addressList/enterprise", ContactsApi::enterprise);
        s.user("api/v3/addressList/omni", ContactsApi::omni);
    }

    /** A directory node of the seed: a department (name, children) or a person (staffMdl). */
    static final class Node {
        String name;
        List<Node> children;
        Staff staffMdl;
    }

    /** StaffBean's keys. */
    static final class Staff {
        String name = "";
        int sex;
        String shortNo = "";
        String number800 = "";
        String sNSNo = "";
        String foxNo = "";
        int isLeader;
        String phoneNo = "";
        String email = "";
    }

    /** One seat without an app account (OmniBean keys). */
    static final class Seat {
        String name;
        String phone;
        String shortnumber;
        String gender;
        String avatar = "";
    }

    private static final class EnterpriseSeed {
        List<Node> directory = new ArrayList<>();
        List<Seat> omniSeats = new ArrayList<>();
    }

    private static final class Seed {
        Map<String, EnterpriseSeed> enterprises;
    }

    private static void seed(Store store) {
        Seed seed = Store.readSeed("contacts.json", Seed.class);
        for (Map.Entry<String, EnterpriseSeed> e : seed.enterprises.entrySet()) {
            Store.Enterprise enterprise = store.enterprise(e.getKey());
            enterprise.data.put(DIRECTORY, e.getValue().directory);
            enterprise.data.put(OMNI_SEATS, e.getValue().omniSeats);
        }
    }

    @SuppressWarnings("unchecked")
    private static BackendServer.Reply enterprise(BackendServer.Req req) {
        Store.Enterprise e = req.account.enterprise;
        List<Node> directory = (List<Node>) e.data.get(DIRECTORY);
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("id", e.id);
        root.put("staff", false);
        root.put("name", e.name);
        root.put("parentid", "");
        root.put("leaf", false);
        root.put("deep", 0);
        root.put("children", children(directory == null ? new ArrayList<>() : directory, e.id, 1));
        return BackendServer.ok(root, "成功");
    }

    /** The nodes as EntContactBean maps; a department always has a (maybe empty) children list. */
    private static List<Map<String, Object>> children(List<Node> nodes, String parentId, int deep) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            String id = parentId + "-" + (i + 1);
            boolean leaf = node.staffMdl != null;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", id);
            bean.put("staff", leaf);
            bean.put("name", leaf ? node.staffMdl.name : node.name);
            bean.put("parentid", parentId);
            bean.put("leaf", leaf);
            bean.put("deep", deep);
            if (leaf) {
                bean.put("staffMdl", node.staffMdl);
            } else {
                bean.put("children", children(node.children == null ? new ArrayList<>() : node.children, id, deep + 1));
            }
            list.add(bean);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static BackendServer.Reply omni(BackendServer.Req req) {
        Store.Enterprise e = req.account.enterprise;
        List<Seat> seats = new ArrayList<>();
        for (Store.Account a : e.accounts) {
            Seat s = new Seat();
            s.name = a.name;
            s.phone = a.phone;
            s.shortnumber = a.shortNumber;
            s.gender = a.gender;
            s.avatar = a.avatar;
            seats.add(s);
        }
        List<Seat> others = (List<Seat>) e.data.get(OMNI_SEATS);
        if (others != null) {
            seats.addAll(others);
        }
        String keyword = req.form.get("keyword");
        List<Seat> list = new ArrayList<>();
        for (Seat s : seats) {
            if (keyword == null || keyword.isEmpty() || s.name.contains(keyword)
                    || s.shortnumber.contains(keyword) || s.phone.contains(keyword)) {
                list.add(s);
            }
        }
        return BackendServer.page(list, req);
    }
}
