/*
 * Shows one contact plan, lets the user edit its text and time or delete it, and keeps a disk
 * cache of plans in step with the server. The plan arrives as a serializable extra and fills a
 * read-only screen in initView. The corner icon opens a popup: its change option unlocks editing,
 * and its delete option asks for confirmation first. Save and delete go through the presenter,
 * which calls back showLoading and the success or failure methods. On success the cached list
 * under CACHE_LINK_PLAN is patched, a LinkPlanEvent is posted and the screen closes; on failure a
 * toast shows and the screen stays open.
 */
package com.miveza.ccasst.module.contact_plan.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.LinkPlanDialogEvent;
import com.miveza.ccasst.event.LinkPlanEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.utils.AppUtils;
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

/**
 * 联系计划详情页
 *
 */
public class ContactPlanDetailsActivity extends BaseMvpActivity<ContactPlanDetailsContract.View, ContactPlanDetailsContract.Presenter> implements ContactPlanDetailsContract.View {

    /**
     * Assigned by ContactPlanDetailsActivity_ViewBinding from the layout ids, and set back to null
     * by its unbind.
     */
    EditText etDetails;
    RelativeLayout rlTime;
    TextView tvName;
    TextView tvComplete;
    TextView tvChangeContent;
    TextView tvTime;
    ImageView ivClose;
    ImageView ivCommit;
    TextView tvTitle;

    /**
     * Plan being shown; its id keys the edit and delete requests and the lookup in the cached
     * list.
     */
    private LinkPlanInfoBean linkPlanInfoBean;
    private LoadingDialog loadingDialog;
    private CustomDatePicker customDatePicker;
    /**
     * Current time, formatted when the picker is built; the picker always opens at this value, not
     * at the time shown in tvTime.
     */
    private String now;
    /**
     * Used only to format now, in the same minute-precision pattern as the picker's bounds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Caps typed length through the input filter and is the right-hand number of the counter text.
     */
    private final int maxNum = 200;
    /**
     * Set true only by the popup's change option; until then, taps on the time row do nothing.
     */
    private boolean isEditState;
    private PopupWindow popupWindow;

    private Context context;

    /**
     * Passes the plan as a serializable extra under the key that initView reads back.
     */
    public static void startActivity(Context context, LinkPlanInfoBean linkPlanInfoBean) {
        Intent intent = new Intent(context, ContactPlanDetailsActivity.class);
        intent.putExtra("linkPlanInfoBean", linkPlanInfoBean);
        context.startActivity(intent);
    }

