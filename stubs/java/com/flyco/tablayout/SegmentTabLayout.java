package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FlycoTabLayout's SegmentTabLayout (the library is not served), written for this
 * app's callers only.
 *
 * <p>A row of segments, one TextView per title, inside a rounded outline. The selected segment is
 * filled with the indicator colour and shows its title in the selected text colour; the others
 * show their titles in the unselected colour. {@link #setTabData} puts every fragment into the
 * container (all hidden, in one transaction that also removes fragments an earlier instance left
 * there), then shows the first one in a second transaction, so the shown fragment gets
 * {@code onHiddenChanged(false)} like on every later tab switch.
 * Tapping a segment hides the current fragment, shows the tapped one and tells the listener.
 */
public class SegmentTabLayout extends LinearLayout {

    private final List<TextView> mTabs = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    private int mIndicatorColor = Color.WHITE;
    private int mTextSelectColor;
    private int mTextUnselectColor = Color.WHITE;
    private final float mCornerRadius;
    private final float mStrokeWidth;

    /**
     * Only LinearLayout reads attrs here, unlike the library, which takes its tl_ attributes
     * (indicator and text colours) from them.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mCornerRadius = dp(4);
        mStrokeWidth = dp(1);
        mTextSelectColor = primaryColor(context);
        updateOutline();
    }

    /**
     * One segment per title; fragment i is shown for segment i, inside the view with id
     * containerViewId, through the given fragment manager.
     */
    public void setTabData(String[] titles, FragmentManager fragmentManager, int containerViewId,
                           List<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mFragments.clear();
        mFragments.addAll(fragments);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // fragments a former instance left in the container (restored state) make way
        for (Fragment old : fragmentManager.getFragments()) {
            if (old != null && old.getId() == containerViewId && !mFragments.contains(old)) {
                transaction.remove(old);
            }
        }
        for (Fragment fragment : mFragments) {
            transaction.add(containerViewId, fragment);
            transaction.hide(fragment);
        }
        transaction.commit();

        removeAllViews();
        mTabs.clear();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding((int) dp(16), 0, (int) dp(16), 0);
            tab.setOnClickListener(v -> onTabClick(position));
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mTabs.add(tab);
        }
        mCurrentTab = 0;
        showFragment(mCurrentTab);
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        updateOutline();
        updateTabs();
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabs();
    }

    private void onTabClick(int position) {
        if (position == mCurrentTab) {
            if (mListener != null) mListener.onTabReselect(position);
            return;
        }
        mCurrentTab = position;
        showFragment(position);
        updateTabs();
        if (mListener != null) mListener.onTabSelect(position);
    }

    /**
     * Hides every other fragment and shows the one of this tab, if there is one.
     */
    private void showFragment(int position) {
        if (mFragmentManager == null || mFragments.isEmpty()) return;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
        }
        transaction.commit();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(mIndicatorColor);
                fill.setCornerRadius(mCornerRadius);
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }

    private void updateOutline() {
        GradientDrawable outline = new GradientDrawable();
        outline.setColor(Color.TRANSPARENT);
        outline.setCornerRadius(mCornerRadius);
        outline.setStroke((int) mStrokeWidth, mIndicatorColor);
        setBackground(outline);
        int padding = (int) mStrokeWidth;
        setPadding(padding, padding, padding, padding);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** The theme's primary colour, black when the theme has none. */
    static int primaryColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        try {
            return a.getColor(0, Color.BLACK);
        } finally {
            a.recycle();
        }
    }
}
