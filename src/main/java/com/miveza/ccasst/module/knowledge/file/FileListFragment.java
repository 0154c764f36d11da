/*
 * Shows a paged, searchable list of knowledge files for one category and lets the user read a
 * file's description, download it, or open the local copy. The fields pageNow and keyword drive
 * every request to FileListPresenter. Pull-to-refresh, search and a finished download restart at
 * page 1, while load-more increments pageNow. onLoadSuccess replaces the rows for page 1 and
 * appends them otherwise, then compares the total with the pages loaded to decide whether more can
 * be loaded. The fragment registers on the EventBus in initView and unregisters in onDestroy.
 */
package com.miveza.ccasst.module.knowledge.file;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.KnowledgeFileAdapter;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.KnowledgeFileBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.FileDownloadEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.module.knowledge.file_download.FileDownloadActivity;
import com.miveza.ccasst.utils.KeyBoardUtils;
import com.miveza.ccasst.utils.OpenFileUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.PromptDialog;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 分类文件列表
 */
public class FileListFragment extends BaseMvpFragment<FileListContract.View, FileListContract.Presenter>
        implements FileListContract.View {

    private static final String ARG_CLASSIFY_UUID = "ARG_CLASSIFY_UUID";
    private static final String ARG_CLASSIFY_NAME = "ARG_CLASSIFY_NAME";
    @BindView(R.id.et_seach_content)
    EditText etSeachContent;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    CustomRefreshLayout refreshLayout;
    private KnowledgeFileAdapter mAdapter;
    private String classifyUuid;
    private String classifyName;
    /**
     * The page size is sent with each request and used in onLoadSuccess to tell whether more pages
     * remain.
     */
    private final int pageSize = 20;
    /**
     * The page currently requested; 1 means the list is replaced rather than appended.
     */
    private int pageNow;
    /**
     * Holds the keyword of the last search. It is reused by refresh, load-more and download
     * events, so later pages match the same search.
     */
    private String keyword = "";

    public static FileListFragment newInstance(String classifyUuid, String classifyName) {

        FileListFragment fileListFragment = new FileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CLASSIFY_UUID, classifyUuid);
        bundle.putString(ARG_CLASSIFY_NAME, classifyName);
        fileListFragment.setArguments(bundle);
        return fileListFragment;
    }

    @NonNull
    @Override
    public FileListContract.Presenter createPresenter() {
        return new FileListPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_file_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments fall back to empty strings; initEmptyView treats an empty uuid as
            // having no category.
            classifyUuid = arguments.getString(ARG_CLASSIFY_UUID, "");
            classifyName = arguments.getString(ARG_CLASSIFY_NAME, "");
        }
        etSeachContent.setHint(R.string.search_file_hint);
        // Only the IME search action is handled and consumed. The text is trimmed, so a blank box
        // searches with an empty keyword, and the keyboard is hidden afterwards.
        etSeachContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否为搜索键
                String searchText = etSeachContent.getText().toString().trim();
                performSearch(searchText);
                KeyBoardUtils.hideSoftInput(mContext, v);
                return true;
            }
            return false;
        });
        rvList.setHasFixedSize(true);
        mAdapter = new KnowledgeFileAdapter();
        mAdapter.bindToRecyclerView(rvList);
        // pageNow is advanced before the request. onLoadFailed steps it back, so the next
        // load-more retries the same page.
        mAdapter.setOnLoadMoreListener(() -> {
            pageNow++;
            getPresenter().loadKnowledgeFileList(mCompositeDisposable, classifyUuid, keyword, pageSize, pageNow);
        }, rvList);
        // A click on a row's child view shows the file's contents in a dialog with start-aligned
        // text.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            KnowledgeFileBean bean = (KnowledgeFileBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            DialogHelper.getInstance().showDialog(mContext, 0, ResHelper.getString(R.string.knowledge_file_describe_hint),
                    bean.getContents(), ResHelper.getString(R.string.confirm), null, null,
                    null, Gravity.START, PromptDialog.Builder.Style.DEFAULT, true);
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            KnowledgeFileBean bean = (KnowledgeFileBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            // Without a connection, neither a download nor opening an already downloaded file is
            // offered; only the failure dialog appears.
            if (!NetworkUtils.isConnected()) {
                DialogHelper.getInstance().showDialog(mContext,
                        null, 0, R.string.network_connection_failed, R.string.confirm,
                        0, null, null, true);
                return;
            }
            // Whether a file is already downloaded is read from the row's tv_downloaded marker. If
            // the marker is not shown, the download flow starts; otherwise the local file is
            // opened.
            View tvDownloaded = view.findViewById(R.id.tv_downloaded);
            if (!tvDownloaded.isShown()) {//未下载，提示下载
                DialogHelper.getInstance().showDialog(mContext,
                        null, getString(R.string.knowledge_file_download_hint),
                        bean.getFileName() + bean.getFileType(),
                        getString(R.string.confirm), getString(R.string.cancel),
                        () -> {//确定下载
                            // After the first confirmation, a mobile-data connection asks for a
                            // second confirmation before FileDownloadActivity starts; other
                            // connections start it directly.
                            if (NetworkUtils.isMobileData()) {//如果是移动数据则提醒
                                DialogHelper.getInstance().showDialog(mContext,
                                        null, 0, R.string.knowledge_mobile_download_hint,
                                        R.string.confirm, R.string.cancel,
                                        () -> FileDownloadActivity.startActivity(mContext, bean),
                                        null, true);
                            } else {
                                FileDownloadActivity.startActivity(mContext, bean);
                            }
                        }, null, true);
            } else {//已下载，打开本地文件
                // The local path joins the disk cache dir, the repository path, the account, the
                // category name and the file name. The file type is appended to the name without a
                // separator, the same string the download dialog shows.
                String storagePath = APPConstant.getDiskCacheDir() + APPConstant.APP_KNOWLEDGE_REPOSITORY_PATH
                        + UserUtils.getInstance().getAccount()
                        + File.separator + bean.getCategoryname()
                        + File.separator + bean.getFileName() +
                        bean.getFileType();
                LogUtils.i("打开文件的路径：" + storagePath);
                OpenFileUtils.getInstance().openFile(mContext, bean.getFileType(), FileUtils.getFileByPath(storagePath));//打开文件
            }
        });

        // A refresh always restarts at page 1. If the search box is blank, the keyword is cleared
        // as well, so emptying the box and pulling drops the search. Otherwise the previous
        // keyword is kept, even if the box text was edited without pressing search.
        refreshLayout.setRefreshListener(() -> {
            pageNow = 1;
            //下拉刷新时，搜索框为空则清除搜索关键字
            if (TextUtils.isEmpty(etSeachContent.getText().toString().trim())) {
                keyword = "";
                mAdapter.setKeyword(keyword);
            }
            getPresenter().loadKnowledgeFileList(mCompositeDisposable, classifyUuid, keyword, pageSize, pageNow);
        }, rvList);
        // Triggers the refresh listener once, so the first page loads when the view is created.
        refreshLayout.autoRefresh();
    }

    /**
     * 进行云端搜索
     */
    private void performSearch(String searchKey) {
        // Passes the keyword to the adapter as well, then restarts at page 1 so the results
        // replace the current list.
        keyword = searchKey;
        mAdapter.setKeyword(keyword);
        pageNow = 1;
        getPresenter().loadKnowledgeFileList(mCompositeDisposable, classifyUuid, keyword, pageSize, pageNow);
    }

    private View initEmptyView() {
        // Chooses the hint by context. A search keyword gives the search-empty text; otherwise a
        // category uuid gives the category text with classifyName inserted; otherwise the general
        // empty text is used.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, rvList, false);
        if (!TextUtils.isEmpty(keyword)) {//搜索
            ((TextView) emptyView.findViewById(R.id.tv_no_data_description)).setText(R.string.knowledge_file_search_empty_hint);
        } else if (!TextUtils.isEmpty(classifyUuid)) {//显示分类对应的文档
            ((TextView) emptyView.findViewById(R.id.tv_no_data_description))
                    .setText(getString(R.string.knowledge_classify_file_empty_hint, classifyName));
        } else {
            ((TextView) emptyView.findViewById(R.id.tv_no_data_description)).setText(R.string.knowledge_file_empty_hint);
        }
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
        // Steps back the page that load-more advanced and marks the load-more footer as failed;
        // the error message is shown as a toast.
        pageNow -= 1;
        mAdapter.loadMoreFail();
        ToastUtils.showToast(mContext, e.message);
    }

    @Override
    public void onLoadSuccess(BaseListBean<KnowledgeFileBean> data) {
        // Page 1 (refresh, search or download event) replaces the rows; later pages are appended.
        if (pageNow == 1) {
            mAdapter.setNewData(data.getList());
        } else {
            mAdapter.addData(data.getList());
        }

        int total = data.getTotal();
        // The empty view is set only when the server reports a total of zero.
        if (total == 0) {
            mAdapter.setEmptyView(initEmptyView());
        }

        // More pages remain while the total exceeds the rows requested so far. With 20 per page
        // and a total of 45, pages 1 and 2 (20, 40) call loadMoreComplete, and page 3 (60) calls
        // loadMoreEnd. A total of exactly 40 ends at page 2.
        if (total > pageNow * pageSize) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * 下载事件处理
     *
     * @param event 下载事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFileList(FileDownloadEvent event) {
        // Runs on the main thread. When a download has finished, the list is reloaded from page 1
        // with the current keyword, so the rows are rebuilt from fresh data.
        if (event.isDownloaded()) {
            pageNow = 1;
            getPresenter().loadKnowledgeFileList(mCompositeDisposable, classifyUuid, keyword, pageSize, pageNow);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView, so no more download events reach this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
