/*
 * Binds a list of bulletin entries into rows of the item_announcement layout, copying each entry's
 * title, creation time and contents straight into three text views with no reformatting or
 * filtering.
 */
package com.miveza.ccasst.adapter;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.BulletinBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AnnouncementAdapter extends BaseQuickAdapter<BulletinBean,BaseViewHolder> {

    public AnnouncementAdapter(List<BulletinBean> data) {
        super(R.layout.item_announcement, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final BulletinBean item) {
        helper.setText(R.id.announcement_name,item.getTitle());
        helper.setText(R.id.announcement_time,item.getCreatetime());
        helper.setText(R.id.announcement_content,item.getContents());


    }

}
