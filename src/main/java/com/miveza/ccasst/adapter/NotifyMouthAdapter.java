/*
 * Binds notification months into rows that show the month text and, for an unread month, a red
 * badge with its count. Reader flag "1" hides the badge, "0" shows it with the count, and any
 * other value hides it.
 */
package com.miveza.ccasst.adapter;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.NotifyMonthInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NotifyMouthAdapter extends BaseQuickAdapter<NotifyMonthInfoBean, BaseViewHolder> {


    public NotifyMouthAdapter(List<NotifyMonthInfoBean> data) {
        super(R.layout.item_mouth_notify, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NotifyMonthInfoBean notifyMonthInfoBean) {

        holder.setText(R.id.tv_notify_mouth,notifyMonthInfoBean.getMonth());
        // Switching on a null reader flag would throw a NullPointerException.
        switch(notifyMonthInfoBean.getReader()){
            case "1":
                //已读
                holder.setVisible(R.id.tv_point_red,false);
                break;
            case "0":
                //未读
                holder.setVisible(R.id.tv_point_red,true);
                // Appending "" turns the count into text; a bare int would pick the setText
                // overload that takes a string resource id.
                holder.setText(R.id.tv_point_red,notifyMonthInfoBean.getCount()+"");
                break;
            default:
                holder.setVisible(R.id.tv_point_red,false);
        }
    }
}
