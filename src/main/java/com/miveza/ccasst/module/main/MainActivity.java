package com.miveza.ccasst.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.IsOperatorBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.entity.ReaderInfoBean;
import com.miveza.ccasst.data.entity.SetupStateBean;
import com.miveza.ccasst.data.model.NewApp;
import com.miveza.ccasst.event.LinkPlanAlertEvent;
import com.miveza.ccasst.event.RefreshHomeEvent;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.module.call_log.CallLogFragment;
import com.miveza.ccasst.module.contact_plan.home.LinkPlanDialogActivity;
import com.miveza.ccasst.module.contacts.ContactsFragment;
import com.miveza.ccasst.module.customer.CustomerFragment;
import com.miveza.ccasst.module.home.HomeFragment;
import com.miveza.ccasst.module.mine.MineFragment;
import com.miveza.ccasst.service.CallService;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.RomUtils;
import com.miveza.ccasst.utils.SystemUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.UpdateDialog;
import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：底部标签栏切换通话记录、通讯录、首页、客户、我的五个页面。
 * The tab fragments are added on first selection and then shown or hidden (they refresh in
 * onHiddenChanged); CallLogFragment checks getCurrentTab() == TAB_CALL_LOG. On start
 * the screen runs the presenter's start-up requests: seat role, setup status (which starts
 * CallService), version check and push id, and the minute-by-minute contact-plan reminder.
 */
