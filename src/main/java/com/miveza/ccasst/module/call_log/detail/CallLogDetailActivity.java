package com.miveza.ccasst.module.call_log.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.constants.CallLogConstant;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CallLogBean;
import com.miveza.ccasst.data.entity.CallLogDetailBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SMSServiceContentBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.LocalContactsChangeEvent;
import com.miveza.ccasst.event.UpdateCustomerEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.module.customer.CustomerListActivity;
import com.miveza.ccasst.module.customer.details.CustomerDetailsActivity;
import com.miveza.ccasst.module.customer.edit.EditAndAddCustomerActivity;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one number's call history with paging, plus SMS, call-out and customer actions. The title
 * button and the marker text depend on the number type (0, 1, 2 or other) and on the 400/omni
 * account flags.
 */
public class CallLogDetailActivity extends BaseMvpActivity<CallLogDetailContract.View, CallLogDetailContract.Presenter>
        implements CallLogDetailContract.View {

    private static final String EXTRA_CALL_LOG_BEAN = "CALL_LOG_BEAN";
    TextView tvCallLogName;
    TextView tvSendSystemSMS;
    TextView tvSendServiceSMS;
    TextView tvCallNumber;
    TextView tvCallNumberMarker;
    RecyclerView rvList;
    private int pageNow;
    private final int pageSize = 20;
    private DetailCallLogAdapter mAdapter;
    private CallLogBean callLogBean;
    private LoadingDialog loadingDialog;

    public static void startActivity(Context context, CallLogBean callLogBean) {
        Intent intent = new Intent(context, CallLogDetailActivity.class);
        intent.putExtra(EXTRA_CALL_LOG_BEAN, callLogBean);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_call_log_detail;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The record is read here, not in initView, because the title is set up first. When the
        // extra is missing, both methods stop early and no data is loaded.
        callLogBean = getIntent().getParcelableExtra(EXTRA_CALL_LOG_BEAN);
        if (callLogBean == null) return;
        tvCommit.setVisibility(View.VISIBLE);
        // A 400-number user without omni always gets "newly increased", whatever the number type.
        if (UserUtils.getInstance().is400Number() && !UserUtils.getInstance().isOmni()) {
            tvCommit.setText(R.string.newly_increased);
        } else if (callLogBean.getCallNumberType() == 0) {
            tvCommit.setText(R.string.detail);
        } else {
            tvCommit.setText(R.string.newly_increased);
        }
    }

    @Override
    public CallLogDetailContract.Presenter createPresenter() {
        return new CallLogDetailPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration comes before the null check, so onDestroy's unregister always has a
        // matching register.
        EventBus.getDefault().register(this);

        if (callLogBean == null) return;
        tvCallLogName.setText(TextUtils.isEmpty(callLogBean.getCallName())
                ? getString(R.string.empty_user_phone_call) : callLogBean.getCallName());
        tvSendSystemSMS.setEnabled(RegexUtils.isMobileSimple(callLogBean.getCallNumber()));
        tvCallNumber.setText(callLogBean.getCallNumber());
        if (callLogBean.getCallNumberType() == 0) {
            tvCallNumberMarker.setText(ResHelper.getString(R.string.call_log_customer_marker, callLogBean.getCallNumberOmni()));
        } else if (1 == callLogBean.getCallNumberType()) {
            tvCallNumberMarker.setText(R.string.enterprise_contacts);
        } else if (2 == callLogBean.getCallNumberType()) {
            tvCallNumberMarker.setText(R.string.local_contacts);
        } else {
            tvCallNumberMarker.setText(R.string.empty_user_phone_call);
        }

        rvList.setHasFixedSize(true);
        mAdapter = new DetailCallLogAdapter();
        mAdapter.bindToRecyclerView(rvList);
        // The page is incremented before the request is sent. onLoadFailed steps it back, so a
        // failed load-more retries the same page.
        mAdapter.setOnLoadMoreListener(() -> loadData(++pageNow), rvList);

        // The service SMS option is queried only for mobile numbers on 400-number omni accounts.
        if (RegexUtils.isMobileSimple(callLogBean.getCallNumber())
                && UserUtils.getInstance().is400Number() && UserUtils.getInstance().isOmni()) {
            getPresenter().loadSMSServiceContent(mCompositeDisposable);
        }
        pageNow = 1;
        loadData(pageNow);
    }

    @Override
    public void showLoading(String text) {
        loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, text);
    }

    @Override
    public void stopLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoadFailed(ApiException e) {
        // This undoes the increment made by the load-more listener. A failure on the first load
        // leaves pageNow at 0.
        pageNow--;
        mAdapter.loadMoreFail();
        ToastUtils.showToast(this, e.message);
    }

    @Override
    public void onSMSServiceFailed(ApiException e) {
        ToastUtils.showToast(this, e.message);
    }

    @Override
    public void onLoadSuccess(BaseListBean<CallLogDetailBean> bean) {
        if (pageNow == 1) {
            mAdapter.setNewData(bean.getList());
        } else {
            mAdapter.addData(bean.getList());
        }

        // More pages remain while total exceeds what is loaded so far. For example, with total 45,
        // page 2 covers 40 items and loading continues, while page 3 covers 60 and loading ends.
        if (bean.getTotal() > pageNow * pageSize) {
            mAdapter.loadMoreComplete();
        } else {//数据全部加载完毕
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onLoadSuccess(SMSServiceContentBean smsServiceContentBean) {
        if (smsServiceContentBean == null) return;
        if (smsServiceContentBean.isIsSMSAccess()) {
            tvSendServiceSMS.setVisibility(View.VISIBLE);
            tvSendServiceSMS.setOnClickListener(view -> {
                DialogHelper.getInstance().showDialog(this,
                        R.drawable.icon_about, getString(R.string.sms_service_content_hint),
                        smsServiceContentBean.getSMSContent(),
                        getString(R.string.confirm_send), getString(R.string.cancel),
                        () -> getPresenter().sendSMSService(mCompositeDisposable, callLogBean.getCallNumber()),
                        null, false);
            });
        }
    }

    @Override
    public void onLoadSuccess(Result result) {
        ToastUtils.showToast(result.getMessage());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSendSystemSMS:
                AppUtils.sendMsg(this, callLogBean.getCallNumber(), "");
                break;
            case R.id.tvCallOut:
                AppUtils.callForUnion(this, callLogBean.getCallNumber(), callLogBean.getCallName());
                break;
        }
    }

    /**
     * Stores the page before requesting it, so onLoadSuccess can tell a first page (replace the
     * data) from a later page (append).
     */
    private void loadData(int pageNow) {
        this.pageNow = pageNow;
        getPresenter().loadCallRecordDetail(mCompositeDisposable, callLogBean.getCallNumber(), pageNow, pageSize);
    }

    @Override
    protected void rightClickListener() {
        super.rightClickListener();
        // Same flag order as in initTitle: the account restriction is checked before the number
        // type.
        if (UserUtils.getInstance().is400Number() && !UserUtils.getInstance().isOmni()) {
            DialogHelper.getInstance().showDialog(this, null,
                    R.string.tips_camera, R.string.no_omni_permission_hint,
                    R.string.confirm, 0, null, null, false);
        } else if (callLogBean.getCallNumberType() == 0) {
            CustomerDetailsActivity.startActivityFormNumber(this, callLogBean.getCallNumber(), CustomerDetailsActivity.FLAG_OTHER);
        } else {
            showAddCustomerDialog();
        }
    }

    private void showAddCustomerDialog() {
        DialogHelper.getInstance().showDialog(this, (dialog, view, position, id) -> {
            switch (position) {
                case 0:
                    if (UserUtils.getInstance().is400Number() && !UserUtils.getInstance().isOmni()) {
                        ToastUtils.showToast(R.string.no_omni_add_customer);
                    } else {
                        // Position 0 opens the add-customer screen and position 1 opens the
                        // customer list. The order follows the calllog_add_customer array.
                        EditAndAddCustomerActivity.startActivity(this, 0,
                                callLogBean.getCallNumber().trim(), true);
                    }
                    break;
                case 1:
                    if (UserUtils.getInstance().is400Number() && !UserUtils.getInstance().isOmni()) {
                        ToastUtils.showToast(R.string.no_omni_add_customer_2);
                    } else {
                        CustomerListActivity.startActivity(this, callLogBean.getCallNumber().trim());
                    }
                    break;
            }
        }, Arrays.asList(ResHelper.getStringArray(R.array.calllog_add_customer)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCustomerEvent(UpdateCustomerEvent event) {
        // Either event can change how this number would be labelled, so the screen closes instead
        // of showing stale data.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalContactsChangeEvent(LocalContactsChangeEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class DetailCallLogAdapter extends BaseQuickAdapter<CallLogDetailBean, BaseViewHolder> {

        DetailCallLogAdapter() {
            super(R.layout.item_detail_call_log);
        }

        @Override
        protected void convert(BaseViewHolder helper, CallLogDetailBean item) {
            TextView tv = helper.getView(R.id.tvCallNumberMarker);
            tv.setText(CallLogConstant.getCallTypeName(item.getCallType()));
            tv.setCompoundDrawablesWithIntrinsicBounds(
                    CallLogConstant.getCallTypeDrawableRes(item.getCallType()),
                    0, 0, 0);
            String callTime = item.getCallTime();
            // The trailing "s" in the pattern repeats seconds. It consumes the fractional part of
            // timestamps such as "…12:30:45.0".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.s", Locale.getDefault());
            String chineseWeek = TimeUtils.getChineseWeek(callTime, sdf);
            // Duration is parsed as whole seconds. For example, 125 becomes 2 min 05 sec, and 7
            // becomes 07 sec with no minute part. A non-numeric value throws here.
            int duration = Integer.parseInt(item.getDuration());
            int minute = duration / 60;
            int sec = duration % 60;
            String CallDuration = (minute > 0 ? (minute + getString(R.string.record_call_min)) : "") + (sec >= 10 ? "" : "0") + sec
                    + getString(R.string.record_call_sec);
            // Cuts the text at the last colon, which drops the seconds. For example, "2020-01-01
            // 12:30:45.0" becomes "2020-01-01 12:30".
            helper.setText(R.id.tvCallTime, callTime.substring(0, callTime.lastIndexOf(":")))
                    .setText(R.id.tvCallWeeks, chineseWeek)
                    .setText(R.id.tvCallDuration, CallDuration);
        }
    }
}
