/*
 * Connects the detail activity to its layout. The constructor finds each required view by id,
 * stores it in the activity's field, and attaches click listeners to the system SMS and call-out
 * buttons, both of which forward to onViewClicked. The one-argument constructor uses the window's
 * decor view as the root. unbind clears the fields and detaches the listeners, and it may run only
 * once, since a second call throws.
 */
package com.miveza.ccasst.module.call_log.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;

public class CallLogDetailActivity_ViewBinding implements Unbinder {
    private CallLogDetailActivity target;
    /**
     * These views are kept so that unbind can detach their click listeners.
     */
    private View viewSendSystemSMS;
    private View viewCallOut;

    public CallLogDetailActivity_ViewBinding(CallLogDetailActivity callLogDetailActivity) {
        this(callLogDetailActivity, callLogDetailActivity.getWindow().getDecorView());
    }

    public CallLogDetailActivity_ViewBinding(final CallLogDetailActivity callLogDetailActivity, View view) {
        this.target = callLogDetailActivity;
        callLogDetailActivity.tvCallLogName = Utils.findRequiredViewAsType(view, R.id.tvCallLogName, "field 'tvCallLogName'", TextView.class);
        View sendSystemSMSView = Utils.findRequiredView(view, R.id.tvSendSystemSMS, "field 'tvSendSystemSMS' and method 'onViewClicked'");
        callLogDetailActivity.tvSendSystemSMS = Utils.castView(sendSystemSMSView, R.id.tvSendSystemSMS, "field 'tvSendSystemSMS'", TextView.class);
        this.viewSendSystemSMS = sendSystemSMSView;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast
        // double tap triggers only one action.
        sendSystemSMSView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                callLogDetailActivity.onViewClicked(view);
            }
        });
        callLogDetailActivity.tvSendServiceSMS = Utils.findRequiredViewAsType(view, R.id.tvSendServiceSMS, "field 'tvSendServiceSMS'", TextView.class);
        callLogDetailActivity.tvCallNumber = Utils.findRequiredViewAsType(view, R.id.tvCallNumber, "field 'tvCallNumber'", TextView.class);
        callLogDetailActivity.tvCallNumberMarker = Utils.findRequiredViewAsType(view, R.id.tvCallNumberMarker, "field 'tvCallNumberMarker'", TextView.class);
        callLogDetailActivity.rvList = Utils.findRequiredViewAsType(view, R.id.rvList, "field 'rvList'", RecyclerView.class);
        // The call-out button gets a click listener but has no field on the activity.
        View callOutView = Utils.findRequiredView(view, R.id.tvCallOut, "method 'onViewClicked'");
        this.viewCallOut = callOutView;
        callOutView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                callLogDetailActivity.onViewClicked(view);
            }
        });
    }

    public void unbind() {
        CallLogDetailActivity callLogDetailActivity = this.target;
        if (callLogDetailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind throw.
            this.target = null;
            callLogDetailActivity.tvCallLogName = null;
            callLogDetailActivity.tvSendSystemSMS = null;
            callLogDetailActivity.tvSendServiceSMS = null;
            callLogDetailActivity.tvCallNumber = null;
            callLogDetailActivity.tvCallNumberMarker = null;
            callLogDetailActivity.rvList = null;
            // Removing the listeners drops their reference to the activity.
            this.viewSendSystemSMS.setOnClickListener(null);
            this.viewSendSystemSMS = null;
            this.viewCallOut.setOnClickListener(null);
            this.viewCallOut = null;
        }
    }
}
