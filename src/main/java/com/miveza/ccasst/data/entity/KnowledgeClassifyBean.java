package com.miveza.ccasst.data.entity;

/**
 * A knowledge base category and how many files it holds.
 */
public class KnowledgeClassifyBean {

    /**
     * Icon backgrounds, picked by the category so each keeps its colour.
     */
    private static final int[] BG_COLORS = {
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light,
            android.R.color.holo_purple
    };

    /**
     * Sent back as catgUuid to list the category's files.
     */
    private String uuid;
    private String categoryName;
    /**
     * The number of files in the category.
     */
    private int count;

    public String getUuid() {
        return uuid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCount() {
        return count;
    }

    /**
     * A colour resource id for the icon background. The server sends none; it is chosen from the
     * uuid, or the name when there is no uuid.
     */
    public int getBgColor() {
        String key = uuid != null ? uuid : categoryName;
        // The remainder comes before abs, so the index is always 0..4, and abs never meets
        // Integer.MIN_VALUE. Example: a hashCode of -7 gives -7 % 5 = -2, so index 2. The result
        // is a resource id; resolve it before use.
        return BG_COLORS[key == null ? 0 : Math.abs(key.hashCode() % BG_COLORS.length)];
    }
}
