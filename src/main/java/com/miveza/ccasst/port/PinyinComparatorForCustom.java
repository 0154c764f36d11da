/*
 * Sorts customer records by their first-letter string and puts "#" entries after all others. Every
 * other pair, including two "#" entries, uses String compareTo, which gives 0 for two "#" entries.
 */
package com.miveza.ccasst.port;

import com.miveza.ccasst.data.entity.CustomerInfoBean;

import java.util.Comparator;

public class PinyinComparatorForCustom implements Comparator<CustomerInfoBean> {
    @Override
    public int compare(CustomerInfoBean o1, CustomerInfoBean o2) {

        if (o2.getFirstLetter().equals("#") && !o1.getFirstLetter().equals("#")) {
            return -1;
        } else if (o1.getFirstLetter().equals("#") && !o2.getFirstLetter().equals("#")) {
            return 1;
        } else {
            return o1.getFirstLetter().compareTo(o2.getFirstLetter());
        }
    }

}
