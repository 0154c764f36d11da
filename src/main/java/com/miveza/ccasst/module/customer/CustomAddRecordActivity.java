/*
 * Lets the user write a follow-up record of up to maxNum characters for the customer whose uuid
 * arrives in the Intent extras. A live counter shows the current length. The Enter key hides the
 * keyboard, and the commit button sends the trimmed text through the presenter. On success the
 * activity toasts, posts an AddCustomRecordEvent and finishes. The overridden finish reopens
 * CallActivity when the stored "isCalling" flag is set.
 */
package com.miveza.ccasst.module.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.AddCustomRecordEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.module.call.CallActivity;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;

/**
 * Desc:客户页面-添加跟踪记录
 */

public class CustomAddRecordActivity extends BaseMvpActivity<CustAddRecordContract.View, CustAddRecordContract.Presenter> implements CustAddRecordContract.View {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_change_content)
    TextView tvChangeContent;

    /**
     * Null when the Intent had no extras, and "" when extras exist without a "uuid" key.
     */
    private String uuid;
    private Context context;
    /**
     * The single limit shared by the input's LengthFilter and the counter text.
     */
    private final int maxNum = 200;
    private LoadingDialog loadingDialog;

    /**
     * The uuid goes into a Bundle under "uuid", the key that initView reads back.
     */
    public static void startActivity(Context context, String customerUuid) {
        Intent intent = new Intent(context, CustomAddRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uuid", customerUuid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public CustAddRecordContract.Presenter createPresenter() {
        return new CustAddRecordPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        context = this;
        // tvTitle and tvCommit come from the base activity's custom title bar, enabled by
        // useCustomTitle.
        tvTitle.setText(R.string.custom_add_record);
        tvCommit.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uuid = bundle.getString("uuid", "");
        }

        // The counter starts at "0/200" before any typing.
        tvChangeContent.setText(MessageFormat.format("{0}/{1}", 0, maxNum));

        setListener();
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_customer_add_record;
    }

    private void setListener() {
        // LengthFilter cuts off anything beyond 200 characters, pasted text included.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});//最大数量
        etContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etContent.addTextChangedListener(listener);
        // On an Enter key-down the keyboard is hidden and true is returned, which consumes the key
        // so it is not passed on; other keys and Enter key-ups return false and go through
        // normally.
        etContent.setOnKeyListener((view, keyCode, keyEvent) -> {
            //if enter key is pressed
            if (KeyEvent.KEYCODE_ENTER == keyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                }
                return true;
            }
            return false;
        });

        // The text is trimmed before the empty check, so whitespace-only input such as "   "
        // counts as empty and is never sent.
        tvCommit.setOnClickListener(view -> {
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(context, R.string.custom_add_record_empty);
            } else {
                addCustomRecord(content);
            }
        });
    }


    /**
     * Keeps the counter in step with the text: afterTextChanged writes the length of the sequence
     * saved in beforeTextChanged over maxNum, for example "15/200".
     */
    TextWatcher listener = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            tvChangeContent.setText(MessageFormat.format("{0}/{1}", temp.length(), maxNum));
        }
    };

    private void addCustomRecord(String content) {
        // uuid is passed exactly as read from the extras, even when it is null or empty.
        getPresenter().addRecord(mCompositeDisposable,uuid,content);
    }

    /**
     * Runs on every finish call, including the one in onLoadSuccess. When the "isCalling"
     * preference is true, CallActivity starts before this activity closes.
     */
    @Override
    public void finish() {
        boolean isCall = SPUtils.getInstance().getBoolean("isCalling", false);
        LogUtils.i("isCalling:" + isCall);
        if (isCall){
            Intent intent = new Intent(context,CallActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public void showLoading() {
        // The dialog is created only once; later calls show it again only if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.loading));
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void stopLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoadFailed(ApiException e) {
        ToastUtils.showToast(context, e.message);
        // The presenter's error path never calls stopLoading, so the dialog is dismissed here.
        stopLoading();
    }

    @Override
    public void onLoadSuccess(Result result) {
        ToastUtils.showToast(context, R.string.add_record_success);
        // Tells every EventBus subscriber that a record was added, before this screen finishes.
        EventBus.getDefault().post(new AddCustomRecordEvent());
        finish();
    }
}
