/*
 * Finds the feedback screen's two view fields in a root view by id and clears them on unbind. The
 * one-argument constructor uses the window's decor view, so the content view must already be set.
 * A missing id or a wrong view type makes findRequiredViewAsType fail and name the field.
 */
package com.miveza.ccasst.module.mine.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class MineFeedbackActivity_ViewBinding implements Unbinder {
    private MineFeedbackActivity target;

    public MineFeedbackActivity_ViewBinding(MineFeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MineFeedbackActivity_ViewBinding(MineFeedbackActivity target, View source) {
        this.target = target;

        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvChangeContent = Utils.findRequiredViewAsType(source, R.id.tv_change_content, "field 'tvChangeContent'", TextView.class);
    }

    @Override
    public void unbind() {
        MineFeedbackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields, so calling unbind a second time throws IllegalStateException.
        this.target = null;

        target.etContent = null;
        target.tvChangeContent = null;
    }
}
