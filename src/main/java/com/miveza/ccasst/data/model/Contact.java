package com.miveza.ccasst.data.model;

import android.text.TextUtils;

import com.miveza.ccasst.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact read from the phone's address book. Serializable because the merged list is
 * disk-cached as "CACHE_LOCAL_CONTACT"; it is also posted as an EventBus event when picked. The
 * fields are public because ContactsHelp fills and merges them directly.
 */
public class Contact implements Serializable {

    /**
     * Avatar colours, picked by the name so a contact keeps its colour from list to list.
     */
    private static final int[] BG_COLORS = {
            0xFF5C9DF5, 0xFF4DB6AC, 0xFFFFB74D, 0xFFE57373,
            0xFF9575CD, 0xFF4FC3F7, 0xFF81C784, 0xFFF06292
    };

    /**
     * Filled and merged by ContactsHelp, which writes the public fields directly.
     */
    public int _id;
    public String name;
    /**
     * The contact's numbers, never null.
     */
    public List<String> cellPhone = new ArrayList<>();
    /**
     * Sort letter, "A" to "Z" or "#".
     */
    public String firstLetter;
    /**
     * The photo thumbnail URI from the address book, kept in both fields.
     */
    public String imgurl;
    public String photoUri;

    private boolean checked;

    public Contact() {
    }

    /**
     * The numbers are copied, so later changes to the passed list do not reach this contact; null
     * gives no numbers.
     */
    public Contact(String name, List<String> phones) {
        this.name = name;
        if (phones != null) {
            cellPhone.addAll(phones);
        }
    }

    public Contact(String name, List<String> phones, String url) {
        this(name, phones);
        this.imgurl = url;
        this.photoUri = url;
    }

    public String getName() {
        return name;
    }

    public List<String> getCellPhone() {
        return cellPhone;
    }

    /**
     * The letter ContactsHelp set, or one worked out from the name when none was set.
     */
    public String getFirstLetter() {
        // An empty letter counts as unset. The worked-out letter is cached, so a later change of
        // name keeps the old letter.
        if (TextUtils.isEmpty(firstLetter)) {
            firstLetter = AppUtils.getSortLetter(name);
        }
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Avatar background colour (ARGB), chosen from the name.
     */
    public int getBgColor() {
        return bgColorOf(name);
    }

    /**
     * An ARGB colour from a fixed set, the same one for the same name.
     */
    static int bgColorOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return BG_COLORS[0];
        }
        // The modulo comes before abs, so the index stays in 0..7 even for a negative hash. For
        // example, -13 % 8 = -5, which gives index 5. Integer.MIN_VALUE % 8 = 0, so abs never
        // overflows.
        return BG_COLORS[Math.abs(name.hashCode() % BG_COLORS.length)];
    }

}
