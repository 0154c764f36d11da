/*
 * Shows the months that have system notifications and opens the notification list for a month when
 * its row is tapped. initView reads the optional num400 and registerNum extras, binds the adapter
 * and triggers an automatic refresh. The refresh listener calls getMouthNotify, which asks the
 * presenter. The presenter's callbacks then fill the adapter or show a toast. A NotifyMonthEvent
 * posted on the EventBus reloads the list, and so does each onRestart.
 */
package com.miveza.ccasst.module.mine.notify.month_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.NotifyMouthAdapter;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.NotifyMonthInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.NotifyMonthEvent;
import com.miveza.ccasst.module.mine.notify.classify_list.MineNotifyListActivity;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 系统通知 - 系统通知关联的月份列表
 *
 */
public class MineNotifyMouthActivity
        extends BaseMvpActivity<MineNotifyMonthContract.View, MineNotifyMonthContract.Presenter>
        implements MineNotifyMonthContract.View {

    @BindView(R.id.fragment_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_refreshLayout)
    CustomRefreshLayout refreshLayout;

    private Context mContext;
    private List<NotifyMonthInfoBean> data;
    private NotifyMouthAdapter adapter;
    private View emptyView;
    private TextView tvDes;
    /**
     * Both fields stay null unless the launching intent carried them; the presenter then
     * substitutes the user's own values.
     */
    private String num400;
    private String registerNum;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MineNotifyMouthActivity.class);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as the
     * application context.
     */
    public static void startActivity(Context context, String num400, String registerNum) {
        Intent intent = new Intent(context, MineNotifyMouthActivity.class);

        Bundle b = new Bundle();
        b.putString("num400", num400);
        b.putString("registerNum", registerNum);

        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_default_recyclerview;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //注册事件订阅者
        EventBus.getDefault().register(this);

        // The empty view is inflated once and reused each time an empty result arrives.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        tvDes = emptyView.findViewById(R.id.tv_no_data_description);
        tvDes.setText(getResources().getString(R.string.system_notify_no_data));

        Bundle bundleData = getIntent().getExtras();
        if (bundleData != null) {
            if (bundleData.containsKey("num400")) {
                num400 = bundleData.getString("num400", "");
            }
            if (bundleData.containsKey("registerNum")) {
                registerNum = bundleData.getString("registerNum", "");
            }
        }
        tvTitle.setText(R.string.system_notify);
        mContext = this;
        data = new ArrayList<>();
        adapter = new NotifyMouthAdapter(data);
        adapter.bindToRecyclerView(recyclerView);
        // The first load goes through the refresh layout rather than a direct presenter call;
        // getMouthNotify is its refresh listener, registered in setListener.
        refreshLayout.autoRefresh();

        setListener();

    }

    //事件订阅者方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(NotifyMonthEvent event) {
        // Runs on the main thread because it drives the refresh layout; any NotifyMonthEvent
        // posted while this activity is registered reloads the months.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void stopLoading() {
        // The null check keeps this method callable when refreshLayout is not bound.
        if (refreshLayout != null) refreshLayout.refreshComplete();
    }

    @Override
    public void onRequestSuccess(BaseListBean<NotifyMonthInfoBean> bean) {
        // An empty list is handed to the adapter as it is, and the placeholder text takes the
        // place of the rows.
        if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
            adapter.setNewData(bean.getList());
            adapter.setEmptyView(emptyView);
        } else {
            //加个过滤，过滤无月份的数据
            List<NotifyMonthInfoBean> datas = new ArrayList<>();
            // Items whose month is empty or null are dropped; for example, a result of three
            // months with one blank month shows two rows.
            for(NotifyMonthInfoBean item : bean.getList()) {
                if (!TextUtils.isEmpty(item.getMonth())) {
                    datas.add(item);
                }
            }
            adapter.setNewData(datas);
        }

    }

    @Override
    public void onFailed(ApiException e) {
        // onFailed ends the refresh itself because an RxJava observer gets onComplete only after
        // success, so the presenter's stopLoading path never runs after an error.
        stopLoading();
        ToastUtils.showToast(mContext, e.message);
    }


    @Override
    public MineNotifyMonthContract.Presenter createPresenter() {
        return new MineNotifyMonthPresenter();
    }

    private void setListener() {
        //跳转至该月份下的系统通知页面(系统通知列表)
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped row's month string becomes the month argument of MineNotifyListActivity.
            NotifyMonthInfoBean bean = (NotifyMonthInfoBean)adapter.getData().get(position);
            MineNotifyListActivity.startActivity(mContext, bean.getMonth());
        });
        refreshLayout.setRefreshListener(
                this::getMouthNotify,
                recyclerView);
    }

    private void getMouthNotify() {
        // Passes the fields as they are, null included; the presenter resolves any missing values.
        getPresenter().requestNotifyMonthList(mCompositeDisposable, num400, registerNum);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getMouthNotify();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in initView; without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
