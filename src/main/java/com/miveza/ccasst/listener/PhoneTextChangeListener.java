package com.miveza.ccasst.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class PhoneTextChangeListener implements TextWatcher {
    private EditText editOtherPhone;
    private ImageView ivClean;

    /**
     * @param editOtherPhone the phone box on the other login page, kept equal to this one
     * @param ivClean        the clear button of the box this watcher is added to
     */
    public PhoneTextChangeListener(EditText editOtherPhone, ImageView ivClean) {
        this.editOtherPhone = editOtherPhone;
        this.ivClean = ivClean;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shows the clear button while there is text and copies the number into the other page's box.
     * The copy is skipped when the other box already holds the same text, which is what stops the
     * two watchers from calling each other back.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phone = s.toString();
        // Hidden at zero length so an empty box shows no clear button.
        ivClean.setVisibility(phone.length() > 0 ? View.VISIBLE : View.GONE);
        if (!phone.equals(editOtherPhone.getText().toString())) {
            editOtherPhone.setText(phone);
            // setText puts the cursor at the start, so it is moved back to the end for further
            // typing.
            editOtherPhone.setSelection(editOtherPhone.getText().length());
        }
    }
}
