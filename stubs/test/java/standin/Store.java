package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in backend's memory: what the back office created (read from the seed file) and what
 * the app has sent since, per account. Accounts are keyed by their phone number, which is what the
 * app sends as {@code user}. Every method is synchronized; the server also holds the store's lock
 * while it answers a request.
 */
public final class Store {

    /** One enterprise as the back office sets it up. Field names are the seed file's keys. */
    public static final class Enterprise {
        public String id;
        public String name;
        public String address;
        public String zipCode;
        /** "1" 400, "2" LN, "3" 955, "4" 1010, "5" 800, "6" DID (the app's numberType codes). */
        public String numberType;
        public String number400;
        public String sipServer;
        public String sipPort;
        public List<Account> accounts = new ArrayList<>();
        /** BulletinBean keys (title, createtime, contents), newest first. */
        public List<Map<String, Object>> bulletins = new ArrayList<>();
        /** What a part's endpoints keep for the enterprise, under the part's own keys. */
        public transient Map<String, Object> data = new LinkedHashMap<>();
    }

    /** One seat. Seed fields first, then the state the app changes. */
    public static final class Account {
        public String phone;
        public String password;
        public String name;
        public String gender;
        public String department;
        public String shortNumber;
        public String sipAccount;
        public String sipPassword;
        public String operatorUuid;
        public boolean omni;

        /** Set when the seed is read. */
        public transient Enterprise enterprise;
        /** The session token; null while the account is not logged in. */
        public String token;
        /** SIP presence: true online, false away. */
        public boolean sipStatus;
        /** The settings flags (SetupStateBean keys), as last set by the app. */
        public Map<String, String> settings = new LinkedHashMap<>();
        /** The avatar's address, once uploaded. */
        public String avatar = "";
        /** The push id the app last reported. */
        public String pushId;
        /** The SMS code last sent to this phone, until it is used; read by tests through smsCode(). */
        public String smsCode;
        /** The account's records, each a map of the bean's keys. */
        public List<Map<String, Object>> customers = new ArrayList<>();
        public List<Map<String, Object>> callRecords = new ArrayList<>();
        public List<Map<String, Object>> plans = new ArrayList<>();
        public List<Map<String, Object>> notifications = new ArrayList<>();
        /** What a part's endpoints keep for the account, under the part's own keys. */
        public transient Map<String, Object> data = new LinkedHashMap<>();
    }

    private static final class Seed {
        List<Enterprise> enterprises = new ArrayList<>();
        /** The latest app version (NewApp keys). */
        Map<String, Object> app;
    }

    private final Map<String, Enterprise> enterprises = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Object> app;

    /** Reads the seed from the class path resource {@code /standin/seed.json}. */
    public static Store fromSeed() {
        return new Store(readSeed("seed.json", Seed.class));
    }

    /** The class path resource {@code /standin/<name>}. */
    static InputStream resource(String name) {
        InputStream in = Store.class.getResourceAsStream("/standin/" + name);
        if (in == null) {
            throw new IllegalStateException("standin/" + name + " is not on the class path");
        }
        return in;
    }

    /** The seed file {@code /standin/<name>}, read as JSON of the given type. */
    static <T> T readSeed(String name, Type type) {
        try (Reader r = new InputStreamReader(resource(name), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Store(Seed seed) {
        app = seed.app;
        for (Enterprise e : seed.enterprises) {
            enterprises.put(e.id, e);
            for (Account a : e.accounts) {
                a.enterprise = e;
                accounts.put(a.phone, a);
            }
        }
    }

    public synchronized Account account(String phone) {
        return phone == null ? null : accounts.get(phone);
    }

    public synchronized java.util.Collection<Account> accounts() {
        return accounts.values();
    }

    public synchronized Enterprise enterprise(String id) {
        return id == null ? null : enterprises.get(id);
    }

    public synchronized Map<String, Object> latestApp() {
        return app;
    }

    /** The SMS code the server last "sent" to the phone (null when none is pending). */
    public synchronized String smsCode(String phone) {
        return accounts.get(phone).smsCode;
    }

    /** Starts a session: gives the account a new token, which signs its requests from now on. */
    public synchronized String issueToken(String phone) {
        Account a = accounts.get(phone);
        if (a == null) {
            throw new IllegalArgumentException("no account " + phone);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        return a.token;
    }

    /** Ends the account's session. */
    public synchronized void dropToken(String phone) {
        Account a = accounts.get(phone);
        if (a != null) {
            a.token = null;
        }
    }
}
