/*
 * Shows the top level of the enterprise contact tree and lets the user search it. Pull-to-refresh
 * asks the presenter to load the tree, and the presenter calls back onLoadSuccess with the root
 * entry, whose children fill the list. Search does not hit the network: it reads the root entry
 * that the presenter cached on disk and opens EnterpriseContactsActivity with the matching leaves.
 * Taps open either a child level or a staff details screen.
 */
package com.miveza.ccasst.module.contacts.enterprise;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.EnterpriseContactsAdapter;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.module.contacts.enterprise.detail.EnterpriseContactsDetailsActivity;
import com.miveza.ccasst.utils.KeyBoardUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;
import com.blankj.utilcode.util.CacheDiskUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业联系人列表
 */
public class EnterpriseContactsFragment extends BaseMvpFragment<EnterpriseContactsContract.View, EnterpriseContactsContract.Presenter> implements EnterpriseContactsContract.View {

    /**
     * These three fields are filled by EnterpriseContactsFragment_ViewBinding.
     */
    EditText etSeachContent;
    RecyclerView rvList;
    CustomRefreshLayout refreshLayout;

    private EnterpriseContactsAdapter mAdapter;

    public static EnterpriseContactsFragment newInstance() {
        return new EnterpriseContactsFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_enterprise_contacts;
    }

    @Override
    public EnterpriseContactsContract.Presenter createPresenter() {
        return new EnterpriseContactsPresenter();
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // 搜索栏
        etSeachContent.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search key is handled; a blank query runs no search, but the field is still
            // cleared and the keyboard hidden, and returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = etSeachContent.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    performSearch(keyword);
                }
                etSeachContent.setText("");
                KeyBoardUtils.hideSoftInput(mContext, v);
                return true;
            }
            return false;
        });
        rvList.setHasFixedSize(true);
        mAdapter = new EnterpriseContactsAdapter();

        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            EntContactBean contactBean = (EntContactBean) adapter.getItem(position);
            if (contactBean == null) {
                return;
            }
            if (!contactBean.isLeaf()) {
                // 非叶子节点
                EnterpriseContactsActivity.startActivity(mContext, contactBean.getChildren(), contactBean.getName(), "");
            } else {
                // 叶子节点
                EnterpriseContactsDetailsActivity.startActivity(getActivity(), contactBean.getStaffMdl());
            }
        });

        // 下拉刷新
        refreshLayout.setRefreshListener(() -> {
            // The fragment's mCompositeDisposable is passed so the request's subscription belongs
            // to this fragment.
            getPresenter().loadEnterpriseContractList(mCompositeDisposable);
        }, rvList);

        refreshLayout.autoRefresh();
    }

    /**
     * 点击搜索键执行搜索
     */
    private void performSearch(String word) {
        // The cache entry exists only after a successful load; until then the search yields an
        // empty list, and the opened screen shows the search-empty hint.
        EntContactBean contactBean = (EntContactBean) CacheDiskUtils.getInstance().getSerializable("CACHE_ENT_CONTACT");
        List<EntContactBean> resultList;
        if (contactBean != null) {
            List<EntContactBean> cacheList = new ArrayList<>();
            resultList = contactBean.findLeafByName(cacheList, word);
        } else {
            resultList = new ArrayList<>();
        }

        // Passing the search word as the keyword makes the result screen use the search-specific
        // empty hint.
        EnterpriseContactsActivity.startActivity(mContext, resultList, getString(R.string.custom_search), word);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void stopLoading() {
        // Called by the presenter on completion, on error and for DID users, so the refresh
        // indicator is ended on each path.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadFailed(ApiException e) {
        ToastUtils.showToast(mContext, e.message);
    }

    @Override
    public void onLoadSuccess(EntContactBean data) {
        // Only the root's children are listed; the root entry itself is not shown.
        mAdapter.setNewData(data.getChildren());
    }

    /**
     * Wired to the clear icon's click by the view binding; it empties the search field.
     */
    public void onViewClicked() {
        etSeachContent.setText("");
    }
}
