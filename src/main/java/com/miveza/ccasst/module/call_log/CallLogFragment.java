/*
 * Hosts the call log screen: a segmented tab switches between two CallLogListFragment children,
 * one for all calls and one for missed calls. A permission icon opens PermissionActivity, and on
 * an OK result the icon here and the one on HomeFragment are updated. The fragment registers with
 * EventBus in initView and unregisters in onDestroy. Customer and local-contact change events
 * refresh the visible child only while MainActivity's call log tab is current, and
 * StopUpdateCallLogEvent cancels both children's pending loads.
 */
package com.miveza.ccasst.module.call_log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseFragment;
import com.miveza.ccasst.event.LocalContactsChangeEvent;
import com.miveza.ccasst.event.StopUpdateCallLogEvent;
import com.miveza.ccasst.event.UpdateCustomerEvent;
import com.miveza.ccasst.helper.PermissionHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.module.home.HomeFragment;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.module.permission.PermissionActivity;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallLogFragment extends BaseFragment {

    @BindView(R.id.vFakeStatusBar)
    View vFakeStatusBar;
    @BindView(R.id.layoutTitle)
    FrameLayout layoutTitle;
    @BindView(R.id.tabLayout)
    SegmentTabLayout tabLayout;
    @BindView(R.id.ivPermission)
    ImageView ivPermission;

    /**
     * These are set in initView and used by onHiddenChanged and the event handlers. Only
     * onCallingEvent checks them for null.
     */
    private CallLogListFragment all;
    private CallLogListFragment missed;

    public static CallLogFragment newInstance() {
        return new CallLogFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_call_log;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // This registration is paired with the unregister in onDestroy, so the event handlers
        // below can fire at any time between the two.
        EventBus.getDefault().register(this);
        // When isNotPermission is true the icon is hidden and gets no click handler. Otherwise its
        // image reflects whether every permission is allowed.
        if (PermissionHelper.getInstance().isNotPermission()) {
            ivPermission.setVisibility(View.GONE);
        } else {
            changePermissionIcon(PermissionHelper.getInstance().isAllowAll());
            // Request code 4113 must match the check in onActivityResult.
            ivPermission.setOnClickListener(v -> {
                // 进入权限设置页面
                startActivityForResult(new Intent(mContext, PermissionActivity.class), 4113);
            });
        }

        BarUtils.setStatusBarColor(vFakeStatusBar, ResHelper.getColor(R.color.colorPrimary));
        ArrayList<Fragment> fragments = new ArrayList<>();
        all = CallLogListFragment.newInstance(CallLogListFragment.TYPE_ALL);
        missed = CallLogListFragment.newInstance(CallLogListFragment.TYPE_MISSED);
        fragments.add(all);
        fragments.add(missed);
        // The child fragments are in the same order as the call_log_tabs titles: index 0 is "all"
        // and index 1 is "missed".
        tabLayout.setTabData(ResHelper.getStringArray(R.array.call_log_tabs), getChildFragmentManager(), R.id.containerView, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                LogUtils.i("--onTabSelect--" + position);
            }

            @Override
            public void onTabReselect(int position) {
                LogUtils.i("--onTabReselect--" + position);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown, only the visible child refreshes. If "all" is visible it takes
        // precedence over "missed".
        if (!hidden) {
            if (!all.isHidden()) {
                all.refreshLayout.autoRefresh();
            } else if (!missed.isHidden()) {
                missed.refreshLayout.autoRefresh();
            }
        }
        LogUtils.i("CallLogFragment hidden: " + hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the permission screen updates the icons. Every other result goes
        // straight to super.
        if (requestCode == 4113 && resultCode == Activity.RESULT_OK) {
            changePermissionIcon(PermissionHelper.getInstance().isAllowAll());
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                // utilcode 1.30.7's FragmentUtils takes androidx fragment managers: look it up here.
                for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                    // Every HomeFragment held by the activity's fragment manager has its icon
                    // updated too, so both screens show the same permission state.
                    if (fragment instanceof HomeFragment) {
                        ((HomeFragment) fragment).changePermissionIcon(PermissionHelper.getInstance().isAllowAll());
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //--------------------------------------- 事件总线 -------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCallLogByCustomer(UpdateCustomerEvent event) {
        updateCallLog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalContactsChangeEvent(LocalContactsChangeEvent event) {
        updateCallLog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallingEvent(StopUpdateCallLogEvent event) {
        // clear() cancels the children's in-flight loads but leaves their disposable containers
        // usable for later refreshes.
        if (all != null) all.stopUpdateCallLog();
        if (missed != null) missed.stopUpdateCallLog();
    }

    private void updateCallLog() {
        MainActivity activity = (MainActivity) getActivity();
        // The refresh runs only while the call log tab is current, and autoRefresh is given a 600
        // ms delay. When the tab is not current, the refresh in onHiddenChanged covers the data
        // once the tab is shown.
        if (activity != null && activity.getCurrentTab() == MainActivity.TAB_CALL_LOG) {
            if (!all.isHidden()) {
                all.refreshLayout.autoRefresh(600L);
            } else if (!missed.isHidden()) {
                missed.refreshLayout.autoRefresh(600L);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void changePermissionIcon(boolean isAllowAll) {
        // icon_permission2 is shown when everything is allowed, and icon_permission otherwise.
        ivPermission.setImageResource(isAllowAll ? R.drawable.icon_permission2 : R.drawable.icon_permission);
    }
}
