/*
 * Shows the knowledge categories in a pull-to-refresh list and opens a category's file list when a
 * row is tapped. initView wires the adapter, the empty view and the refresh listener, then starts
 * a refresh automatically. Each refresh asks ClassifyPresenter for the list. The presenter calls
 * back onLoadSuccess to replace the rows, and stopLoading or onLoadFailed to end the refresh
 * indicator and show an error toast. The adapter renders each category with a short text icon made
 * from its name.
 */
package com.miveza.ccasst.module.knowledge.classify;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.KnowledgeClassifyBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.module.knowledge.classify_file.ClassifyFileListActivity;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClassifyFragment extends BaseMvpFragment<ClassifyContract.View,
        ClassifyContract.Presenter> implements ClassifyContract.View {
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    CustomRefreshLayout refreshLayout;

    private KnowledgeClassifyAdapter mAdapter;

    public static ClassifyFragment newInstance() {
        return new ClassifyFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.content_list_refresh;
    }

    @NonNull
    @Override
    public ClassifyContract.Presenter createPresenter() {
        return new ClassifyPresenter();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        rvList.setHasFixedSize(true);
        mAdapter = new KnowledgeClassifyAdapter();
        mAdapter.bindToRecyclerView(rvList);
        // Tapping a row passes the category's uuid and name to ClassifyFileListActivity; a null
        // item is ignored.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            KnowledgeClassifyBean bean = adapter.getItem(position);
            if (bean == null) {
                return;
            }
            ClassifyFileListActivity.startActivity(mContext, bean.getUuid(),bean.getCategoryName());
        });
        mAdapter.setEmptyView(initEmptyView());

        // Every pull, and the autoRefresh call below, reloads the whole list. There is no paging
        // here, so onLoadSuccess always replaces the data.
        refreshLayout.setRefreshListener(() -> {
            getPresenter().loadKnowledgeClassifyList(mCompositeDisposable);
        }, rvList);
        refreshLayout.autoRefresh();
    }

    private View initEmptyView() {
        // The view is inflated with rvList as parent but not attached, so its layout params
        // resolve while the adapter decides when to show it.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, rvList, false);
        ((TextView) emptyView.findViewById(R.id.tv_no_data_description)).setText(R.string.knowledge_classify_empty_hint);
        return emptyView;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void stopLoading() {
        // Ends the refresh animation; ClassifyPresenter calls this both on completion and on
        // error.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadFailed(ApiException e) {
        ToastUtils.showToast(mContext, e.message);
    }

    @Override
    public void onLoadSuccess(BaseListBean<KnowledgeClassifyBean> data) {
        mAdapter.setNewData(data.getList());
    }

    private class KnowledgeClassifyAdapter extends BaseQuickAdapter<KnowledgeClassifyBean, BaseViewHolder> {

        KnowledgeClassifyAdapter() {
            super(R.layout.item_knowledge_classify);
        }

        @Override
        protected void convert(BaseViewHolder helper, KnowledgeClassifyBean item) {
            // The icon text is the first two characters of the name, the whole name when it has
            // one character, and empty when the name is null or empty; for example "Sales" gives
            // "Sa". The second label is the name followed by the count in full-width parentheses.
            helper.setText(R.id.tvClassifyIcon, TextUtils.isEmpty(item.getCategoryName()) ? "" :
                    item.getCategoryName().length() == 1 ? item.getCategoryName() : item.getCategoryName().substring(0, 2))
                    .setBackgroundRes(R.id.tvClassifyIcon, item.getBgColor())
                    .setText(R.id.tvClassifyNameAndCount, item.getCategoryName() + "（" + item.getCount() + "项）");
        }
    }
}
