/*
 * Binds contacts into rows with a circular avatar, loaded through ImageHelper with a placeholder
 * chosen by gender. Each row also shows the name with the search keyword highlighted, the short
 * number and a check mark on the selected contact, and rows are grouped under sticky headers by
 * first letter. The selection is held as a phone number from setSelPhone, and a row shows the
 * check only when its phone equals it. The keyword and the selected phone take effect on the next
 * bind, so the list must be refreshed after either changes.
 */
package com.miveza.ccasst.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.model.OmniBean;
import com.miveza.ccasst.helper.ImageHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OmniContactsAdapter extends BaseQuickAdapter<OmniBean, BaseViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private String keyword;


    public OmniContactsAdapter() {
        super(R.layout.item_omni);
    }


    @Override
    protected void convert(BaseViewHolder helper, OmniBean item) {
        ImageView imageView = helper.getView(R.id.iv_omni_head);
        // Gender "0" picks the girl placeholder; any other value, null included, picks the boy
        // one.
        ImageHelper.displayCircleImage(mContext, item.getAvatar(),"0".equals(item.getGender())?
                R.drawable.icon_group_girl:R.drawable.icon_group_boy,imageView);

        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_omni_name, item.getName());
        } else {
            helper.setText(R.id.tv_omni_name, setKeyWordColor(item.getName(), keyword));
        }

        helper.setText(R.id.tv_omni_num,item.getShortnumber());
        // setGone with true shows the mark; a null or empty selPhone hides it on every row.
        helper.setGone(R.id.iv_select,!TextUtils.isEmpty(selPhone)&&selPhone.equals(item.getPhone()));

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Tints every literal, case-sensitive match of keyword in colorAccent; quoting keeps regex
     * characters literal.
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

    @Override
    public long getHeaderId(int position) {
        OmniBean omniBean=getItem(position);
        // A missing item falls into header 0.
        if (omniBean == null) return 0;
        // The first char becomes its code, so "B" gives 66, and consecutive contacts with the same
        // letter share one header.
        return omniBean.getFirstLetter().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        OmniBean omniBean = getItem(position);
        if (omniBean != null) {
            ((TextView) holder.itemView).setText(String.valueOf(omniBean.getFirstLetter()));
        }
    }




    /**
     * Phone number of the selected contact; null or empty means no row shows the check mark.
     */
    private String selPhone;

    public void setSelPhone(String selPhone){
        this.selPhone = selPhone;
    }
}
