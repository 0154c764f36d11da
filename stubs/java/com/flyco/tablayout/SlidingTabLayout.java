package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FlycoTabLayout's SlidingTabLayout (the library is not served), written for this
 * app's caller only.
 *
 * <p>A row of equally wide tabs, one TextView per title, over a ViewPager. {@link #setViewPager}
 * gives the pager an adapter holding the fragments (page i is fragment i, tab i titled titles[i]).
 * Tapping a tab turns the pager to that page; turning the pager moves the selection. The selected
 * tab shows its title in the theme's primary colour with a line under it, the others in grey.
 */
public class SlidingTabLayout extends LinearLayout {

    private final List<TextView> mTabs = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextSelectColor;
    private final int mTextUnselectColor = Color.GRAY;
    private final float mIndicatorHeight;
    private ViewPager mViewPager;
    private int mCurrentTab;

    /**
     * Only LinearLayout reads attrs here, unlike the library, which takes its tl_ attributes
     * (indicator and text colours) from them.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mTextSelectColor = SegmentTabLayout.primaryColor(context);
        mIndicatorPaint.setColor(mTextSelectColor);
        mIndicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    /**
     * Gives the pager its pages (the fragments, managed by the activity's fragment manager) and
     * builds one tab per title.
     */
    public void setViewPager(ViewPager viewPager, String[] titles, FragmentActivity activity,
                             ArrayList<Fragment> fragments) {
        mViewPager = viewPager;
        viewPager.setAdapter(new PagerAdapter(activity, fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentTab = position;
                updateTabs();
            }
        });

        removeAllViews();
        mTabs.clear();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
        }
        mCurrentTab = viewPager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.size(); i++) {
            boolean selected = i == mCurrentTab;
            mTabs.get(i).setSelected(selected);
            mTabs.get(i).setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentTab < 0 || mCurrentTab >= mTabs.size()) return;
        View tab = mTabs.get(mCurrentTab);
        canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(),
                mIndicatorPaint);
    }

    private static class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        PagerAdapter(FragmentActivity activity, List<Fragment> fragments) {
            super(activity.getSupportFragmentManager());
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
