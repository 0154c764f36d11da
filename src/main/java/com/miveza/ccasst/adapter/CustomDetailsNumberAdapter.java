/*
 * Binds a customer's phone numbers into rows of number, a location line built from province, city
 * and carrier, and message and call icons. The message icon is enabled only for numbers that pass
 * a simple mobile-number check. The call icon checks a stored "isCalling" flag first and shows a
 * toast instead of dialing when a call is already under way.
 */
package com.miveza.ccasst.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.PhoneLocationInfoBean;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomDetailsNumberAdapter extends BaseQuickAdapter<PhoneLocationInfoBean,BaseViewHolder> {

    /**
     * Context handed to the send-message and call helpers from the click listeners.
     */
    private Context context;

    public CustomDetailsNumberAdapter(Context context, List<PhoneLocationInfoBean> data) {
        super(R.layout.item_custom_telephone, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneLocationInfoBean item) {
        final String number = item.getPhone();
        helper.setText(R.id.tv_telephone_number,item.getPhone());
        // Null province, city and carrier are each turned into "" so the concatenation below never
        // prints "null".
        String province = "";
        if (item.getProvince() == null){
           province="";
        }
        else
            province = item.getProvince();
        String city = "";
        if (item.getCity() == null){
            city="";
        }
        else
            city = item.getCity();
        String carr="";
        if(item.getCarr() == null){
            carr="";
        }
        else
            carr = item.getCarr();
        // With no province only the carrier is shown; otherwise the line is province, a middle
        // dot, then city and carrier joined, so "P", "C", "X" gives "P·CX".
        if ("".equals(province)){
            helper.setText(R.id.tv_telephone_company,carr);
        }else
            helper.setText(R.id.tv_telephone_company,province+ "·"+city+carr);
        ImageView msgTag = helper.itemView.findViewById(R.id.iv_msg_tag);
        ImageView cellTag = helper.itemView.findViewById(R.id.iv_cell_tag);
        // The click listener is attached either way; a disabled view simply does not pass taps to
        // it.
        if (RegexUtils.isMobileSimple(number)) {
            msgTag.setEnabled(true);
        } else {
            msgTag.setEnabled(false);
        }
        msgTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.sendMsg(context, number, "");
            }
        });
        cellTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at tap time, not at bind time, so it reflects the current call
                // state; a missing key reads as false and dialing proceeds.
                boolean isCalling = SPUtils.getInstance().getBoolean("isCalling");
                if (!isCalling) {
                    AppUtils.callForUnion(context, number, "");
                } else {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.not_dial_twice));
                }
            }
        });
    }
}
