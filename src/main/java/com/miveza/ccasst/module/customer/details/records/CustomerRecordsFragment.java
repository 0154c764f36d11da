/*
 * Shows a customer's records as a paged list with pull-to-refresh and load-more. A refresh resets
 * pageNow to 1 and a load-more increments it before the presenter is asked for that page.
 * onRecordsLoadSuccess replaces or appends the data and uses the total to decide whether more
 * pages remain, while a failure rolls the page back. Pull-to-refresh is enabled only while the
 * list is at its top and the shared AppBarLayout is fully expanded. An AddCustomRecordEvent from
 * the EventBus starts a fresh reload.
 */
package com.miveza.ccasst.module.customer.details.records;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.CustomDetailsRecordsAdapter;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustRecordInfoBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.AddCustomRecordEvent;
import com.miveza.ccasst.module.customer.CustomAddRecordActivity;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerRecordsFragment extends BaseMvpFragment<CustomerRecordsContract.View, CustomerRecordsContract.Presenter> implements CustomerRecordsContract.View {

    CustomRefreshLayout refreshLayout;  //刷新栏
    RecyclerView recyclerView;       //记录列表
    TextView tvAddTopDescription;       //新增记录标题
    TextView tvAddDescription;       //新增记录标题
    LinearLayout llAdd;                 //无记录时的布局
    private List<CustRecordInfoBean> dataList; //记录列表数据集合
    private CustomDetailsRecordsAdapter adapter;    //记录列表适配器
    private CustomerInfoBean custom;
    //是否是AppBarLayout打开状态
    boolean isAppBarLayoutOpen;
    //是否是AppBarLayout关闭状态
    boolean isAppBarLayoutClose;

    /**
     * Supplied by the host through setAppBarLayout; it must be set before initView, because
     * setListener registers a listener on it.
     */
    private AppBarLayout appBarLayout;

    /**
     * Page currently requested, starting at 1. Load-more raises it before the request, and a
     * failed request lowers it back.
     */
    private int pageNow = 1;   //查询列表起始页
    private int pageSize = 20; //查询列表每页大小
    /**
     * Record count reported by the server, compared with pageNow * pageSize to detect the last
     * page.
     */
    private int total;  //查询列表总数

    public static CustomerRecordsFragment newInstance(Bundle bundle) {
        CustomerRecordsFragment fragment = new CustomerRecordsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so addSuccess runs only while the
        // view exists.
        EventBus.getDefault().register(this);
        tvAddTopDescription.setText(getActivity().getResources().getString(R.string.custom_details_records));
        tvAddDescription.setText(getActivity().getResources().getString(R.string.custom_details_records));
        try {
            // Missing arguments or a missing entry fall back to an empty bean, so custom is never
            // null after this.
            custom= (CustomerInfoBean) getArguments().getSerializable("custom");
        } catch (Exception e) {
            e.printStackTrace();
            custom=new CustomerInfoBean();
        }
        if (custom == null) {
            custom = new CustomerInfoBean();
        }
        //初始化记录列表数据
        dataList = new ArrayList<>();
        adapter=new CustomDetailsRecordsAdapter(dataList,mContext);
        adapter.bindToRecyclerView(recyclerView);

        // Listeners are installed before autoRefresh so that the refresh listener is already in
        // place when the first load starts.
        setListener();
        refreshLayout.autoRefresh();
    }

    private void getRecordsList(){
        if(custom!=null) {
            getPresenter().requestRecordsList(mCompositeDisposable,custom.getCustomerUuid(),pageNow,pageSize);
        }
    }

    private void setListener() {
        refreshLayout.setRefreshListener(new CustomRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, so onRecordsLoadSuccess replaces
                // the list instead of appending to it.
                pageNow = 1;
                getRecordsList();
            }
        });

        //设置加载更多监听
        adapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request; onRecordsLoadFailed undoes the step if the
            // request fails.
            pageNow++;
            getRecordsList();
        }, recyclerView);

        /*
         * 给AppBarLayout添加监听（滑动列表的时候，AppBarLayout折叠/展开  触发）
         */
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //为了知道是否展开完全
                isAppBarLayoutOpen = isAppBarLayoutOpen(verticalOffset);
                //为了知道是否完全关闭
                isAppBarLayoutClose = isAppBarLayoutClose(appBarLayout, verticalOffset);
                // Offset changes and list scrolling both feed dispatchScroll, so the refresh state
                // follows whichever one moved last.
                dispatchScroll();
            }
        });

        /*
         * 给RecyclerView添加监听（滑动RecyclerView列表的时候触发）
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                dispatchScroll();
            }
        });
    }

    /**
     * The bar counts as fully collapsed when the offset's magnitude equals the total scroll range,
     * e.g. a range of 300 with an offset of -300.
     */
    public boolean isAppBarLayoutClose(AppBarLayout appBarLayout, int verticalOffset) {
        return appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset);
    }

    /**
     * Runs on the main thread after a record is added, and starts the same refresh as initView so
     * the list is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSuccess(AddCustomRecordEvent event) {
        refreshLayout.autoRefresh();
    }

    /**
     * An offset of 0 means fully expanded; any collapse makes the offset negative.
     */
    public boolean isAppBarLayoutOpen( int verticalOffset) {
        return verticalOffset >= 0;
    }

    private void dispatchScroll() {
        if (recyclerView != null&&refreshLayout!=null) {
            /*canScrollVertically
             * 返回false表示滑到顶部了
             * */
            if (!recyclerView.canScrollVertically(-1) && isAppBarLayoutOpen) {
                refreshLayout.setEnabled(true);
            }else if (!recyclerView.canScrollVertically(1) && isAppBarLayoutClose) {
                refreshLayout.setEnabled(false);
            }else{
                refreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void stopLoading() {
        if(refreshLayout!=null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onRecordsLoadSuccess(BaseListBean<CustRecordInfoBean> response) {
        // An empty or missing first page clears the list and returns before either loadMoreEnd or
        // loadMoreComplete is called.
        if(pageNow==1&&(response==null||response.getList()==null ||response.getList().isEmpty())){
            adapter.setNewData(new ArrayList<>());
            return;
        }

        if(pageNow==1){
            adapter.setNewData(response.getList());
        }else{
            adapter.addData(response.getList());
        }
        total=response.getTotal();
        // Example with pageSize 20 and a total of 45: page 2 gives 45 > 40, so load-more stays
        // available; page 3 gives 45 > 60, which is false, so the list is marked as ended.
        if(total>pageNow*pageSize){
            adapter.loadMoreComplete();
        }else{
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onRecordsLoadFailed(ApiException e) {
        // Only a load-more page is rolled back; a failed refresh stays on page 1, so the next
        // attempt repeats it.
        if(pageNow>1){
            pageNow--;
        }
        // loadMoreFail is also called for refresh failures, alongside stopLoading, which ends the
        // pull-to-refresh.
        adapter.loadMoreFail();
        stopLoading();
        ToastUtils.showToast(getActivity(),e.message);
    }

    @Override
    public CustomerRecordsContract.Presenter createPresenter() {
        return new CustomerRecordsPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_customer_details_records;
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    /**
     * Bound to the ll_add_top click; opens the add-record screen for the UUID of custom.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add_top:
                CustomAddRecordActivity.startActivity(getActivity(),custom.getCustomerUuid());
                break;

            default:
                break;
        }
    }
}
