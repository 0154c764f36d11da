package com.miveza.ccasst.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class PwdLoginTextChangeListener implements TextWatcher {
    private EditText editPhone;
    private EditText editPassword;
    private Button btnLogin;

    /**
     * One instance reads both fields, so it must be added to both.
     */
    public PwdLoginTextChangeListener(EditText editPhone, EditText editPassword, Button btnLogin) {
        this.editPhone = editPhone;
        this.editPassword = editPassword;
        this.btnLogin = btnLogin;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The button is enabled only when the trimmed phone has at least 11 characters and the trimmed
     * password at least 6; the password format itself is checked on login. The same watcher must
     * be added to both fields.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phone = editPhone.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        // Only the ends are trimmed: " 1380013800 " trims to 10 characters and keeps the button
        // disabled.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            btnLogin.setEnabled(false);
            return;
        }
        // A password of five characters plus spaces at the ends still counts as five.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            btnLogin.setEnabled(false);
            return;
        }
        // Enabled only after both checks pass; every other path leaves it disabled.
        btnLogin.setEnabled(true);
    }
}
