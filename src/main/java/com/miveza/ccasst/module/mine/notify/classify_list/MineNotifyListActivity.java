/*
 * Shows one month's notifications as a paged list with pull-to-refresh, load-more, mark-as-read on
 * open, and a multi-select delete mode. The month label arrives in the launch intent, becomes the
 * title and is passed to every presenter request, and the presenter answers through the View
 * callbacks below. Paging state lives in pageNow: refresh resets it to 1, load-more increments it
 * and a failed load decrements it, with 10 rows per page. The title's right button switches
 * between normal and delete mode through isDeleteState, which the row click handler reads to
 * choose between opening details and toggling a row's check.
 */
package com.miveza.ccasst.module.mine.notify.classify_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.SystemNotifyListAdapter;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.NotifyListInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.NotifyMonthEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.module.mine.notify.MineNotifyDetailsActivity;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineNotifyListActivity extends BaseMvpActivity<MineNotifyListContract.View, MineNotifyListContract.Presenter> implements MineNotifyListContract.View {
    /**
     * Static, so the flag is shared by every instance of this class; setEditState sets it,
     * setNormalState clears it, and the row click handler branches on it.
     */
    public static boolean isDeleteState = false;
    TextView tvDelete;
    TextView tvAll;
    RelativeLayout rlBottom;
    CustomRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * 1-based page index sent to the presenter; the load-success handler compares total against
     * pageNow * 10 to decide whether more pages exist.
     */
    private int pageNow = 1;
    private Context mContext;
    private int total;
    /**
     * Row whose mark-read request was sent last; it is set just before readMsg and marked read in
     * onChangeNotifyStateLoadSuccess.
     */
    private NotifyListInfoBean infoBean;
    private SystemNotifyListAdapter adapter;
    private List<NotifyListInfoBean> dataList;
    private View emptyView;
    private LoadingDialog loadingDialog;
    private String month;


    /**
     * The month label goes under the "month" extra, which initView reads back.
     */
    public static void startActivity(Context context, String month) {
        Intent intent = new Intent(context, MineNotifyListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("month", month);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        // Inflated without a parent and given to the adapter only when the first page comes back
        // empty.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        dataList = new ArrayList<>();
        adapter = new SystemNotifyListAdapter(dataList);
        adapter.bindToRecyclerView(recyclerView);

        Bundle extras = getIntent().getExtras();
        // Defaults to an empty string when the extra is absent, and the same value is sent as the
        // month with every request.
        month = extras.getString("month", "");
        tvTitle.setText(month);

        // tvCommit, from the base title bar, acts as the mode switch; setNormalState gives it the
        // delete label and hides the bottom bar.
        tvCommit.setVisibility(View.VISIBLE);
        setNormalState();
        setListener();
        // The listeners are attached above, so the refresh started here runs through the refresh
        // listener and loads page 1.
        refreshLayout.autoRefresh();
    }

    private void setListener() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Normal mode opens details and may mark the row read; delete mode only toggles the
            // row's check.
            if (!isDeleteState) {
                NotifyListInfoBean data = (NotifyListInfoBean) adapter.getData().get(position);
                MineNotifyDetailsActivity.startActivity(mContext, data);
                // The read request goes out only when reader is present and not "1"; a null reader
                // or an already-read row skips it, but details still open.
                String uuid = data.getUuid();
                //1已读
                if (!"1".equals(data.getReader()) && data.getReader() != null) {
                    infoBean = data;
                    readMsg(uuid);
                }
            } else {
                NotifyListInfoBean data = (NotifyListInfoBean) adapter.getData().get(position);
                // The tick icon is flipped directly on the clicked row view, and the bean's
                // checked flag is flipped as well so getSelectNumber, isAllSelect and deleteNotify
                // see the selection.
                ImageView imageView = view.findViewById(R.id.iv_notify_select_tag);
                if (imageView != null) {
                    imageView.setSelected(!imageView.isSelected());
                }
                if (data != null) {
                    data.setChecked(!data.isChecked());
                }
                setSelectState();
            }
        });

        // Refresh always restarts at page 1, and the success handler then replaces the list rather
        // than appending to it.
        refreshLayout.setRefreshListener(() -> {
                    pageNow = 1;
                    getSystemNotify();
                }
                , recyclerView);

        // Load-more advances the page before requesting; onLoadRequestNotifyListFailed steps it
        // back, so the next attempt asks for the same page.
        adapter.setOnLoadMoreListener(() -> {
                    pageNow++;
                    getSystemNotify();
                }
                , recyclerView);
    }

    private void readMsg(String uuid) {
        getPresenter().changeNotifyState(mCompositeDisposable, uuid, month);
    }

    private void getSystemNotify() {
        getPresenter().requestNotifyList(mCompositeDisposable, pageNow, month);
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void rightClickListener() {
        // Either direction clears every check and redraws all rows, so entering or leaving delete
        // mode starts with nothing selected.
        if (isDeleteState) {
            setNormalState();
        } else {
            setEditState();
        }
        initEditData(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Example: with 3 of 5 rows checked, the delete button becomes selected and its label gains
     * "(3)", while select-all stays unselected. On an empty list isAllSelect returns true, so
     * select-all shows selected.
     */
    private void setSelectState() {
        int selectNumber = getSelectNumber();
        boolean allSelect = isAllSelect();
        if (selectNumber == 0) {
            tvDelete.setSelected(false);
            tvDelete.setText(getResources().getString(R.string.delete));
        } else {
            tvDelete.setSelected(true);
            tvDelete.setText(getResources().getString(R.string.delete) + "(" + selectNumber + ")");
        }

        if (allSelect) {
            tvAll.setSelected(true);
        } else {
            tvAll.setSelected(false);
        }
    }

    private void setEditState() {
        isDeleteState = true;
        tvCommit.setText(getResources().getString(R.string.cancel));
        rlBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the flag and the bottom bar's buttons but not the rows' checked flags; callers clear
     * those with initEditData(false).
     */
    private void setNormalState() {
        isDeleteState = false;
        tvCommit.setText(getResources().getString(R.string.delete));
        rlBottom.setVisibility(View.GONE);
        tvDelete.setSelected(false);
        tvAll.setSelected(false);
        tvDelete.setText(getResources().getString(R.string.delete));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_notify_list;
    }

    @Override
    public MineNotifyListContract.Presenter createPresenter() {
        return new MineNotifyListPresenter();
    }

    /**
     * No indicator is shown here; stopLoading ends the refresh layout's animation.
     */
    @Override
    public void showLoading() {

    }

    /**
     * Collects the checked rows' uuids into a comma-separated string, removes those rows locally,
     * then asks the server to delete them. Example: rows A, B, C with A and C checked give "A,C,"
     * trimmed to "A,C".
     */
    private void deleteNotify() {
        String uuids = "";
        int size = adapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (adapter.getData().get(i).isChecked()) {
                uuids += adapter.getData().get(i).getUuid() + ",";
            }
        }
        // The length check leaves the string unchanged when nothing is checked and it is still
        // empty.
        if (uuids.length() > 1) {
            uuids = uuids.substring(0, uuids.length() - 1);
        }
        // The index steps back after each removal because the following rows shift down by one.
        // With A, B, C and A, C checked, A is removed at 0, i returns to 0 for B, then C is
        // removed at 1.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isChecked()) {
                adapter.remove(i);
                i--;
            }
        }
        getPresenter().deleteNotifyList(mCompositeDisposable, uuids, month);
    }

    @Override
    public void stopLoading() {
        // Null once the view binding has been cleared, so a late callback does not touch a
        // released view.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void showDeleteLoading() {
        // The first call gets the dialog from DialogHelper; later calls show the same instance
        // again, only if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.loading));
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void stopDeleteLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestNotifyListLoadSuccess(BaseListBean<NotifyListInfoBean> bean) {
        // An empty or missing first page clears the list and shows the empty view; an empty later
        // page falls through and appends nothing, a missing one ends loading more.
        if (pageNow == 1 && (bean == null || bean.getList() == null || bean.getList().isEmpty())) {
            dataList.clear();
            adapter.setNewData(dataList);
            adapter.setEmptyView(emptyView);
            return;
        }
        if (bean == null || bean.getList() == null) {
            adapter.loadMoreEnd();
            return;
        }
        if (pageNow == 1) {
            adapter.setNewData(bean.getList());
        } else {
            adapter.addData(bean.getList());
        }
        // Pages hold 10 rows, matching the presenter's pageSize. Example: total 23 on page 2 gives
        // 23 > 20, so more can load; on page 3, 23 > 30 fails and loading ends.
        total = bean.getTotal();
        if (total > pageNow * 10) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onChangeNotifyStateLoadSuccess(Result result) {
        // Only a result code of "200" counts as success; the stored row is then marked read in
        // place and a NotifyMonthEvent is posted on the default EventBus.
        if (result != null && "200".equals(result.getResult())) {
            infoBean.setReader("1");
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new NotifyMonthEvent());
        }
    }

    @Override
    public void onDeleteNotifySuccess(Result result) {
        if (result != null && "200".equals(result.getResult())) {
            // deleteNotify has already removed the rows, so an empty adapter here means the month
            // has no notifications left and the screen closes.
            if (adapter.getData().size() > 0) {
                setNormalState();
                initEditData(false);
                adapter.notifyDataSetChanged();
            } else {
                finish();
            }
            EventBus.getDefault().post(new NotifyMonthEvent());
        }
    }

    @Override
    public void onLoadRequestNotifyListFailed(ApiException e) {
        // Undoes the increment made by load-more so the retry requests the same page.
        pageNow--;
        adapter.loadMoreFail();

        stopLoading();
        ToastUtils.showToast(mContext, e.message);
    }

    @Override
    public void onChangeNotifyStateFailed(ApiException e) {
        // Failure paths stop the indicator themselves, because under RxJava's contract the
        // presenter's onComplete, which normally stops it, does not follow an error.
        stopLoading();
        ToastUtils.showToast(mContext, e.message);
    }

    @Override
    public void onDeleteNotifyFailed(ApiException e) {
        stopLoading();
        ToastUtils.showToast(mContext, e.message);

        stopDeleteLoading();
    }

    private int getSelectNumber() {
        int selectNumber = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                NotifyListInfoBean item = adapter.getData().get(i);
                if (item != null && item.isChecked()) {
                    selectNumber++;
                }
            }
        }
        return selectNumber;
    }

    /**
     * Returns false at the first unchecked row and skips null rows; an empty list or a missing
     * adapter counts as all selected.
     */
    private boolean isAllSelect() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                NotifyListInfoBean item = adapter.getData().get(i);
                if (item != null && !item.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets every row's checked flag without redrawing; callers follow with notifyDataSetChanged.
     */
    private void initEditData(boolean checked) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                NotifyListInfoBean item = adapter.getData().get(i);
                if (item != null) {
                    item.setChecked(checked);
                }
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                // The select-all button's own selected state decides the direction: if selected,
                // all checks are cleared; otherwise all rows are checked.
                if (tvAll.isSelected()) {
                    initEditData(false);
                    setSelectState();
                    adapter.notifyDataSetChanged();
                } else {
                    initEditData(true);
                    setSelectState();
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:
                // setSelectState selects tvDelete only while at least one row is checked, so with
                // nothing checked the click does nothing; otherwise deletion runs from the
                // confirmation dialog's callback.
                if (tvDelete.isSelected()) {
                    DialogHelper.getInstance().showDialog(this, null, 0, R.string.exit_delete_notify, R.string.confirm, R.string.cancel, () -> {
                        deleteNotify();
                    }, null, true);
                }
                break;
        }
    }
}
