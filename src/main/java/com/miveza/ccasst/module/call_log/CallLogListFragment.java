/*
 * Shows one type of call record as a paged list, with the type taken from the fragment arguments.
 * pageNow is shared between loadData and the presenter callbacks: it is set before each request
 * and read when the result arrives, so page 1 replaces the list and later pages append to it.
 * Pull-to-refresh loads page 1, and load-more requests the next page. Tapping an item places a
 * call, and the detail icon opens CallLogDetailActivity.
 */
package com.miveza.ccasst.module.call_log;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.constants.CallLogConstant;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CallLogBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.module.call_log.detail.CallLogDetailActivity;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CallLogListFragment extends
        BaseMvpFragment<CallLogListContract.View, CallLogListContract.Presenter>
        implements CallLogListContract.View{

    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    CustomRefreshLayout refreshLayout;

    private static final String ARG_TYPE = "ARG_TYPE";
    public static final int TYPE_ALL = 0;   // 全部
    /**
     * This value is passed to the presenter as the type, and any value other than TYPE_ALL gets
     * the missed-calls empty hint.
     */
    public static final int TYPE_MISSED = 2; // 未接

    private CallLogAdapter mAdapter;
    private int mType;
    /**
     * Holds the page of the most recent request. A failed load rolls it back by one.
     */
    private int pageNow;
    private final int pageSize = 20;

    public static CallLogListFragment newInstance(int type) {
        CallLogListFragment fragment = new CallLogListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public CallLogListContract.Presenter createPresenter() {
        return new CallLogListPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.content_list_refresh;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mType keeps its default of 0, which is TYPE_ALL.
            mType = bundle.getInt(ARG_TYPE, TYPE_ALL);
        }
        rvList.setHasFixedSize(true);
        mAdapter = new CallLogAdapter();
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setEmptyView(initEmptyView());

        //上拉加载更多
        mAdapter.setOnLoadMoreListener(() -> loadData(++pageNow), rvList);

        //点击item拨打电话
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CallLogBean item = (CallLogBean) adapter.getItem(position);
            if (item != null) {
                AppUtils.callForUnion(mContext, item.getCallNumber(), item.getCallName());
            }
        });

        //通话记录详情
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CallLogBean item = (CallLogBean) adapter.getItem(position);
            if (item == null) {
                // convert registers only ivCallLogDetail for child clicks, so this handler runs
                // only for that icon.
                return;
            }
            CallLogDetailActivity.startActivity(mContext, item);
        });

        refreshLayout.setRefreshListener(() -> {
            // The list scrolls to the top first, so the replaced page 1 data appears from its
            // start.
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvList.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
            loadData(1);
        }, rvList);
    }

    private View initEmptyView() {
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, rvList, false);
        TextView tvNoData = emptyView.findViewById(R.id.tv_no_data_description);
        tvNoData.setText(mType == TYPE_ALL ? R.string.call_log_empty_hint : R.string.call_log_missed_empty_hint);
        return emptyView;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void stopLoading() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadFailed(ApiException e) {
        // Rolling back lets the next load-more retry the same page. If a refresh of page 1 fails,
        // pageNow becomes 0, so the next load-more asks for page 1 again, and that page replaces
        // the list.
        pageNow -= 1;
        mAdapter.loadMoreFail();
        ToastUtils.showToast(mContext, e.message);
    }

    @Override
    public void onLoadSuccess(BaseListBean<CallLogBean> bean) {
        // Page 1 replaces the adapter's data, and later pages are appended.
        if (pageNow == 1) {
            mAdapter.setNewData(bean.getList());
        } else {
            mAdapter.addData(bean.getList());
        }
        // For example, with total 45 and a page size of 20: page 1 checks 45 > 20 and page 2
        // checks 45 > 40, so load-more continues; page 3 checks 45 > 60, which is false, so
        // loading ends.
        if (bean.getTotal() > pageNow * pageSize) { // 是否是最后一页
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    public void stopUpdateCallLog() {
        // This cancels requests registered in mCompositeDisposable but keeps the container usable
        // for later calls to loadData.
        mCompositeDisposable.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time this child is shown it refreshes from page 1.
            refreshLayout.autoRefresh();
        }
        LogUtils.i("CallLogListFragment hidden: " + hidden);
    }

    public void loadData(final int page) {
        pageNow = page;
        getPresenter().loadCallRecordList(mCompositeDisposable, mType, pageSize, page);
    }

    private class CallLogAdapter extends BaseQuickAdapter<CallLogBean, BaseViewHolder> {

        CallLogAdapter() {
            super(R.layout.item_call_log);
        }

        @Override
        protected void convert(BaseViewHolder helper, CallLogBean callLog) {
            helper.setImageResource(R.id.ivCallIcon, CallLogConstant.getCallTypeDrawableRes(callLog.getCallType()))
                    .setText(R.id.tvCallName, TextUtils.isEmpty(callLog.getCallName()) ? callLog.getCallNumber() : callLog.getCallName())
                    .setTextColor(R.id.tvCallName, CallLogConstant.getCallTypeNameColor(callLog.getCallType()));
            // Type 0 is a customer, and the marker depends on the account kind: the 400 variant
            // and the LN variant both include getCallNumberOmni, and any other account shows the
            // plain customer label. Type 1 is enterprise staff, type 2 is a local contact, and any
            // other type shows the raw number.
            if (callLog.getCallNumberType() == 0) {
                if (UserUtils.getInstance().is400Number()) {
                    String nameMarker = ResHelper.getString(R.string.call_log_customer_marker, callLog.getCallNumberOmni());
                    helper.setText(R.id.tvCallNumberMarker, nameMarker);
                } else if (UserUtils.getInstance().isLNNumber()) {
                    String nameMarker = ResHelper.getString(R.string.call_log_customer_marker_ln, callLog.getCallNumberOmni());
                    helper.setText(R.id.tvCallNumberMarker, nameMarker);
                } else {
                    helper.setText(R.id.tvCallNumberMarker, ResHelper.getString(R.string.tab_customer));
                }
            } else if (callLog.getCallNumberType() == 1) {
                helper.setText(R.id.tvCallName, callLog.getCallName());
                helper.setText(R.id.tvCallNumberMarker, R.string.enterprise_contacts);
            } else if (callLog.getCallNumberType() == 2) {
                helper.setText(R.id.tvCallNumberMarker, R.string.local_contacts);
                helper.setText(R.id.tvCallName, callLog.getCallName());
            } else {
                helper.setText(R.id.tvCallNumberMarker, R.string.empty_user_phone_call);
                helper.setText(R.id.tvCallName, callLog.getCallNumber());
            }
            // The time is cut at its last colon, dropping the seconds. For example, "...10:15:30"
            // is shown as "...10:15".
            helper.setText(R.id.tvCallTime, callLog.getCallTime().substring(0, callLog.getCallTime().lastIndexOf(":")));
            // This makes the detail icon deliver item-child clicks to the listener set in
            // initView.
            helper.addOnClickListener(R.id.ivCallLogDetail);
        }
    }
}
