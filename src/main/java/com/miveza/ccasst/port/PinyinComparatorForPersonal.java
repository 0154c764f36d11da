/*
 * Orders contacts by first-letter string with "#" last. When o2 is "#", the result is 0 if o1 is
 * also "#" and -1 otherwise. An o1 of "#" gives 1, and anything else uses String compareTo.
 */
package com.miveza.ccasst.port;

import com.miveza.ccasst.data.model.Contact;

import java.util.Comparator;

public class PinyinComparatorForPersonal implements Comparator<Contact> {

        public int compare(Contact o1, Contact o2) {
            if (o2.getFirstLetter().equals("#")) {
                return o1.getFirstLetter().equals("#") ? 0 : -1;
            } else if (o1.getFirstLetter().equals("#")) {
                return 1;
            } else {
                return o1.getFirstLetter().compareTo(o2.getFirstLetter());
            }
        }

}
