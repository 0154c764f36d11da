/*
 * Collects feedback text of up to 200 characters, shows a running character count and submits it
 * through the presenter when the title bar's commit button is tapped. Empty or whitespace-only
 * input is rejected with a toast before any request. On success the screen shows a toast and
 * closes. On failure it shows the error message, stays open and keeps the text for another try.
 */
package com.miveza.ccasst.module.mine.feedback;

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

import butterknife.ButterKnife;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.LoadingDialog;

import java.util.Objects;

public class MineFeedbackActivity extends BaseMvpActivity<MineFeedBackContract.View, MineFeedBackContract.Presenter> implements MineFeedBackContract.View {

    /**
     * Bound by MineFeedbackActivity_ViewBinding when ButterKnife.bind runs in initView.
     */
    EditText etContent;
    TextView tvChangeContent;

    private Context context;
    /**
     * Used both as the LengthFilter limit and in the counter's comparison.
     */
    private int maxNum = 200;//最大输入数目
    private LoadingDialog loadingDialog;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_feedback;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MineFeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MineFeedBackContract.Presenter createPresenter() {
        return new MineFeedBackPresenter();
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        context = this;

        tvTitle.setText(R.string.feedback);
        // The shared title bar's commit button starts hidden here, so this screen turns it on.
        tvCommit.setVisibility(View.VISIBLE);

        setListener();
    }

    private void setListener() {
        // LengthFilter cuts input past maxNum, including pasted text, so the field never holds
        // more than 200 characters.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});
        etContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etContent.addTextChangedListener(listener);
        //点击回车收起键盘
        etContent.setOnKeyListener((v, keyCode, event) -> {
            // Only an Enter key-down is consumed, which hides the keyboard; other keys return
            // false and type as usual.
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // requireNonNull throws if the input method service is unavailable.
                if (Objects.requireNonNull(imm).isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return true;
            }
            return false;
        });

        tvCommit.setOnClickListener(v -> {
            // Text is trimmed first, so input made only of spaces counts as empty and is never
            // sent.
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(context, R.string.empty_feedback);
                return;
            }
            commitFeedBack(content);
        });
    }

    /**
     * Updates the counter after every edit, using the text saved in beforeTextChanged.
     */
    TextWatcher listener = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the CharSequence handed in before the change for afterTextChanged to measure.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows temp's length as a plain number; for example 12 characters shows "12".
            if (maxNum - temp.length() >= 0) tvChangeContent.setText(String.valueOf(temp.length()));
            else tvChangeContent.setText(String.valueOf(temp.length()));
        }
    };

    private void commitFeedBack(String content) {
        // Passes the activity's mCompositeDisposable so the request belongs to this screen's
        // subscriptions.
        getPresenter().feedBack(mCompositeDisposable, content);
    }


    @Override
    public void showLoading() {
        // After creating the dialog, the next check still calls show if it is not yet showing.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.loading));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void stopLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onLoadSuccess(Result result) {
        ToastUtils.showToast(context, R.string.feedback_success);
        // Closes the screen after the success toast.
        finish();
    }

    @Override
    public void onLoadFailed(ApiException e) {
        // The screen stays open with the text kept, so the user can submit again.
        ToastUtils.showToast(e.message);
        stopLoading();
    }
}
