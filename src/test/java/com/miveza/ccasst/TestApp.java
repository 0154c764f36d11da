package com.miveza.ccasst;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.module.user.login.UserLoginActivity;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import io.reactivex.schedulers.Schedulers;
import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job tests' shared start: the stand-in backend with the app pointed at it, and a user signed
 * in through the app's own login screen.
 */
public final class TestApp {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "abc123456";

    private static BackendServer server;
    private static String baseUrl;

    private TestApp() {
    }

    /**
     * Starts the stand-in backend (once per run; its store starts again from the seed each time)
     * and points the app's base-URL setting at it.
     */
    public static BackendServer backend() {
        // Made once and kept static, so the base URL stays the same for the whole run.
        if (server == null) {
            server = new BackendServer();
            try {
                baseUrl = server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Work an earlier test left running in the background (a login screen's code countdown, a
        // retry's timer) stops here, so it reaches neither this test's server nor its main looper.
        Schedulers.shutdown();
        Schedulers.start();
        server.reset();
        forgetFileProviderFolders();
        // A new default bus: the screens of earlier tests are never destroyed, so they would stay
        // subscribed and keep reloading (and laying out) behind this test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Written after the reset, so the app sends this test's requests to this server.
        SPUtils.getInstance().put("base_url", baseUrl);
        // The device id the app keeps after its first run (Robolectric's MediaDrm has none to give).
        SPUtils.getInstance("config").put("deviceId", "robolectric-device");
        return server;
    }

    /**
     * FileProvider keeps the folders it shares in a static cache, but each test has new ones (a
     * phone keeps its folders for good).
     */
    private static void forgetFileProviderFolders() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            // sCache is a private static field of the support library's FileProvider, so it is
            // reached by name.
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; requests run on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // Each wait has 15 seconds. On timeout the last toast goes into the message, to show what
        // the app last told the user.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            // idle runs only what is queued on the main looper now. The 10 ms sleep gives other
            // threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Taps the view and lets the main looper run, as a real tap would: ButterKnife ignores a second
     * tap until a runnable it posts has run.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under root whose text is exactly text, or null. */
    public static TextView shown(View root, String text) {
        // Depth first; the first match in child order wins. The text must match exactly after
        // toString.
        if (root instanceof TextView && root.isShown()
                && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shown(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with the id under root (of tabs' views, the one of the shown tab), or null. */
    public static View shown(View root, int id) {
        // isShown is false while any ancestor is hidden. That is how, among tabs sharing an id,
        // only the shown tab's view is found.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The list (R.id.rvList) the user sees now under root. */
    public static RecyclerView shownList(View root) {
        return (RecyclerView) shown(root, R.id.rvList);
    }

    /** The shown list, once it has rows. */
    public static RecyclerView filledList(View root) {
        // The list is looked up again on each check, since which list is shown can change while
        // waiting.
        waitUntil(() -> shownList(root) != null && rows(shownList(root)) > 0);
        return shownList(root);
    }

    /** The rows of the list's adapter. */
    public static int rows(RecyclerView rv) {
        // Assumes a BaseQuickAdapter. getData counts the data rows only, not header or footer
        // views.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** The row at the position, scrolled into view. */
    public static View row(RecyclerView rv, int position) {
        // Scrolling takes effect on a later layout pass, so the holder is waited for.
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only VISIBLE counts. An INVISIBLE or GONE view is skipped with everything under it, but
        // ancestors above view are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text of the TextView with the id on the screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the id under the view (a list row, a dialog's content). */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the screen shows the text, then taps it, or the clickable row or button that
     * holds it (a list row through its list).
     */
    public static void clickText(Activity screen, String text) {
        clickText(screen.getWindow().getDecorView(), text);
    }

    /** {@link #clickText(Activity, String)} within a view, e.g. a dialog's window. */
    public static void clickText(View root, String text) {
        waitUntil(() -> shown(root, text) != null);
        View v = shown(root, text);
        // Climbs to the first clickable ancestor. If none is clickable, the top view reached is
        // tapped.
        while (!v.isClickable() && v.getParent() instanceof View) {
            // A row of an AdapterView is not clickable itself, so the list's item click is fired
            // with the row's own position and id.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            v = (View) v.getParent();
        }
        click(v);
    }

    /** Fills the password page of the login screen and taps the login button. */
    public static void submitPassword(UserLoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login.findViewById(R.id.btnLogin));
    }

    /** The next screen the activity started, opened the way the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it from the queue, so each started screen can be fetched only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, to visible, as the system
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The signed-in seat goes online with the home page's switch, and the call service it starts is
     * run as the system would, until the seat is registered with the SIP engine; calls can then be
     * placed. Destroy the returned service at the end of the test.
     */
    public static ServiceController<CallService> goOnline(MainActivity main) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The main screen's own answers (the seat is away) land first: a tap before them would turn
        // the switch off, or be undone by them.
        CompoundButton line = main.findViewById(R.id.switchLine);
        waitUntil(() -> !line.isChecked() && !UserUtils.getInstance().isSipStatus());
        click(line);
        waitUntil(() -> UserUtils.getInstance().isSipStatus());
        return callService();
    }

    /**
     * The call service the main screen started, run as the system would until the seat is registered
     * with the SIP engine. Destroy it at the end of the test.
     */
    public static ServiceController<CallService> callService() {
        Intent start = started(CallService.class, shadowOf(RuntimeEnvironment.getApplication())::getNextStartedService);
        ServiceController<CallService> controller = Robolectric.buildService(CallService.class, start).create()
                .startCommand(0, 1);
        waitUntil(() -> UserUtils.getInstance().isSipRegister());
        return controller;
    }

    /**
     * Waits until the app has started the component (passing over what else it started) and returns
     * its intent; next is the shadow's getNextStartedActivity or getNextStartedService.
     */
    public static Intent started(Class<?> component, Supplier<Intent> next) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each check drains the started queue until the component turns up; intents for other
            // components are dropped. found is an array so the lambda can set it.
            for (Intent i; found[0] == null && (i = next.get()) != null; ) {
                // Every started intent is assumed to name a component; an implicit intent would
                // throw here.
                if (component.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The phone's address book, as Robolectric's content resolver answers the app's query of the
     * phone numbers: one row per number (name, photo, number, sort key), every query reading from
     * the first row. The app may read it.
     */
    public static void addressBook(Object[]... rows) {
        RoboCursor cursor = new RoboCursor() {
            @Override
            public void setQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                 String sortOrder) {
                super.setQuery(uri, projection, selection, selectionArgs, sortOrder);
                // Back to position -1, where a new cursor starts, so the app's first moveToNext
                // lands on row 0.
                moveToPosition(-1);
            }
        };
        // Each row's values must come in this column order: name, photo, number, sort key.
        cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.PHOTO_THUMBNAIL_URI, Phone.NUMBER,
                Phone.SORT_KEY_PRIMARY));
        cursor.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
        // The permission is granted here too, so the app's check lets it read the address book.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Signs the test user in through the login screen and returns the main screen it opens. */
    public static MainActivity signIn() {
        // Resets the backend first, so sign-in runs against the seed store.
        backend();
        return signInAs(PHONE, PASSWORD);
    }

    /** Signs a seat in through the login screen, with the store as the test left it. */
    public static MainActivity signInAs(String phone, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        submitPassword(login, phone, password);
        // The login screen finishing marks sign-in as done; the main screen it started is built
        // next.
        waitUntil(login::isFinishing);
        return next(login, MainActivity.class);
    }
}