public class MainActivity extends BaseMvpActivity<MainContract.View, MainContract.Presenter>
        implements MainContract.View, MineFragment.NotifyRedListener {

    /**
     * Tab indexes match the order of fragments[] and tabViews[]; they are also the number in each
     * fragment's tag.
     */
    public static final int TAB_CALL_LOG = 0;
    public static final int TAB_CONTACTS = 1;
    public static final int TAB_HOME = 2;
    public static final int TAB_CUSTOMER = 3;
    public static final int TAB_MINE = 4;

    /**
     * Extra put by the missed-call notification (NotificationHelper); it opens the call log.
     */
    private static final String EXTRA_MISS_CALL = "missCall";
    private static final String STATE_CURRENT_TAB = "current_tab";
    /**
     * Tags run "main_tab_0" to "main_tab_4". initView finds restored fragments by them.
     */
    private static final String TAG_TAB = "main_tab_";
    /**
     * Message code MainPresenter's reminder task sends with a due contact plan.
     */
    private static final int MSG_LINK_PLAN_ALERT = 10000;

    private final Fragment[] fragments = new Fragment[5];
    private TextView[] tabViews;
    private View vMineRed;
    /**
     * -1 until the first setCurrentTab in initView.
     */
    private int mCurrentTab = -1;

    /**
     * Receives the due contact plans from the reminder task's timer thread on the main thread.
     */
    private final Handler mAlertHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_LINK_PLAN_ALERT && msg.obj instanceof LinkPlanInfoBean) {
            LinkPlanDialogActivity.startActivity(MainActivity.this, (LinkPlanInfoBean) msg.obj);
        }
        return true;
    });

    /**
     * 跳转到主界面
     *
     * @param context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MainContract.Presenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        tabViews = new TextView[]{findViewById(R.id.tvTabCallLog), findViewById(R.id.tvTabContacts),
                findViewById(R.id.tvTabHome), findViewById(R.id.tvTabCustomer), findViewById(R.id.tvTabMine)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(v -> setCurrentTab(index));
        }
        // The Mine tab sits inside a frame with its red dot, so the frame takes the clicks too.
        findViewById(R.id.flTabMine).setOnClickListener(v -> setCurrentTab(TAB_MINE));
        vMineRed = findViewById(R.id.vMineRed);
        // The red dot shows the last saved version check until checkVersionUpdate answers.
        setMineRed(SPUtils.getInstance().getBoolean("appIsNew", false));

        // A seat-role answer left from an earlier sign-in must not reach the new home page.
        EventBus.getDefault().removeStickyEvent(IsOperatorBean.class);

        int tab = TAB_HOME;
        if (savedInstanceState != null) {
            // The fragment manager has brought the tab fragments back; pick them up by tag.
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = fm.findFragmentByTag(TAG_TAB + i);
            }
            tab = savedInstanceState.getInt(STATE_CURRENT_TAB, TAB_HOME);
        }
        // The missed-call extra wins over a restored tab.
        if (getIntent().hasExtra(EXTRA_MISS_CALL)) {
            tab = TAB_CALL_LOG;
        }
        setCurrentTab(tab);

        // HomeFragment reads the seat role and id it loads with from the answer to
        // searchIsOperator.
        getPresenter().searchIsOperator(mCompositeDisposable);
        getPresenter().loadUserSetupStatus(mCompositeDisposable);
        getPresenter().checkVersionUpdate(mCompositeDisposable);
        getPresenter().addUserPhoneType(mCompositeDisposable);
        getPresenter().searchReaderInfo(mCompositeDisposable);
        initPush();
        // Started here once. A LinkPlanAlertEvent with start set, posted by the home page, calls
        // it again.
        getPresenter().startAlert(mAlertHandler);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent so later getIntent() calls see this one.
        setIntent(intent);
        if (intent.hasExtra(EXTRA_MISS_CALL)) {
            setCurrentTab(TAB_CALL_LOG);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_TAB, mCurrentTab);
    }

    /**
     * 推送：以账号作为推送别名，并把推送ID上传到服务器
     */
    private void initPush() {
        String account = UserUtils.getInstance().getAccount();
        // The alias is stored only when JPush reports code 0.
        JPushInterface.setAlias(getApplicationContext(), account, (code, alias, tags) -> {
            if (code == 0) {
                UserUtils.getInstance().setJPushAils(alias);
            }
        });
        // Read back by the presenter as the push "deviceType" and by GuideDialog.
        SPUtils.getInstance().put("device_brand", SystemUtils.getDeviceBrand());
        // Huawei phones are reached through the HMS token; the others through the JPush alias.
        String pushId = RomUtils.isHuawei() ? SPUtils.getInstance().getString("hw_token") : account;
        if (!TextUtils.isEmpty(pushId)) {
            getPresenter().refreshAppPushId(mCompositeDisposable, pushId);
        }
    }

    /**
     * 当前显示的标签页
     *
     * @return 标签序号，{@link #TAB_CALL_LOG} 为 0
     */
    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * 切换标签页
     *
     * @param index 标签序号
     */
    public void setCurrentTab(int index) {
        // One transaction hides the visible tabs and shows or adds the chosen one. The state-loss
        // variant does not throw when called after state is saved, as onNewIntent can be.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null && !fragments[i].isHidden()) {
                ft.hide(fragments[i]);
            }
        }
        // index must be 0..4; any other value throws here before createTabFragment's default is
        // reached.
        if (fragments[index] == null) {
            fragments[index] = createTabFragment(index);
            ft.add(R.id.flMainContainer, fragments[index], TAG_TAB + index);
        } else {
            ft.show(fragments[index]);
        }
        // Done at once, so the tab's fragment can be found as soon as this returns.
        ft.commitNowAllowingStateLoss();
        mCurrentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
            tabViews[i].setTextColor(ResHelper.getColor(i == index ? R.color.colorPrimary : R.color.colorTextGray));
        }
    }

    private Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_CALL_LOG:
                return CallLogFragment.newInstance();
            case TAB_CONTACTS:
                return ContactsFragment.newInstance();
            case TAB_CUSTOMER:
                return CustomerFragment.newInstance();
            case TAB_MINE:
                return MineFragment.newInstance();
            case TAB_HOME:
            default:
                return HomeFragment.newInstance();
        }
    }

    private void setMineRed(boolean show) {
        vMineRed.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //--------------------------------------- MainContract.View -------------------------------------

    @Override
    public void startCallService(SetupStateBean bean) {
        // A null bean means the request failed: the stored presence stays and the service starts
        // without a mode.
        if (bean != null) {
            // The server's record of the seat's presence ("0" away) replaces the stored one.
            UserUtils.getInstance().setSipStatus(!"0".equals(bean.getOnLine()));
        }
        // Away seats keep the service stopped; the home page's online switch starts it again.
        if (!UserUtils.getInstance().isSipStatus()) {
            return;
        }
        if (bean == null) {
            CallService.startService(this);
        } else {
            // The extra switches the service's silent keep-alive track on ("1") or off ("0").
            CallService.startService(this, "1".equals(bean.getOnlineMode()) ? "1" : "0");
        }
    }

    @Override
    public void onLoadVersionUpdateSuccess(NewApp newApp) {
        // Saved so the next launch shows the red dot before its own check answers.
        boolean isNew = AppUtils.isUpdate(this, newApp);
        SPUtils.getInstance().put("appIsNew", isNew);
        setMineRed(isNew);
        // MineFragment exists only once its tab has been opened.
        if (fragments[TAB_MINE] != null) {
            ((MineFragment) fragments[TAB_MINE]).setPointRed();
        }
        if (isNew) {
            // "/" in the change log becomes a line break; a null log shows as empty.
            String appLog = newApp.getAppLog() == null ? "" : newApp.getAppLog().replace("/", "\n");
            UpdateDialog.showDialog(this, newApp.getVersion(), appLog, newApp.getUrl(),
                    newApp.getAppSize(), newApp.getMandatoryupdate());
        }
    }

    @Override
    public void onSearchReaderInfoSuccess(ReaderInfoBean bean) {
        // The unread count lives on the home page; let it reload.
        EventBus.getDefault().post(new RefreshHomeEvent());
    }

    //--------------------------------------- MineFragment.NotifyRedListener -------------------------

    @Override
    public void notifyRead(int mRedNum) {
        // The dot shows only for a positive unread count.
        setMineRed(mRedNum > 0);
    }

    //--------------------------------------- 事件总线 -------------------------------------------

    /**
     * 联系计划提醒开关：退出登录、被迫下线时停止，首页加载联系计划时开启
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLinkPlanAlertEvent(LinkPlanAlertEvent event) {
        if (event.isStart()) {
            getPresenter().startAlert(mAlertHandler);
        } else {
            getPresenter().stopAlert(mAlertHandler);
        }
    }

    /**
     * Back leaves the app running in the background, as the call service and reminders need it.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the reminder from posting to this screen's handler once it is gone.
        getPresenter().stopAlert(mAlertHandler);
        super.onDestroy();
    }
}
