/*
 * Shows the knowledge screen as a two-tab pager holding a classify fragment and a file-list
 * fragment, with tab titles taken from the knowledge_tabs string array. startActivity is the entry
 * point; the layout, custom title and view setup reach BaseActivity through its overrides.
 * Switching pages hides the soft keyboard.
 */
package com.miveza.ccasst.module.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.module.knowledge.classify.ClassifyFragment;
import com.miveza.ccasst.module.knowledge.file.FileListFragment;
import com.blankj.utilcode.util.KeyboardUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * <br/>描述：知识库
 */
public class KnowledgeActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Expects an Activity context, since the intent is started without FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, KnowledgeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_knowledge;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fragment order fixes tab order: index 0 pairs with the first title in knowledge_tabs, so
        // the array and this list must stay the same length.
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        fragments.add(ClassifyFragment.newInstance());
        fragments.add(FileListFragment.newInstance("",""));
        tabLayout.setViewPager(viewPager, ResHelper.getStringArray(R.array.knowledge_tabs), this, fragments);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Fires whether the page changes by swipe or by tab tap, so a keyboard opened on
                // one tab does not stay up over the other.
                KeyboardUtils.hideSoftInput(KnowledgeActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
}
