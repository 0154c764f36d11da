/*
 * Lists a customer's contact plans page by page with pull-to-refresh and load-more, and opens the
 * detail or add screens. initView registers with EventBus, reads the "custom" argument, binds the
 * adapter and triggers a refresh. The refresh listener resets pageNow to 1 and requests the first
 * page, while load-more increments pageNow. The presenter callbacks replace or append rows and use
 * total to decide whether more pages remain. dispatchScroll enables pull-to-refresh only when the
 * list is at its top and the app bar is fully expanded. setAppBarLayout must be called before
 * initView, since setListener adds a listener to appBarLayout.
 */
package com.miveza.ccasst.module.customer.details.contact_plan;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.CustomDetailsContactPlanAdapter;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.LinkPlanEvent;
import com.miveza.ccasst.module.contact_plan.ContactPlanAlert;
import com.miveza.ccasst.module.contact_plan.add.ContactPlanAddActivity;
import com.miveza.ccasst.module.contact_plan.details.ContactPlanDetailsActivity;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 客户详情-联系计划
 */
public class CustomerContactPlanFragment extends BaseMvpFragment<CustomerContactPlanContract.View, CustomerContactPlanContract.Presenter> implements CustomerContactPlanContract.View {
    RecyclerView recyclerView;
    TextView tvAddTopDescription;
    LinearLayout llAdd;
    TextView tvAddDescription;
    CustomRefreshLayout refreshLayout;

    /**
     * Latest app bar state, set in onOffsetChanged and read by dispatchScroll on every app bar or
     * list scroll.
     */
    boolean isAppBarLayoutOpen;
    boolean isAppBarLayoutClose;
    private CustomerInfoBean custom;
    /**
     * Starts at 1; refresh resets it, load-more increments it, and a failed later page decrements
     * it again.
     */
    private int pageNow = 1; //当前页
    private int pageSize = 20;//每页展示20条

    private CustomDetailsContactPlanAdapter adapter;
    private List<LinkPlanInfoBean> dataList;
    /**
     * Total count from the last successful response, compared against pageNow * pageSize.
     */
    private int total; //总条数
    private AppBarLayout appBarLayout;

    public static CustomerContactPlanFragment newInstance(Bundle args) {
        CustomerContactPlanFragment fragment = new CustomerContactPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_customer_details_records;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //注册EventBus
        EventBus.getDefault().register(this);

        tvAddTopDescription.setText(this.getActivity().getResources().getString(R.string.contact_plan_add));

        tvAddDescription.setText(this.getActivity().getResources().getString(R.string.contact_plan_add));
        try {
            custom = (CustomerInfoBean) getArguments().getSerializable("custom");
        } catch (Exception e) {
            e.printStackTrace();
            custom = new CustomerInfoBean();
        }
        // A missing key yields null without throwing, so this keeps custom non-null for
        // getLinkPlanList and onViewClicked.
        if (custom == null) {
            custom = new CustomerInfoBean();
        }

        //初始化适配器
        dataList = new ArrayList<>();
        adapter = new CustomDetailsContactPlanAdapter(dataList);
        adapter.bindToRecyclerView(recyclerView);
        //添加服务器数据
        refreshLayout.autoRefresh();
        //设置事件监听
        setListener();
    }

    /**
     * 获取联系计划列表
     */
    private void getLinkPlanList() {
        if (null != custom) {
            getPresenter().requestContactPlanList(mCompositeDisposable, custom.getCustomerUuid(), pageNow, pageSize);
        }
    }

    /**
     * 获取全部联系计划
     */
    private void getAllLinkPlanList() {
        //获取该用户下所有生效联系计划
        ContactPlanAlert.getInstance().queryAllEffectLinkPlan(mCompositeDisposable);
    }

