/*
 * Binds a customer's records into rows of operator name, content and creation time, reparsing the
 * time and showing it at minute precision.
 */
package com.miveza.ccasst.adapter;

import android.content.Context;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.CustRecordInfoBean;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomDetailsRecordsAdapter extends BaseQuickAdapter<CustRecordInfoBean, BaseViewHolder> {

    /**
     * Scratch holder for the last parsed time, overwritten on each bind.
     */
    private Date date;
    private Context context;

    public CustomDetailsRecordsAdapter(List<CustRecordInfoBean> data, Context context) {
        super(R.layout.item_customer_records, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustRecordInfoBean item) {
        helper.setText(R.id.tv_custom_details_records_name, item.getOperatorName());
        helper.setText(R.id.tv_custom_details_records_content, item.getContent());
        // If the creation time cannot be parsed or formatted, the exception is printed and the
        // time view keeps its current text.
        try {
            date = TimeUtils.string2Date(item.getCreateTime());
            helper.setText(R.id.tv_custom_details_records_time, TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
