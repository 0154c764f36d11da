/*
 * Watches a phone field and toggles the get-auth-code control. It is disabled and light gray while
 * the trimmed text has fewer than 11 characters, and enabled in the accent color otherwise.
 */
package com.miveza.ccasst.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.helper.ResHelper;

public class CodeLoginTextChangeListener2 implements TextWatcher {
    private final EditText etPhone2;
    private final TextView btnGetAuthCode;

    public CodeLoginTextChangeListener2(EditText etPhone2, TextView btnGetAuthCode) {
        this.etPhone2 = etPhone2;
        this.btnGetAuthCode = btnGetAuthCode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone2 = etPhone2.getText().toString().trim();
        // Enablement and color are always set together so the control looks the way it behaves.
        // The check counts characters only, so any 11 characters enable it.
        if (TextUtils.isEmpty(phone2) || phone2.length() < 11) {
            btnGetAuthCode.setEnabled(false);
            btnGetAuthCode.setTextColor(ResHelper.getColor(R.color.colorTextLightGray));
            return;
        }

        btnGetAuthCode.setEnabled(true);
        btnGetAuthCode.setTextColor(ResHelper.getColor(R.color.colorAccent));
    }
}
