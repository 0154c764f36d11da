package com.miveza.ccasst.port;

import com.miveza.ccasst.data.model.DialLikeSearchResult;

import java.util.Comparator;

/**
 * 搜索结果的侧边栏排序器
 */
public class PinyinComparator implements Comparator<DialLikeSearchResult> {

    /**
     * Entries whose first letter is "#" sort after all others; everything else sorts by plain
     * String order of the first letter. Two "#" entries compare as equal.
     */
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
