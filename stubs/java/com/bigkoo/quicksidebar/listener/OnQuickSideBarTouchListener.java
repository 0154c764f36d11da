package com.bigkoo.quicksidebar.listener;

/**
 * Stand-in for bigkoo quicksidebar's touch listener (the library is not served): the letter under
 * the finger, its index in the bar's letters and the touch's y in the bar; and whether the bar is
 * being touched.
 */
public interface OnQuickSideBarTouchListener {
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
