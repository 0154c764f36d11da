/*
 * Enables the login button only when the trimmed phone text has at least 11 characters and the
 * trimmed code has at least 4, and disables it otherwise. Each change rereads both fields, so one
 * instance can watch both.
 */
package com.miveza.ccasst.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class CodeLoginTextChangeListener implements TextWatcher {
    private EditText editPhone;
    private EditText editCode;
    private Button btnLogin;

    public CodeLoginTextChangeListener(EditText editPhone, EditText editCode, Button btnLogin) {
        this.editPhone = editPhone;
        this.editCode = editCode;
        this.btnLogin = btnLogin;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = editPhone.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        // Only character count is checked, not digits: an 11-letter entry passes, while a
        // 10-character entry keeps the button off.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            btnLogin.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(code) || code.length() < 4) {
            btnLogin.setEnabled(false);
            return;
        }
        btnLogin.setEnabled(true);
    }
}
