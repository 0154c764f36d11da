/*
 * Builds the home tab: the company and seat header from the stored account, an online/away switch,
 * four counts with the latest bulletin, and a grid of shortcuts. initView fills the views and
 * registers for EventBus, so a seat-role event is delivered and loads the counts before the
 * fallback load is tried. Results come back through the HomeContract.View callbacks, which update
 * the views and keep three pieces of state: the seat-role answer, the shown bulletin and the
 * running request. Registration is tied to the view: it starts in initView and ends in
 * onDestroyView.
 */
package com.miveza.ccasst.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.entity.BulletinBean;
import com.miveza.ccasst.data.entity.HomePageInfoBean;
import com.miveza.ccasst.data.entity.IsOperatorBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SipStatusBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.LinkPlanAlertEvent;
import com.miveza.ccasst.event.RefreshHomeEvent;
import com.miveza.ccasst.event.UpLoadImg;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.ImageHelper;
import com.miveza.ccasst.helper.PermissionHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.module.call_log.CallLogFragment;
import com.miveza.ccasst.module.contact_plan.home.ContactPlanHomeActivity;
import com.miveza.ccasst.module.dial.DialActivity;
import com.miveza.ccasst.module.knowledge.KnowledgeActivity;
import com.miveza.ccasst.module.main.MainActivity;
import com.miveza.ccasst.module.mine.notify.MineRecordActivity;
import com.miveza.ccasst.module.mine.notify.month_list.MineNotifyMouthActivity;
import com.miveza.ccasst.module.mine.personal.MineInformationActivity;
import com.miveza.ccasst.module.permission.PermissionActivity;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：企业信息与公告、坐席信息与在线开关、今日通话/当前客户/未读消息/待办任务统计、常用功能入口。
 * Views are bound by HomeFragment_ViewBinding. The counts are asked for with the seat role and id
 * of the sticky IsOperatorBean that MainPresenter posts (the stored account's until it arrives),
 * and again each time the page is shown.
 */
public class HomeFragment extends BaseMvpFragment<HomeContract.View, HomeContract.Presenter> implements HomeContract.View {

    /**
     * These fields stay non-private so the generated binding class can assign them before initView
     * runs.
     */
    View vFakeStatusBar;
    ImageView ivPermission;
    ImageView ivCompanyLogo;
    TextView tvCompanyName;
    TextView tvCompanyBizNumber;
    TextView tvBulletin;
    ImageView ivOmniHeadPic;
    TextView tvOmniName;
    TextView tvShortNumber;
    ToggleButton switchLine;
    TextView tvTodayCall;
    TextView tvCurrentCustomer;
    LinearLayout llGTasks;
    TextView tvGTasks;
    TextView tvUnreaderMessage;
    RecyclerView rvFunctional;

    /**
     * Request code of the permission page, the same one CallLogFragment uses.
     */
    private static final int REQUEST_PERMISSION = 4113;

    /**
     * Null until the seat-role event arrives; while it is null, loadHomePageInfo uses the stored
     * account's role and id instead.
     */
    private IsOperatorBean mOperator;
    /**
     * Holds the latest bulletin only if it has a non-empty title, otherwise null; a tap on
     * tvBulletin opens it in a dialog when set and the bulletin list when null.
     */
    private BulletinBean mBulletin;
    /**
     * Handle of the newest home-info request, replaced in onSubscribe.
     */
    private Disposable mLoadDisposable;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public HomeContract.Presenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        BarUtils.setStatusBarColor(vFakeStatusBar, ResHelper.getColor(R.color.colorPrimary));
        // When isNotPermission holds, the icon is hidden and gets no listener; otherwise its image
        // shows whether every permission is allowed and a tap opens the permission page for a
        // result.
        if (PermissionHelper.getInstance().isNotPermission()) {
            ivPermission.setVisibility(View.GONE);
        } else {
            changePermissionIcon(PermissionHelper.getInstance().isAllowAll());
            ivPermission.setOnClickListener(v -> startActivityForResult(new Intent(mContext, PermissionActivity.class), REQUEST_PERMISSION));
        }
        showAccountInfo();

        // The stored presence is shown first; the getSipStatus call below replaces it with the
        // server's answer through onGetSipStatusSuccess.
        switchLine.setChecked(UserUtils.getInstance().isSipStatus());
        // A click (not a checked-state listener), so setting the state from the server sends
        // nothing back.
        switchLine.setOnClickListener(v -> getPresenter().setSipStatus(mCompositeDisposable, switchLine.isChecked() ? 1 : 0));

        initFunctional();

        // A seat-role answer already posted is delivered during register and loads the page.
        EventBus.getDefault().register(this);
        // This check must come after register: if the sticky event was already delivered, the
        // counts are loading, and a second load would cancel that request in onSubscribe.
        if (mOperator == null) {
            loadHomePageInfo();
        }
        // The presence answer comes back in onGetSipStatusSuccess and the plan request in
        // onPlanAlert; a failed presence query ends in onLoadFailed.
        getPresenter().getSipStatus(mCompositeDisposable);
        getPresenter().queryAllEffectLinkPlan(mCompositeDisposable);
    }

    /**
     * 企业与坐席信息，来自登录时保存的账号信息
     */
    private void showAccountInfo() {
        UserUtils user = UserUtils.getInstance();
        tvCompanyName.setText(user.getEnterpriseName());
        // The business (400/800) number is the account's SIP number; "*" means there is none.
        String bizNumber = user.getSipAccount();
        tvCompanyBizNumber.setText("*".equals(bizNumber) ? "" : bizNumber);
        ImageHelper.displayImage(this, user.getEnterpriseLogo(), R.drawable.icon_company_logo_def,
                R.drawable.icon_company_logo_def, ivCompanyLogo);

        String name = user.getName();
        // With no stored name, e.g. an empty one, the login account is shown instead.
        tvOmniName.setText(TextUtils.isEmpty(name) ? user.getAccount() : name);
        tvShortNumber.setText(user.getShortNum());
        ImageHelper.displayCircleImage(mContext, user.getImgUrl(), R.drawable.icon_default_head, ivOmniHeadPic);
    }

    /**
     * 常用功能
     */
    private void initFunctional() {
        // Each entry pairs a label with the screen it opens, so a new shortcut needs no change to
        // the click handling; list order is grid order.
        List<FunctionalItem> items = new ArrayList<>();
        items.add(new FunctionalItem(R.string.start_func_dial, () -> DialActivity.startActivity(mContext)));
        items.add(new FunctionalItem(R.string.contact_plan, () -> ContactPlanHomeActivity.startActivity(mContext)));
        items.add(new FunctionalItem(R.string.start_func_knowledge, () -> KnowledgeActivity.startActivity(mContext)));
        items.add(new FunctionalItem(R.string.mine_record, () -> MineRecordActivity.startActivity(mContext)));
        items.add(new FunctionalItem(R.string.system_notify, () -> MineNotifyMouthActivity.startActivity(mContext)));

        FunctionalAdapter adapter = new FunctionalAdapter(items);
        // position indexes the items list, so a tap runs that item's own action.
        adapter.setOnItemClickListener((a, v, position) -> adapter.getItem(position).action.run());
        // With four columns, the five entries fill one row and put one entry on a second row.
        rvFunctional.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The grid sits inside the page's scroll view, which does the scrolling.
        rvFunctional.setNestedScrollingEnabled(false);
        rvFunctional.setAdapter(adapter);
    }

    /**
     * 加载首页信息
     */
    private void loadHomePageInfo() {
        String seatRole;
        String operatorId;
        // Once the seat-role event has arrived it wins over the stored account.
        if (mOperator != null) {
            seatRole = mOperator.getSeatRole();
            operatorId = mOperator.getUuid();
        } else {
            // Same encoding as IsOperatorBean: "0" is an omni seat.
            seatRole = UserUtils.getInstance().isOmni() ? "0" : "1";
            operatorId = UserUtils.getInstance().getOperatorId();
        }
        // Retrofit refuses null form values.
        getPresenter().loadHomePageInfo(mCompositeDisposable, seatRole == null ? "" : seatRole,
                operatorId == null ? "" : operatorId);
    }

    /**
     * The all-allowed state shows icon_permission2; also called after the permission page returns.
     */
    public void changePermissionIcon(boolean isAllowAll) {
        ivPermission.setImageResource(isAllowAll ? R.drawable.icon_permission2 : R.drawable.icon_permission);
    }

    /**
     * 跳到主界面的另一个标签页
     */
    private void switchTab(int index) {
        // getActivity() is null when detached, and the instanceof check is false then, so nothing
        // happens.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setCurrentTab(index);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llCompanyInfo:
                showCompanyInfo();
                break;
            case R.id.tvBulletin:
                // Tapping the bulletin line opens the shown bulletin itself; with none it falls
                // back to the full list.
                if (mBulletin != null) {
                    DialogHelper.getInstance().showDialog(mContext, 0, mBulletin.getTitle(), mBulletin.getContents(),
                            getString(R.string.confirm), null, null, null, true);
                } else {
                    BulletinListActivity.startActivity(mContext);
                }
                break;
            case R.id.llCompanyBulletin:
            case R.id.tvBulletinMore:
                BulletinListActivity.startActivity(mContext);
                break;
            case R.id.llOmniInfo:
                MineInformationActivity.startActivity(mContext);
                break;
            case R.id.ll_today_call:
                switchTab(MainActivity.TAB_CALL_LOG);
                break;
            case R.id.ll_current_customer:
                switchTab(MainActivity.TAB_CUSTOMER);
                break;
            case R.id.ll_unreader_message:
                MineNotifyMouthActivity.startActivity(mContext);
                break;
            case R.id.llGTasks:
                ContactPlanHomeActivity.startActivity(mContext);
                break;
        }
    }

    /**
     * The dialog body fills the format string with the stored address and then the zip code.
     */
    private void showCompanyInfo() {
        UserUtils user = UserUtils.getInstance();
        String content = getString(R.string.start_home_company_info,
                user.getEnterpriseAddress(), user.getEnterpriseZipCode());
        DialogHelper.getInstance().showDialog(mContext, 0, user.getEnterpriseName(), content,
                getString(R.string.confirm), null, null, null, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged is not called when the fragment is first added, so initView does the
        // first load and this one runs on each later return to the tab.
        if (!hidden) {
            showAccountInfo();
            loadHomePageInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As on the call-log page: both permission icons follow the result.
        if (requestCode == REQUEST_PERMISSION && resultCode == Activity.RESULT_OK) {
            changePermissionIcon(PermissionHelper.getInstance().isAllowAll());
            // The result can arrive while detached, so the activity is checked; every
            // CallLogFragment already added gets the same icon state.
            if (getActivity() != null) {
                for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof CallLogFragment) {
                        ((CallLogFragment) fragment).changePermissionIcon(PermissionHelper.getInstance().isAllowAll());
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //--------------------------------------- HomeContract.View ----------------------------------

    @Override
    public void onSubscribe(Disposable d) {
        // Only the newest home request is kept; an older one still running is dropped.
        if (mLoadDisposable != null && !mLoadDisposable.isDisposed()) {
            mLoadDisposable.dispose();
        }
        mLoadDisposable = d;
    }

    @Override
    public void onLoadSuccess(HomePageInfoBean data) {
        // A bulletin without a title counts as none: mBulletin is cleared so a tap opens the list
        // instead of an empty dialog.
        mBulletin = data.getBulletinModel();
        if (mBulletin != null && !TextUtils.isEmpty(mBulletin.getTitle())) {
            tvBulletin.setText(mBulletin.getTitle());
        } else {
            mBulletin = null;
            tvBulletin.setText(R.string.start_home_no_bulletin);
        }
        HomePageInfoBean.PageInfoModelBean info = data.getPageInfoModel();
        // A missing count block shows whatever an empty PageInfoModelBean holds rather than
        // failing.
        if (info == null) {
            info = new HomePageInfoBean.PageInfoModelBean();
        }
        // String.valueOf keeps a number from being taken as a string resource id by setText(int).
        tvTodayCall.setText(String.valueOf(info.getTodayCalls()));
        tvCurrentCustomer.setText(String.valueOf(info.getCalloperatorNums()));
        tvUnreaderMessage.setText(String.valueOf(info.getSysNotifiNums()));
        tvGTasks.setText(String.valueOf(info.getPlanNums()));
    }

    @Override
    public void onLoadFailed(ApiException e) {
        // One callback serves home-info, presence-query and presence-set failures, so the switch
        // reset below runs after each of them.
        ToastUtils.showToast(mContext, e.message);
        // A refused online/away change leaves the switch where the stored state is.
        switchLine.setChecked(UserUtils.getInstance().isSipStatus());
    }

    @Override
    public void onSetSipStatusSuccess(Result result) {
        // For the switch to keep the user's choice, the stored state must already hold the new
        // value when this is called; otherwise the switch flips back and CallService follows the
        // old state.
        boolean online = UserUtils.getInstance().isSipStatus();
        switchLine.setChecked(online);
        // Online seats take calls through CallService; away ones stop it.
        if (online) {
            CallService.startService(mContext);
        } else {
            CallService.stopService(mContext);
        }
        // The server message is shown only when there is one.
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastUtils.showToast(mContext, result.getMessage());
        }
    }

    @Override
    public void onGetSipStatusSuccess(SipStatusBean bean) {
        // Only the switch follows the server here; the stored state and CallService are left as
        // they are.
        switchLine.setChecked(bean.isSipStatus());
    }

    @Override
    public void onPlanAlert(Disposable d) {
        // The plans are being cached; MainActivity's reminder reads them every minute.
        LinkPlanAlertEvent event = new LinkPlanAlertEvent();
        // With start true MainActivity calls startAlert; an event with false would stop the
        // reminder.
        event.setStart(true);
        EventBus.getDefault().post(event);
    }

    //--------------------------------------- 事件总线 -------------------------------------------

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onIsOperatorEvent(IsOperatorBean bean) {
        // Sticky, so an event posted before register is still delivered; each one replaces the
        // seat role that every later load uses, including those from onHiddenChanged and refresh
        // events.
        mOperator = bean;
        loadHomePageInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent event) {
        // MainActivity posts this after reader info loads, so the unread count is fetched again.
        loadHomePageInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadImgEvent(UpLoadImg event) {
        // Rereads the stored account into the header views.
        showAccountInfo();
    }

    @Override
    public void onDestroyView() {
        // Unregistering with the view matches register in initView; otherwise EventBus would keep
        // delivering to views that are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 常用功能入口
     */
    static class FunctionalItem {
        /**
         * String resource id of the label, not the text.
         */
        @StringRes
        final int nameRes;
        /**
         * Run on the tap, opening that entry's screen.
         */
        final Runnable action;

        FunctionalItem(@StringRes int nameRes, Runnable action) {
            this.nameRes = nameRes;
            this.action = action;
        }
    }

    static class FunctionalAdapter extends BaseQuickAdapter<FunctionalItem, BaseViewHolder> {

        FunctionalAdapter(List<FunctionalItem> data) {
            // Each grid cell inflates this layout; convert fills only its name.
            super(R.layout.item_home_functional, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FunctionalItem item) {
            // Passing the resource id lets the holder resolve the label text.
            helper.setText(R.id.tvFunctionalName, item.nameRes);
        }
    }
}