    @Override
    public ContactPlanDetailsContract.Presenter createPresenter() {
        return new ContactPlanDetailsPresenter();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_contact_plan_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;

        try {
            // If reading or casting the extra throws, an empty bean is used so the setup below
            // still has an object.
            linkPlanInfoBean = (LinkPlanInfoBean) getIntent().getSerializableExtra("linkPlanInfoBean");
        } catch (Exception e) {
            if (linkPlanInfoBean == null)
                linkPlanInfoBean = new LinkPlanInfoBean();
            e.printStackTrace();
        }
        initDatePicker();
        // Screen opens read-only: the menu icon is shown, the text cannot take focus and the save
        // button is hidden.
        ivCommit.setVisibility(View.VISIBLE);
        etDetails.setFocusable(false);
        tvComplete.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.contact_plan));
        etDetails.setText(linkPlanInfoBean.getContent());
        String linkPlanTime = linkPlanInfoBean.getPushtime();
        // Times with seconds are cut to minutes: a 19-character value in yyyy-MM-dd HH:mm:ss form
        // loses its last 3 characters and becomes 16. Values of 16 or fewer characters are shown
        // as they are.
        if (null != linkPlanTime && linkPlanTime.length() > 16){
            linkPlanTime = linkPlanTime.substring(0,linkPlanTime.length() - 3);
        }
        tvTime.setText(linkPlanTime);
        etDetails.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
        // Counter starts from the loaded text's length; for example, 42 characters show as 42/200.
        tvChangeContent.setText(MessageFormat.format("{0}/{1}", linkPlanInfoBean.getContent().length(), maxNum));
        tvName.setText(linkPlanInfoBean.getCusname());

        setListener();
        initPopupWindow();
    }

    private void initDatePicker() {

        now = sdf.format(new Date());
        // The picker's callback only writes the picked time into tvTime; the save handler later
        // reads it from there.
        customDatePicker = new CustomDatePicker(this, "1900-01-01 00:00", "2099-12-31 23:59", time -> tvTime.setText(time));
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }


    private void setListener() {

        // Save reads the time and text straight from the views, so an unchanged time is sent in
        // its trimmed minute form.
        tvComplete.setOnClickListener(v -> {
            //保存
            if (tvComplete.isEnabled()) {

                String time = tvTime.getText().toString();
                String content = etDetails.getText().toString();
                String linkPlanId = linkPlanInfoBean.getLinkPlanId();
                // Without a plan id, the save is dropped silently, with no message.
                if (TextUtils.isEmpty(linkPlanId))
                    return;
                // Text that is empty after trimming is refused with a toast; otherwise the
                // untrimmed text is sent, with any surrounding spaces.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showToast(context, getString(R.string.contact_plan_not_empty));
                    return;
                }
                // The presenter adds the request's subscription to this activity's
                // mCompositeDisposable and reports back through the View callbacks.
                getPresenter().editLinkPlan(mCompositeDisposable, linkPlanId, time, content);
            }
        });

        rlTime.setOnClickListener(v -> {
            // The time can only be changed after the change option has been chosen.
            if (isEditState) {
                if (customDatePicker != null)
                    customDatePicker.show(now);
            }
        });

        etDetails.addTextChangedListener(new TextWatcher() {
            // Text as it was before the change, saved in beforeTextChanged and read in
            // afterTextChanged for the counter.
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
                // Save is disabled whenever the box is emptied and enabled again once it holds any
                // character; the click handler checks this flag.
                tvComplete.setEnabled(s.toString().length() > 0);
                tvChangeContent.setText(MessageFormat.format("{0}/{1}", temp.length(), maxNum));
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles the popup: a tap while it is open closes it, otherwise it drops
                // below the icon, shifted 70dp to the left.
                if (popupWindow != null) {
                    if (popupWindow.isShowing())
                        popupWindow.dismiss();
                    else {
                        popupWindow.showAsDropDown(ivCommit, -AppUtils.dip2px(ContactPlanDetailsActivity.this.context, 70), AppUtils.dip2px(ContactPlanDetailsActivity.this.context, 0));
                    }
                }
            }
        });
    }

    /**
     * 初始化弹窗
     */
    public void initPopupWindow() {
        /**
         * 引用外层弹窗布局
         */
        View popupView = LayoutInflater.from(context).inflate(R.layout.view_popupwindow, null, false);
        /**
         * 查找控件
         */

        TextView changePlan = popupView.findViewById(R.id.tv_contact_change_plan);
        TextView deletePlan = popupView.findViewById(R.id.tv_contact_delete_plan);

        // Switches to edit mode: hides the menu icon, shows and enables save, lets the text take
        // focus and puts the cursor after the last character.
        changePlan.setOnClickListener(v -> {
            if (popupWindow != null)
                popupWindow.dismiss();
            isEditState = true;
            ivCommit.setVisibility(View.GONE);
            // Enabled here so unchanged text can be saved, since the text watcher has not run yet.
            tvComplete.setEnabled(true);
            tvComplete.setVisibility(View.VISIBLE);
            etDetails.setFocusable(true);
            etDetails.setFocusableInTouchMode(true);
            etDetails.requestFocus();
            etDetails.setSelection(etDetails.getText().toString().length());
        });
        // Delete asks for confirmation first; only the confirm action sends the removal for this
        // plan's id.
        deletePlan.setOnClickListener(v -> {
            if (popupWindow != null)
                popupWindow.dismiss();
            DialogHelper.getInstance().showDialog(this, null, 0, R.string.contact_plan_delete, R.string.confirm, R.string.cancel, () -> {
                getPresenter().removeLinkPlans(mCompositeDisposable, linkPlanInfoBean.getLinkPlanId());
            }, null, true);
        });
        /**
         * 创建弹窗
         */
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popupView);//引用外部弹窗布局
        // A focusable popup takes key events; with the transparent background and outside touch
        // enabled, a tap outside closes it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    @Override
    public void showLoading() {
        // The first call gets the dialog from DialogHelper; later calls re-show the kept dialog
        // only when it is hidden, so repeated requests do not stack dialogs.
        if (loadingDialog == null)
            loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.loading));
        else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void stopLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onRemoveLinkPlansSuccess(Result result) {
        try {
            // Reads the list stored under CACHE_LINK_PLAN; if there is no cached list, nothing is
            // written back.
            ArrayList<LinkPlanInfoBean> sourceList = (ArrayList<LinkPlanInfoBean>) CacheDiskUtils.getInstance().getSerializable("CACHE_LINK_PLAN");
            String delLinkPlanId = linkPlanInfoBean.getLinkPlanId();
            if (sourceList != null) {
                int size = sourceList.size();
                // Only the first entry with the same id is removed; the loop stops there, so the
                // shortened list is not indexed past its new end.
                for (int i = 0; i < size; i++) {
                    if (delLinkPlanId.equals(sourceList.get(i).getLinkPlanId())) {
                        sourceList.remove(sourceList.get(i));
                        break;
                    }
                }
                CacheDiskUtils.getInstance().put("CACHE_LINK_PLAN", sourceList);
            }

        } catch (Exception e) {
            // Any cache failure, such as a failed cast, is only printed; the event and the close
            // below still happen.
            e.printStackTrace();
        }
        // The event with addOrEdit set to true is posted whether or not the cache was updated; the
        // loading dialog is hidden by the presenter's onComplete.
        LinkPlanEvent event = new LinkPlanEvent();
        event.setAddOrEdit(true);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onRemoveLinkPlansFailed(ApiException apiException) {
        // Hidden here because, after an error, the presenter's onComplete, which otherwise hides
        // it, is not called; the screen stays open.
        stopLoading();
        ToastUtils.showToast(context, apiException.message);
    }

    @Override
    public void onEditLinkPlanSuccess(Result result) {
        // Text is locked again before the screen closes.
        etDetails.setFocusable(false);
        ToastUtils.showToast(context, getString(R.string.change_success));
        boolean hasCache = false;
        try {
            ArrayList<LinkPlanInfoBean> sourceList = (ArrayList<LinkPlanInfoBean>) CacheDiskUtils.getInstance().getSerializable("CACHE_LINK_PLAN");
            String editLinkPlanId = linkPlanInfoBean.getLinkPlanId();
            if (sourceList != null) {
                int size = sourceList.size();
                // The matching cached entry gets the new time and text; if none matches, the shown
                // plan is appended with them, so a cached list that lacked this plan gains it.
                for (int i = 0; i < size; i++) {
                    if (editLinkPlanId.equals(sourceList.get(i).getLinkPlanId())) {
                        hasCache = true;
                        sourceList.get(i).setPushtime(tvTime.getText().toString());
                        sourceList.get(i).setContent(etDetails.getText().toString());
                        break;
                    }
                }
                if (!hasCache){
                    linkPlanInfoBean.setPushtime(tvTime.getText().toString());
                    linkPlanInfoBean.setContent(etDetails.getText().toString());
                    sourceList.add(linkPlanInfoBean);
                }
                CacheDiskUtils.getInstance().put("CACHE_LINK_PLAN", sourceList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Posts the same list event as delete, plus a LinkPlanDialogEvent, then closes.
        LinkPlanEvent event = new LinkPlanEvent();
        event.setAddOrEdit(true);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new LinkPlanDialogEvent());
        finish();
    }

    @Override
    public void onEditLinkPlanFailed(ApiException apiException) {
        // Same as a remove failure: hide the dialog, show the server's message and stay on the
        // screen.
        stopLoading();
        ToastUtils.showToast(context, apiException.message);
    }
}
