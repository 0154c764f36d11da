/*
 * Binds a customer's contact plans into rows of content and push time, reparsing each push time
 * and showing it at minute precision.
 */
package com.miveza.ccasst.adapter;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomDetailsContactPlanAdapter extends BaseQuickAdapter<LinkPlanInfoBean,BaseViewHolder> {


    /**
     * Scratch holder for the last parsed time, overwritten on each bind.
     */
    Date date;

    public CustomDetailsContactPlanAdapter(List<LinkPlanInfoBean> data) {
        super(R.layout.item_customer_contact_plan, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, LinkPlanInfoBean item) {
        helper.setText(R.id.tv_custom_details_contact_plan_content,item.getContent());
        // Parsing uses the library's default pattern; if parsing or formatting throws, the
        // exception is printed and the time view keeps its current text.
        try{
            date = TimeUtils.string2Date(item.getPushtime());
            helper.setText(R.id.tv_custom_details_contact_plan_time,TimeUtils.date2String(date,new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
