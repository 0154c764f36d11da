/*
 * Binds contact-plan search results into rows of name, push time and content. After setKeyWords
 * stores the current search text, each bind colors every literal occurrence of that text inside
 * the content with the accent color; an empty or null keyword shows the content plain.
 */
package com.miveza.ccasst.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.helper.ResHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactPlanSearchAdapter extends BaseQuickAdapter<LinkPlanInfoBean, BaseViewHolder> {
    /**
     * Search text used on the next bind; changing it does not by itself redraw rows already on
     * screen.
     */
    private String keyWords;

    public ContactPlanSearchAdapter(List<LinkPlanInfoBean> data) {
        super(R.layout.item_contact_plan_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LinkPlanInfoBean item) {
        // TextUtils.isEmpty treats both null and "" as no keyword, which avoids building a pattern
        // that would match at every position.
        if (TextUtils.isEmpty(keyWords)){
            helper.setText(R.id.tv_contact_plan_search_content, item.getContent());
        }else {
            helper.setText(R.id.tv_contact_plan_search_content, setKeyWordColor(item.getContent(),keyWords));
        }
        helper.setText(R.id.tv_contact_plan_search_name, item.getCusname());
        helper.setText(R.id.tv_contact_plan_search_time, item.getPushtime());
    }

    /**
     * Scans the text left to right with a case-sensitive literal pattern and colors each
     * non-overlapping match; for keyword "ab" in "xabyab" the spans cover 1–3 and 4–6.
     */
    private SpannableString setKeyWordColor(String text, String mKeyWords) {

        SpannableString ss = new SpannableString(text);

        // match the keyword literally, regex metacharacters included
        Pattern p = Pattern.compile(Pattern.quote(mKeyWords));


        Matcher matcher = p.matcher(ss);

        while (matcher.find()) {

            int start = matcher.start();

            int end = matcher.end();

            // A new span object is created per match because one span instance can cover only one
            // range; EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncolored.
            ss.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.colorAccent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return ss;


    }

    /**
     * Callers must refresh the adapter afterwards for visible rows to pick up the new
     * highlighting.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
}
