/*
 * Sorts dial search results by their first-letter string. Entries whose first letter is "#" sort
 * last, and two "#" entries are explicitly equal. All other pairs use String compareTo on the
 * first letter.
 */
package com.miveza.ccasst.port;

import com.miveza.ccasst.data.model.DialLikeSearchResult;

import java.util.Comparator;

public class PinyinComparatorForDialLikeSearchResult implements Comparator<DialLikeSearchResult> {
    @Override
    public int compare(DialLikeSearchResult o1, DialLikeSearchResult o2) {
        if (o1.getFirstLetter().equals("#") && o2.getFirstLetter().equals("#")) {
            return 0;
        } else if (o2.getFirstLetter().equals("#")) {
            return -1;
        } else if (o1.getFirstLetter().equals("#")) {
            return 1;
        } else {
            return o1.getFirstLetter().compareTo(o2.getFirstLetter());
        }
    }
}
