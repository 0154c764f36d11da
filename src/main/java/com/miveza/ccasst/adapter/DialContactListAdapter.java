/*
 * Shows dial-pad search results: an avatar holding the contact's first character on its colour,
 * the name, the number with the search keyword highlighted, and a label for the source. The source
 * is enterprise contact, local contact or customer, and any other type leaves the label blank. The
 * detail icon is registered as a child click, so BaseQuickAdapter reports taps on it to its
 * child-click listener. setNewData stores the keyword before it replaces the data, so the rows
 * bound by that refresh already use it.
 */
package com.miveza.ccasst.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.model.DialLikeSearchResult;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.views.CircleTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialContactListAdapter extends BaseQuickAdapter<DialLikeSearchResult, BaseViewHolder> {

    private String keyword;

    public DialContactListAdapter() {
        super(R.layout.item_dial_contact_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DialLikeSearchResult item) {
        CircleTextView tvAvatar = helper.getView(R.id.tv_avatar);
        tvAvatar.setSolidColor(item.getBgColor());
        String contactName = item.getName();
        // A null or empty name gives an empty avatar instead of calling substring on it.
        tvAvatar.setText(TextUtils.isEmpty(contactName) ? "" : contactName.substring(0, 1));

        helper.setText(R.id.tv_name, item.getName());
        // With no keyword the number is shown plain, without spans.
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_num, item.getPhoneNo());
        } else {
            helper.setText(R.id.tv_num, setKeyWordColor(item.getPhoneNo(), keyword));
        }

//        0.企业联系人 1.本地联系人 2.客户
        int type = item.getType();
        switch (type) {
            case 0:
                helper.setText(R.id.tv_num_type, R.string.enterprise_contacts);
                break;
            case 1:
                helper.setText(R.id.tv_num_type, R.string.local_contacts);
                break;
            case 2:
                helper.setText(R.id.tv_num_type, R.string.tab_customer);
                break;
            default:
                helper.setText(R.id.tv_num_type, "");
                break;
        }

        helper.addOnClickListener(R.id.iv_contacts_detail);
    }

    /**
     * Pattern.quote makes the keyword match literally, so characters such as "+" are not treated
     * as regex syntax. Every non-overlapping match is coloured; for value "1381381" and keyword
     * "138" the spans cover 0–3 and 3–6, and the last "1" stays plain.
     */
    private SpannableString setKeyWordColor(String value, String keyWord) {
        SpannableString spannableString = new SpannableString(value);
        // 关键字按字面匹配
        Pattern p = Pattern.compile(Pattern.quote(keyWord));
        Matcher m = p.matcher(spannableString);
        while (m.find()) {
            int Start = m.start();
            int end = m.end();
            ForegroundColorSpan span = new ForegroundColorSpan(ResHelper.getColor(R.color.colorAccent));
            spannableString.setSpan(span, Start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The keyword has to be set before super.setNewData, which triggers the rebind that reads it.
     */
    public void setNewData(String keyword, List<DialLikeSearchResult> data) {
        this.keyword = keyword;
        super.setNewData(data);
    }

    /**
     * Empties the adapter's own list in place and redraws, leaving the stored keyword as it was.
     */
    public void clear() {
        this.mData.clear();
        this.notifyDataSetChanged();
    }
}
