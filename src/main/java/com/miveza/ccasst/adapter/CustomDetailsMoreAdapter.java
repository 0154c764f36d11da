/*
 * Binds user-defined customer fields into name/value rows, choosing which value to show from the
 * field's type.
 */
package com.miveza.ccasst.adapter;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.SelfDefineInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomDetailsMoreAdapter extends BaseQuickAdapter<SelfDefineInfoBean, BaseViewHolder> {

    public CustomDetailsMoreAdapter(List<SelfDefineInfoBean> data) {
        super(R.layout.item_customer_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelfDefineInfoBean item) {
        helper.setText(R.id.tv_custom_details_more_name, item.getName());
        String type = item.getType();
        // "text" shows the raw value, "radio" shows the chosen option; any other type sets only
        // the name and leaves the content view untouched.
        if ("text".equals(type)){
            helper.setText(R.id.tv_custom_details_more_content,item.getValue());
        }else if ("radio".equals(type)){
            helper.setText(R.id.tv_custom_details_more_content,item.getCheckedValue());
        }
    }
}
