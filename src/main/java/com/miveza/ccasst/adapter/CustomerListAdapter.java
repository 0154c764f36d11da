/*
 * Binds the customer list, with optional keyword highlighting of names, a gender icon, a red dot
 * for new communication records, a tag strip and an edit button. It also feeds a sticky-header
 * decoration: each row's header id is the character code of its first letter, so consecutive
 * customers sharing a letter fall under one header. Data and keyword are replaced together through
 * setNewData or tagFilterData, which store the keyword first so the refresh that follows
 * highlights with it.
 */
package com.miveza.ccasst.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.views.TagSelectView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerListAdapter extends BaseQuickAdapter<CustomerInfoBean, BaseViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Current search text; null or empty shows names without highlighting.
     */
    private String keyword;

    /**
     * When true the edit icon is hidden on every row.
     */
    private final boolean isAddNum;

    /**
     * Starts with no data; rows arrive later through the setNewData overloads.
     */
    public CustomerListAdapter(boolean isAdd) {
        super(R.layout.item_list_custom);
        this.isAddNum = isAdd;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerInfoBean item) {
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_name, item.getName());
        } else {
            helper.setText(R.id.tv_name, setKeyWordColor(item.getName(), keyword));
        }
        // Only "0" picks the female icon; any other gender value, null included, shows the male
        // icon.
        helper.setImageResource(R.id.iv_icon, "0".equals(item.getGender()) ? R.drawable.icon_custom_female : R.drawable.icon_custom_man);
        helper.setVisible(R.id.iv_red, "1".equals(item.getNewCommRecord()));
        TagSelectView tagView = helper.getView(R.id.tag_custom);
        tagView.initView(2);
        tagView.setData(item.getTagBeanList());
        // Registering the child click lets the adapter's item-child click listener handle edit
        // taps on this icon.
        helper.setVisible(R.id.iv_edit, !isAddNum).addOnClickListener(R.id.iv_edit);
    }

    /**
     * The header id is the first letter's character code, for example 'A' gives 65; a null item
     * gives 0.
     */
    @Override
    public long getHeaderId(int position) {
        CustomerInfoBean item = getItem(position);
        return item == null ? 0 : item.getFirstLetter().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomerInfoBean item = getItem(position);
        // Header text is the same first letter the header id is taken from, so each header matches
        // its group.
        if (item != null)
            ((TextView) holder.itemView).setText(String.valueOf(item.getFirstLetter()));
    }

    /**
     * Stores the keyword only; rows are not redrawn until the adapter is refreshed.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Colors every non-overlapping, case-sensitive literal occurrence of the keyword in the name
     * with the accent color.
     */
    private SpannableString setKeyWordColor(String text, String mKeyWords) {

        SpannableString ss = new SpannableString(text);

        // match the keyword literally, regex metacharacters included
        Pattern p = Pattern.compile(Pattern.quote(mKeyWords));

        Matcher matcher = p.matcher(ss);

        while (matcher.find()) {

            int start = matcher.start();

            int end = matcher.end();

            ss.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.colorAccent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return ss;


    }

    /**
     * Sets the keyword before replacing the data so the redraw triggered by the base setNewData
     * already uses it.
     */
    public void setNewData(final String keyword, final List<CustomerInfoBean> data) {
        this.keyword = keyword;
        setNewData(data);
    }

    /**
     * Same steps as the keyword overload of setNewData: store the keyword, then replace the list
     * and redraw.
     */
    public void tagFilterData(final String keyword, final List<CustomerInfoBean> data) {
        this.keyword = keyword;
        setNewData(data);
    }
}
