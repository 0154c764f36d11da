/*
 * Lets the user search contact plans by keyword and page through the results in a list. search()
 * reads the trimmed keyword. If it is non-empty, search() asks the presenter for page pageNow of
 * pageSize items; if it is empty, it clears the list and shows the empty view. The presenter's
 * callbacks replace or append rows, track whether more pages exist, and roll pageNow back on
 * failure. The editor search action, the commit button, pull-to-refresh and a LinkPlanEvent
 * restart from page 1, while load-more advances pageNow by one.
 */
package com.miveza.ccasst.module.contact_plan.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.ContactPlanSearchAdapter;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.LinkPlanEvent;
import com.miveza.ccasst.module.contact_plan.details.ContactPlanDetailsActivity;
import com.miveza.ccasst.utils.KeyBoardUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系计划搜索
 */
public class ContactPlanSearchActivity extends BaseMvpActivity<ContactPlanSearchContract.View,
        ContactPlanSearchContract.Presenter> implements ContactPlanSearchContract.View {

    /**
     * Also used to decide whether more pages exist: loading continues while total exceeds pageNow
     * * pageSize.
     */
    public static final int pageSize = 20;  //一页显示20条数据

    CustomRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    EditText etKeyWords;
    ImageView ivClean;

    private ContactPlanSearchAdapter adapter;
    private ArrayList<LinkPlanInfoBean> dataList;
    private Context context;

    /**
     * Total match count reported by the last successful page, compared against the rows loaded so
     * far.
     */
    private int total;
    /**
     * One-based page cursor shared by every search trigger; it must still hold the requested page
     * when the success or failure callback arrives.
     */
    private int pageNow = 1;  //第一页为：1
    /**
     * Keyword of the last search, passed to the adapter on each successful page.
     */
    private String keyWords;

    private View emptyView;
    private TextView tvNoData;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ContactPlanSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        EventBus.getDefault().register(this);
        // Inflated once and reused both for an empty keyword and for an empty first page.
        emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        tvNoData = emptyView.findViewById(R.id.tv_no_data_description);
        tvNoData.setText(getResources().getString(R.string.contact_plan_no_data_search));

        dataList = new ArrayList<>();
        adapter = new ContactPlanSearchAdapter(dataList);
        adapter.bindToRecyclerView(recyclerView);

        setListener();
        // Runs one search at start; while the box is still empty this only shows the empty view.
        search();
    }

    private void setListener() {
        etKeyWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能
                    pageNow = 1;
                    // Returning true marks the IME search action as handled; other actions fall
                    // through to the default handling.
                    search();
                    return true;
                }
                return false;
            }
        });

        //抓取输入框的监听事件
        etKeyWords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty; for example, "  " hides the clear icon
                // just as "" does.
                String content = s.toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    ivClean.setVisibility(View.VISIBLE);

                } else {
                    ivClean.setVisibility(View.GONE);
                }
            }
        });

        //adapter条目点击监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data rather than dataList, because setNewData
                // with a result list replaces what the adapter holds.
                LinkPlanInfoBean linkPlanInfoBean = (LinkPlanInfoBean)adapter.getData().get(position);
                if(linkPlanInfoBean!=null) {
                    ContactPlanDetailsActivity.startActivity(context, linkPlanInfoBean);
                }
            }
        });

        refreshLayout.setRefreshListener(new CustomRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //refresh
                pageNow = 1;
                search();
            }
        }, recyclerView);
        adapter.setOnLoadMoreListener(() -> {
            // Advances the cursor before requesting; if that page fails, onSearchContactPlanFailed
            // steps it back, so the next load-more asks for the same page again.
            pageNow ++;
            search();
        }, recyclerView);
    }

    private void search() {
        keyWords = etKeyWords.getText().toString().trim();
        // The keyword is re-read on every call, so load-more pages use whatever is in the box at
        // that moment.
        if(!TextUtils.isEmpty(keyWords)){
            //隐藏键盘
            KeyBoardUtils.hideSoftInput(this, etKeyWords);

            //搜索联系计划
            getPresenter().searchContactPlan(mCompositeDisposable, pageNow, pageSize, keyWords);

        }else{
            // No request is made here, so the refresh indicator is closed directly instead of
            // through stopLoading.
            dataList.clear();;

            adapter.setNewData(dataList);
            adapter.setEmptyView(emptyView);

            if(refreshLayout!=null){
                refreshLayout.refreshComplete();
            }
        }
    }

    //注册添加联系计划事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addLinkPlanEnvent(LinkPlanEvent event){
        // A contact plan was added or changed elsewhere, so the current query is re-run from the
        // first page.
        pageNow = 1;
        search();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void stopLoading() {
        if(refreshLayout!=null){
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onSearchContactPlanSuccess(BaseListBean<LinkPlanInfoBean> listBean) {
        // Set before the empty checks, so the adapter's keyword always matches the page just
        // returned.
        adapter.setKeyWords(keyWords);

        // An empty first page shows the empty view; an empty later page falls through, a missing
        // one ends loading more.
        if(pageNow == 1 && (listBean==null || listBean.getList()==null || listBean.getList().isEmpty())){
            dataList.clear();

            adapter.setNewData(dataList);
            adapter.setEmptyView(emptyView);

            return;
        }
        // Reached only for a later page that came back null or with a null list; an empty list on
        // a later page continues below.
        if (listBean == null || listBean.getList() == null) {
            adapter.loadMoreEnd();
            return;
        }

        //格式化日期
        getFormatDate(listBean.getList());

        // Page 1 replaces the list, and later pages append to it.
        if (pageNow == 1) {
            adapter.setNewData(listBean.getList());
        } else {
            adapter.addData(listBean.getList());
        }

        total = listBean.getTotal();
        // Example: with total 45 and pageSize 20, page 1 (45 > 20) and page 2 (45 > 40) keep
        // load-more open, and page 3 ends it because 45 is not above 60.
        if (total > pageNow * pageSize) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Rewrites each item's pushtime in place into "yyyy-MM-dd HH:mm" form, parsing it with
     * TimeUtils' default pattern. An item whose time fails to convert keeps its original string,
     * and the loop moves on.
     */
    private void getFormatDate(List<LinkPlanInfoBean> list) {
        if(list==null)
            return;
        for(int i=0;i<list.size();i++){
            Date date = null;
            try {
                date = TimeUtils.string2Date(list.get(i).getPushtime());
                list.get(i).setPushtime(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSearchContactPlanFailed(ApiException e) {
        // Steps back from a failed later page so the next load-more retries it; page 1 stays at 1.
        if(pageNow > 1){
            pageNow -= 1;
        }

        adapter.loadMoreFail();
        // Closes the refresh indicator here because the presenter's error path does not call
        // stopLoading.
        stopLoading();
        ToastUtils.showToast(context, e.message);
    }

    @Override
    public ContactPlanSearchContract.Presenter createPresenter() {
        return new ContactPlanSearchPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_contact_plan_search;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.tv_commit:
                //搜索
                pageNow = 1;
                search();
                break;

            case R.id.iv_custom_clean:
                //清除
                dataList.clear();
                adapter.setNewData(dataList);
                etKeyWords.setText("");
                keyWords = "";
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters during teardown, so later LinkPlanEvents no longer reach this screen.
        EventBus.getDefault().unregister(this);
    }
}
