package com.miveza.ccasst.module.customer;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
 * What the customer tests share: the customers tab opened from the main screen, and the texts a
 * screen shows.
 */
public final class CustomerScreens {

    private CustomerScreens() {
    }

    /** Taps the main screen's customers tab and waits until its list shows the server's customers. */
    public static CustomerFragment openCustomers(MainActivity main) {
        TestApp.click(main.findViewById(R.id.tvTabCustomer));
        // The tab's first load runs from a refresh it posts 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        CustomerFragment tab = null;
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
        throw new AssertionError("no row for " + name + " in " + names(list));
    }

    /** The customer of this name the server keeps for the seat with this phone, or null. */
    public static Map<String, Object> stored(BackendServer server, String seat, String name) {
        for (Map<String, Object> c : server.store().account(seat).customers) {
            if (name.equals(c.get("name"))) {
                return c;
            }
        }
        return null;
    }

    /** Every text the views under root show (laid-out rows only). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    /** The first view under root showing exactly this text. */
    public static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), v -> text.equals(((TextView) v).getText().toString()) && found.add(v));
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        return found.get(0);
    }

    private interface Match {
        boolean test(View v);
    }

    private static void collect(View v, List<String> texts, Match match) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
            if (match != null) {
                match.test(v);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts, match);
            }
        }
    }
}
