/*
 * Screen for adding one contact plan to a customer. The user picks a date and time, types up to
 * 200 characters, and taps the complete button to submit through ContactPlanAddPresenter. The
 * customer id arrives as the "cusid" intent extra, which startActivity sets. On success the
 * returned plan is appended to the CACHE_LINK_PLAN disk list, a LinkPlanEvent marked as add/edit
 * is posted on EventBus, and the screen closes. On failure the server message is shown and the
 * screen stays open so the user can retry.
 */
package com.miveza.ccasst.module.contact_plan.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.LinkPlanEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.CustomDatePicker;
import com.miveza.ccasst.views.LoadingDialog;
import com.blankj.utilcode.util.CacheDiskUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ContactPlanAddActivity
        extends BaseMvpActivity<ContactPlanAddContract.View, ContactPlanAddContract.Presenter>
        implements ContactPlanAddContract.View {
    /**
     * time holds the selected "yyyy-MM-dd HH:mm" string that is sent to the server; cusid is the
     * customer id taken from the intent.
     */
    private String time, cusid;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Content length cap, used both by the input filter and by the "n/200" counter text.
     */
    private final int maxNum = 200;
    private CustomDatePicker customDatePicker;

    @BindView(R.id.ll_contact_plan_details_name)
    LinearLayout llName;
    @BindView(R.id.tv_contact_plan_details_time)
    TextView tvTime;
    @BindView(R.id.et_content)
    EditText etDetails;
    @BindView(R.id.rl_contact_plan_details_time)
    RelativeLayout rlTime;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_commit)
    ImageView ivCommit;
    @BindView(R.id.user_title_text)
    TextView tvTitle;
    @BindView(R.id.tv_contact_change_complete)
    TextView tvComplete;
    @BindView(R.id.tv_change_content)
    TextView tvChangeContent;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_contact_plan_details;
    }

    public static void startActivity(Context context, String cusid) {
        Intent intent = new Intent(context, ContactPlanAddActivity.class);
        intent.putExtra("cusid", cusid);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        ivCommit.setVisibility(View.GONE);
        llName.setVisibility(View.GONE);
        initDatePicker();
        tvTitle.setText(getResources().getString(R.string.contact_plan_change_title));
        // The counter starts as "0/200" before any text is typed.
        tvChangeContent.setText(MessageFormat.format("{0}/{1}", 0, maxNum));
        setListener();
    }

    /**
     * 只做时间的选择，默认当前时间
     */
    private void initDatePicker() {
        // A missing extra makes getStringExtra return null rather than throw, so cusid can be
        // null; the submit handler's TextUtils.isEmpty check treats null and empty alike and then
        // does nothing.
        try {
            cusid = getIntent().getStringExtra("cusid");
        } catch (Exception e) {
            cusid = "";
            e.printStackTrace();
        }
        // The complete button stays disabled until the text watcher sees at least one character.
        tvComplete.setEnabled(false);
        // Defaults to the current time at minute precision, in the same format the picker uses.
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        tvTime.setText(time);

        // The callback updates both the field and the label, so the time shown on screen and the
        // time submitted stay equal.
        customDatePicker = new CustomDatePicker(this, "1900-01-01 00:00", "2099-12-31 23:59", time -> {
            ContactPlanAddActivity.this.time = time;
            tvTime.setText(time);
        });
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);

        // The length filter stops input at maxNum characters, so the counter can never exceed 200.
        etDetails.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
    }

    private void setListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvComplete.setOnClickListener(v -> {
            if (tvComplete.isEnabled()) {
                String detailsValue = etDetails.getText().toString().trim();
                if (TextUtils.isEmpty(cusid)) {
                    return;
                }
                // Input made only of spaces still enables the button, because the watcher checks
                // raw length, but it is rejected here with a toast.
                if (TextUtils.isEmpty(detailsValue.trim())) {
                    ToastUtils.showToast(context, getString(R.string.contact_plan_not_empty));
                    return;
                }
                // The trimmed text is what gets sent, together with the picked time.
                getPresenter().addContactPlanDetails(mCompositeDisposable, cusid, time, detailsValue);
            }
        });

        rlTime.setOnClickListener(v -> {
            // Opens the picker already positioned at the time currently displayed.
            if (customDatePicker != null)
                customDatePicker.show(tvTime.getText().toString());
        });

        etDetails.addTextChangedListener(new TextWatcher() {
            // Keeps the text reference passed to beforeTextChanged; afterTextChanged reads its
            // length for the counter.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabling is based on raw length, so clearing the field disables submit again.
                tvComplete.setEnabled(s.toString().length() > 0);
                tvChangeContent.setText(MessageFormat.format("{0}/{1}", temp.length(), maxNum));
            }
        });
    }

    @Override
    public void showLoading() {
        // The dialog is created on the first call and reused afterwards, reshown only when it is
        // hidden.
        if (loadingDialog == null)
            loadingDialog = DialogHelper.getInstance()
                    .showLoadingDialog(this, getString(R.string.loading));
        else if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    @Override
    public void stopLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onAddLoadSuccess(LinkPlanInfoBean bean) {
        if (bean != null) {
            try {
                // Reads, modifies and writes back the cached list. The entry is null when
                // ContactPlanAlert removed it for an empty result, and any cache failure is caught
                // so the success path below still runs.
                ArrayList<LinkPlanInfoBean> linkList = (ArrayList<LinkPlanInfoBean>) CacheDiskUtils.getInstance().getSerializable("CACHE_LINK_PLAN");
                if (linkList == null) {
                    linkList = new ArrayList<>();
                }
                linkList.add(bean);
                CacheDiskUtils.getInstance().put("CACHE_LINK_PLAN", linkList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ToastUtils.showToast(ContactPlanAddActivity.this, getString(R.string.contact_plan_add_success));
        LinkPlanEvent event = new LinkPlanEvent();
        event.setAddOrEdit(true);
        // The event is posted before finish so subscribers learn a plan was added.
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onAddLoadFailed(ApiException e) {
        // The screen stays open after a failure, so the user can edit and submit again.
        ToastUtils.showToast(ContactPlanAddActivity.this, e.message);
        stopLoading();
    }

    @Override
    public ContactPlanAddContract.Presenter createPresenter() {
        return new ContactPlanAddPresenter();
    }
}
