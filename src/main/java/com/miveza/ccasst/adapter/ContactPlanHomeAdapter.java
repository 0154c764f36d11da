/*
 * Binds contact-plan entries into home-screen rows showing a shortened push time, the customer
 * name and the plan content. A timeout flag drives the selected state of the time and content
 * views, so the layout's selectors can style timed-out plans differently.
 */
package com.miveza.ccasst.adapter;

import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ContactPlanHomeAdapter extends BaseQuickAdapter<LinkPlanInfoBean, BaseViewHolder> {

    public ContactPlanHomeAdapter(List<LinkPlanInfoBean> data) {
        super(R.layout.item_contact_plan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LinkPlanInfoBean item) {
        TextView time = helper.itemView.findViewById(R.id.tv_contact_plan_time);
        TextView customerContent = helper.itemView.findViewById(R.id.tv_contact_plan_customer_content);
        // Only the exact string "0" counts as not timed out; any other value, null included, marks
        // both views selected.
        if ("0".equals(item.getTimeOut())) {
            time.setSelected(false);
            customerContent.setSelected(false);
        } else {
            time.setSelected(true);
            customerContent.setSelected(true);
        }

        String pushTime = item.getPushtime();
        // Cuts everything before the first space but keeps the space itself, so a value such as "X
        // 09:30" is shown as " 09:30"; values with no space are shown whole.
        if (pushTime != null && pushTime.contains(" ")) {
            pushTime = pushTime.substring(pushTime.indexOf(" "));
        }

        helper.setText(R.id.tv_contact_plan_time, pushTime);
        helper.setText(R.id.tv_contact_plan_customer_name, item.getCusname());
        helper.setText(R.id.tv_contact_plan_customer_content, item.getContent());
    }


}
