package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's tab listener (the library is not served): told when the user
 * picks another tab, or taps the tab that is already selected.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