    /**
     * 设置事件监听
     */
    private void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item comes from the adapter's own data, which setNewData and addData
                // keep in step with the loaded pages.
                LinkPlanInfoBean linkPlan = (LinkPlanInfoBean) adapter.getData().get(position);
                if (linkPlan != null)
                    //进入联系计划详情
                    ContactPlanDetailsActivity.startActivity(CustomerContactPlanFragment.this.getActivity(), linkPlan);
            }
        });
        //下拉刷新
        refreshLayout.setRefreshListener(new CustomRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onContactPlanLoadSuccess replace the rows instead of
                // appending.
                pageNow = 1;
                getLinkPlanList();
                //获取全部的联系计划
                getAllLinkPlanList();
            }
        });
        //上拉加载更多
        adapter.setOnLoadMoreListener(() -> {
                    // The page is advanced before the request, and onContactPlanLoadFailed steps
                    // it back if that page fails.
                    pageNow++;
                    getLinkPlanList();
                }
                , recyclerView);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                isAppBarLayoutOpen = isAppBarLayoutOpen(verticalOffset);
                isAppBarLayoutClose = isAppBarLayoutClose(appBarLayout, verticalOffset);
                dispatchScroll();
            }
        });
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
     * canScrollVertically(-1) is false when the list is at its top. Both later branches disable
     * refresh, so refresh is on only when the list is at its top and the app bar is open.
     */
    private void dispatchScroll() {
        if (recyclerView == null || refreshLayout == null) return;
        if (!recyclerView.canScrollVertically(-1) && isAppBarLayoutOpen) {
            //置顶
            refreshLayout.setEnabled(true);
        } else if (!recyclerView.canScrollVertically(1) && isAppBarLayoutClose) {
            //置底
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(false);
        }

    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public boolean isAppBarLayoutClose(AppBarLayout appBarLayout, int verticalOffset) {
        // Fully collapsed when the offset's magnitude equals the scroll range; for example, a
        // range of 300 with an offset of -300 returns true.
        return appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset);
    }

    public boolean isAppBarLayoutOpen(int verticalOffset) {
        // AppBarLayout reports offsets of zero or below, so this is true only at 0, the fully
        // expanded position.
        return verticalOffset >= 0;
    }

    @Override
    public void stopLoading() {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onContactPlanLoadSuccess(BaseListBean<LinkPlanInfoBean> entity) {
        // An empty first page clears the rows and returns without calling loadMoreComplete or
        // loadMoreEnd.
        if (pageNow == 1 && (entity == null || entity.getList() == null || entity.getList().isEmpty())) {
            adapter.setNewData(new ArrayList<>());
            return;
        }
        // A null list on a later page ends load-more. An empty non-null list falls through and is
        // compared against total.
        if (entity == null || entity.getList() == null) {
            adapter.loadMoreEnd();
            return;
        }

        if (pageNow == 1) {
            adapter.setNewData(entity.getList());
        } else {
            adapter.addData(entity.getList());
        }

        this.total = entity.getTotal();

        // For example, with pageNow 2 and pageSize 20, nowTotal is 40: a total of 45 keeps
        // load-more open, and a total of 40 ends it.
        int nowTotal = this.pageNow * pageSize;
        if (total > nowTotal) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onContactPlanLoadFailed(ApiException ex) {
        // Rolling back lets the next load-more retry the same page; page 1 is never reduced below
        // 1.
        if (pageNow > 1) {
            pageNow--;
        }
        adapter.loadMoreFail();
        stopLoading();
        ToastUtils.showToast(this.getActivity(), ex.message);
    }

    @Override
    public CustomerContactPlanContract.Presenter createPresenter() {
        return new CustomerContactPlanPresenter();
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addLinkPlanEnvent(LinkPlanEvent event) {
        // Only add or edit events reload, and they restart from page 1 through the refresh
        // listener.
        if (event.isAddOrEdit()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so each recreated view is registered only
        // once.
        EventBus.getDefault().unregister(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_add_top: {
                //增加联系计划
                ContactPlanAddActivity.startActivity(this.getActivity(), custom.getCustomerUuid());
            }
            break;
        }
    }
}
