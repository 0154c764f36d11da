package com.miveza.ccasst.module.customer;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.TestApp;
import com.miveza.ccasst.module.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the customer tests share: the customers tab opened from the main screen, its rows, and the
 * customers the server keeps.
 */
public final class CustomerScreens {

    /**
     * Holds only static helpers, so it has no instances.
     */
    private CustomerScreens() {
    }

    /** Taps the main screen's customers tab and waits until its list shows the server's customers. */
    public static CustomerFragment openCustomers(MainActivity main) {
        TestApp.click(main.findViewById(R.id.tvTabCustomer));
        // The tab's first load runs from a refresh it posts 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        CustomerFragment tab = null;
        // Keeps the last CustomerFragment found; if there is none, list(tab) throws a
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerFragment) {
                tab = (CustomerFragment) f;
            }
        }
        RecyclerView list = list(tab);
        TestApp.waitUntil(() -> !names(list).isEmpty());
        return tab;
    }

    public static RecyclerView list(CustomerFragment tab) {
        return tab.getView().findViewById(R.id.rvList);
    }

    /** The names on the customer rows shown, top to bottom. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads only rows laid out on screen, not the whole adapter. Children without tv_name,
        // such as letter headers, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The row shown for the customer with this name. */
    public static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && tv.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // The message lists the names shown, so a failure shows what was on screen instead.
        throw new AssertionError("no row for " + name + " in " + names(list));
    }

    /** The customer of this name the server keeps for the seat with this phone, or null. */
    public static Map<String, Object> stored(BackendServer server, String seat, String name) {
        for (Map<String, Object> c : server.store().account(seat).customers) {
            if (name.equals(c.get("name"))) {
                return c;
            }
        }
        // Returns null when the seat has no such customer, which is how a deletion is checked.
        return null;
    }

    /** The first shown view under root showing exactly this text. */
    public static View withText(View root, String text) {
        // shown returns null when nothing on screen shows the text.
        View found = TestApp.shown(root, text);
        if (found == null) {
            throw new AssertionError("no view shows " + text + " in " + TestApp.texts(root));
        }
        return found;
    }
}
