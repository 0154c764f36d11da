/*
 * Binds enterprise directory entries into rows and groups them under sticky headers. A non-leaf
 * item shows the group icon and its own name. A leaf item shows an icon chosen by the staff
 * model's sex and the staff name, with each occurrence of the current keyword tinted in the accent
 * color. getHeaderId puts rows into three header buckets (non-leaf, leader, other staff), and
 * onBindHeaderViewHolder maps each id back to its label, so both methods must agree on the ids 0,
 * 1 and 2.
 */
package com.miveza.ccasst.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.helper.ResHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnterpriseContactsAdapter extends BaseQuickAdapter<EntContactBean, BaseViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Search text used to highlight staff names; null or empty shows names plain, and a new value
     * only shows once rows are bound again.
     */
    private String keyword;

    public EnterpriseContactsAdapter() {
        super(R.layout.item_enterprise);
    }


    @Override
    protected void convert(BaseViewHolder helper, EntContactBean item) {
        EntContactBean.StaffBean staffBean = item.getStaffMdl();
        if (!item.isLeaf()) {
            helper.setImageResource(R.id.iv_group, R.drawable.icon_group)
                    .setText(R.id.tv_name, item.getName());
        } else {
            if (staffBean != null) {
                // Sex 0 picks the girl icon; any other value picks the boy icon.
                helper.setImageResource(R.id.iv_group, staffBean.getSex() == 0 ?
                        R.drawable.icon_group_girl : R.drawable.icon_group_boy);
                if (TextUtils.isEmpty(keyword)) {
                    helper.setText(R.id.tv_name, staffBean.getName());
                } else {
                    helper.setText(R.id.tv_name, setKeyWordColor(staffBean.getName(), keyword));
                }
            }
        }
    }

    @Override
    public long getHeaderId(int position) {
        EntContactBean entContactBean = getItem(position);
        // A missing item gets -1, which matches none of the labels in onBindHeaderViewHolder and
        // so gets an empty header.
        if (entContactBean == null) return -1;
        if (!entContactBean.isLeaf()) {
            return 0;
        } else {
            // Leaf rows are split on isLeader: exactly 1 gives header 1, any other value gives
            // header 2.
            if (1 == entContactBean.getStaffMdl().getIsLeader()) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to wrap
        // the inflated header view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Re-derives the bucket from the item, so the label always matches the id used to group
        // the rows.
        long headerId = getHeaderId(position);
        String name = "";
        // Ids 0, 1 and 2 map to the department, leader and member labels.
        if (headerId == 0) {
            name = "部门";
        } else if (headerId == 1) {
            name = "领导";
        } else if (headerId == 2) {
            name = "成员";
        }
        ((TextView) holder.itemView).setText(name);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Tints every literal, case-sensitive match of keyword. Pattern.quote makes characters such as
     * "." or "(" match themselves. For name "Anna" and keyword "n", find() returns [1,2) and then
     * [2,3), and each match gets its own colorAccent span.
     */
    private SpannableString setKeyWordColor(String name, String keyword) {
        SpannableString ss = new SpannableString(name);
        Pattern p = Pattern.compile(Pattern.quote(keyword));
        Matcher m = p.matcher(ss);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ss.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.colorAccent)),
                    start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
