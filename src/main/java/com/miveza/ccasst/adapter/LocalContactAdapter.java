/*
 * Binds local contacts into rows with a colored circle avatar showing the name's first character
 * and the name with the search keyword highlighted. Rows are grouped under sticky headers by first
 * letter. getHeaderId turns the first char of getFirstLetter into a numeric id, so neighbouring
 * contacts with the same letter share one header and the list needs to be ordered by that letter.
 * setNewData(String, List) sets the keyword and replaces the data in one call.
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
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.views.CircleTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalContactAdapter extends BaseQuickAdapter<Contact, BaseViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private String keyword;

    public LocalContactAdapter() {
        super(R.layout.item_local_contacts);
    }

    @Override
    protected void convert(BaseViewHolder helper, Contact item) {
        CircleTextView ctvAvatar = helper.getView(R.id.tv_avatar);
        ctvAvatar.setSolidColor(item.getBgColor());
        // A null or empty name gives a blank avatar; otherwise only the first char is shown, so
        // "Zhang" gives "Z".
        ctvAvatar.setText(TextUtils.isEmpty(item.name) ? "" : item.name.substring(0, 1));
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_name, item.name);
        } else {
            helper.setText(R.id.tv_name, setKeyWordColor(item.name, keyword));
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public long getHeaderId(int position) {
        Contact contact = getItem(position);
        // A missing item falls into header 0.
        if (contact == null) return 0;
        // The char is widened to its code, so "A" gives 65; an empty first-letter string would
        // throw here.
        return contact.getFirstLetter().charAt(0);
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
        Contact contact = getItem(position);
        if (contact != null) {
            ((TextView) holder.itemView).setText(String.valueOf(contact.getFirstLetter()));
        }
    }

    /**
     * Tints every literal, case-sensitive match of keyword in colorAccent; for "Anna" and "n" both
     * n's get their own span.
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

    /**
     * Stores the key before replacing the data, so the rows rebound by setNewData already use the
     * new highlight; a null or empty key shows names plain.
     */
    public void setNewData(String key, List<Contact> data) {
        keyword = key;
        setNewData(data);
    }
}
