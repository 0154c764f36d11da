/*
 * Only Builder can construct it; it collects the message and the cancel options, then applies them
 * to a new dialog with the LoadingDialog style and dialog_loading layout.
 */
package com.miveza.ccasst.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.miveza.ccasst.R;

/**
 * 加载中对话框，由Builder创建。
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Both default to true, so back and outside taps dismiss the dialog unless turned off.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // The lookup works because the constructor has already set the content view.
            TextView tvMessage = dialog.findViewById(R.id.tv_loading_message);
            // A message that was never set stays null, which TextView shows as empty text.
            tvMessage.setText(message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
