/*
 * Enables the confirm button on the password form only when every field meets a minimum trimmed
 * length: phone 11, auth code 4, and each new password 6. Any shortfall disables it. Checks run in
 * field order and stop at the first failure. Each change rereads all four fields, so one instance
 * can watch them all.
 */
package com.miveza.ccasst.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class PwdSettingTextChangeListener implements TextWatcher {
    private EditText etPhone;
    private EditText etAuthCode;
    private EditText etNewPassword;
    private EditText etNewPassword2;
    private Button btnConfirm;

    public PwdSettingTextChangeListener(EditText etPhone, EditText etAuthCode, EditText etNewPassword, EditText etNewPassword2, Button btnConfirm) {
        this.etPhone = etPhone;
        this.etAuthCode = etAuthCode;
        this.etNewPassword = etNewPassword;
        this.etNewPassword2 = etNewPassword2;
        this.btnConfirm = btnConfirm;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = etPhone.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();
        // Trimming means leading or trailing spaces in a password do not count toward its length.
        String newPassword = etNewPassword.getText().toString().trim();
        String newPassword2 = etNewPassword2.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            btnConfirm.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(authCode) || authCode.length() < 4) {
            btnConfirm.setEnabled(false);
            return;
        }
        // Each password is checked for length alone. Equality of the two entries is not compared
        // in this method, so "abcdef" and "123456" still enable the button.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            btnConfirm.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(newPassword2) || newPassword2.length() < 6) {
            btnConfirm.setEnabled(false);
            return;
        }
        btnConfirm.setEnabled(true);
    }
}
