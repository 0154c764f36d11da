/*
 * Shows the results of a common-number contact search for a keyword passed in the launching
 * Intent. initView sets up the list adapter, its empty view, a click-to-call confirmation and
 * sticky headers, and then asks the presenter to search only when the keyword is non-empty. The
 * presenter reports back through showLoading, onLoadSuccess or onLoadFailed, and stopLoading.
 * Those callbacks open and close a loading dialog, fill the adapter with the returned list, or
 * show the error message as a toast.
 */
package com.miveza.ccasst.module.contacts.omni.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.OmniContactsAdapter;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.model.OmniBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.MessageFormat;

import butterknife.BindView;

/**
 * Desc: 常用号码搜索界面
 */

public class OmniContactsSearchActivity extends BaseMvpActivity<OmniContactsSearchContract.View, OmniContactsSearchContract.Presenter> implements
        OmniContactsSearchContract.View{
    /**
     * Intent extra key that startActivity writes and initView reads, so both must use this same
     * constant.
     */
    private static final String EXTRA_SEARCH_STRING = "searchString";

    @BindView(R.id.rvList)
    RecyclerView rvList;


    private OmniContactsAdapter mAdapter;

    private LoadingDialog loadingDialog;

    /**
     * The keyword is stored as given, so it may be null or empty; initView then shows a hint toast
     * instead of searching.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, OmniContactsSearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_STRING, keyword);
        context.startActivity(intent);
    }

    @Override
    public OmniContactsSearchContract.Presenter createPresenter() {
        return new OmniContactsSearchPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Null when the activity was started without this extra.
        String searchString = getIntent().getStringExtra(EXTRA_SEARCH_STRING);

        rvList.setHasFixedSize(true);
        mAdapter = new OmniContactsAdapter();
        // The adapter is bound to rvList first, so the empty view and decoration set below attach
        // to the same list.
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setEmptyView(initEmptyView());
        mAdapter.setKeyword(searchString);
        // Each tap opens a confirm dialog that shows the contact's name, or its short number when
        // the name is empty; with an empty name and short number 6601, "-6601" fills the format.
        // Confirming dials the short number through AppUtils.callForUnion, and a null item is
        // ignored.
        mAdapter.setOnItemClickListener((adapter1, view, position) -> {
            OmniBean info = (OmniBean) adapter1.getItem(position);
            if (info != null) {
                DialogHelper.getInstance().showDialog(OmniContactsSearchActivity.this, null, null,
                        MessageFormat.format(getString(R.string.format_click_call), "-" +
                                (TextUtils.isEmpty(info.getName()) ? info.getShortnumber() : info.getName())),
                        getString(R.string.confirm), getString(R.string.cancel), () -> AppUtils
                                .callForUnion(OmniContactsSearchActivity.this, info.getShortnumber(), info.getName()),
                        null, true);
            }
        });
        // Added after the adapter is fully configured, because the sticky-header decoration reads
        // its headers from this adapter.
        rvList.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));

        // TextUtils.isEmpty treats both null and "" as empty, so no request is made and the
        // loading dialog never appears.
        if (TextUtils.isEmpty(searchString)){
            ToastUtils.showToast(this, getString(R.string.search_keyword_empty_hint));
        }else {
            // mCompositeDisposable comes from the base activity, and the presenter adds its
            // subscription to it.
            getPresenter().searchOmniContacts(mCompositeDisposable, searchString);
        }
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.content_list;
    }

    private View initEmptyView() {
        // Inflated with rvList as the parent only for layout params; passing false leaves
        // attaching to the adapter.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view, rvList, false);
        ((TextView) view.findViewById(R.id.tv_no_data_description)).setText(R.string.omni_contacts_search_empty_hint);
        return view;
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and replaces the field, so stopLoading dismisses only the
        // most recent one.
        loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.searching));
    }

    @Override
    public void stopLoading() {
        // Null when showLoading has never run, for example when the keyword was empty.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoadFailed(ApiException e) {
        ToastUtils.showToast(this, e.message);
    }

    @Override
    public void onLoadSuccess(BaseListBean<OmniBean> listBean) {
        // Replaces the whole list with the result, so an empty result list brings back the empty
        // view.
        mAdapter.setNewData(listBean.getList());
    }
}
