package com.miveza.ccasst.adapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.NotifyListInfoBean;
import com.miveza.ccasst.module.mine.notify.classify_list.MineNotifyListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Lists one month's system notifications: unread ones in bold with the unread colour, read ones
 * with a read mark. In delete mode (MineNotifyListActivity.isDeleteState) each row shows a select
 * tag whose selected state follows the item's checked flag.
 */
public class SystemNotifyListAdapter extends BaseQuickAdapter<NotifyListInfoBean, BaseViewHolder> {

    public SystemNotifyListAdapter(List<NotifyListInfoBean> data) {
        super(R.layout.item_system_notify, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NotifyListInfoBean item) {
        holder.setText(R.id.tv_notify_title, item.getTitle())
                .setText(R.id.tv_notify_content, item.getMsgcontent())
                .setText(R.id.tv_notify_time, item.getCreatetime());

        // "1" is read; anything else, null included, counts as unread.
        boolean isRead = "1".equals(item.getReader());
        // Colour and typeface are set on every bind, read or not. Otherwise a recycled row would
        // keep the bold or the colour of the item it showed before.
        int color = ContextCompat.getColor(mContext, isRead ? R.color.notify_read_text : R.color.notify_no_read_text);
        Typeface typeface = Typeface.defaultFromStyle(isRead ? Typeface.NORMAL : Typeface.BOLD);
        for (int id : new int[]{R.id.tv_notify_title, R.id.tv_notify_content, R.id.tv_notify_time}) {
            TextView textView = holder.getView(id);
            textView.setTextColor(color);
            textView.setTypeface(typeface);
        }
        // The read mark is visible only for read items.
        holder.setGone(R.id.tv_notify_read, isRead);

        View selectTag = holder.getView(R.id.iv_notify_select_tag);
        // The flag is static and read only at bind time. Rows already on screen change only when
        // they are rebound.
        selectTag.setVisibility(MineNotifyListActivity.isDeleteState ? View.VISIBLE : View.GONE);
        // Set on every bind so a recycled row does not keep another item's selection.
        selectTag.setSelected(item.isChecked());
    }
}
