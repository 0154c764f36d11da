/*
 * Shows one phone contact passed in the launching Intent: an avatar with the name's first
 * character, the name, and a list of its numbers. Tapping a number row dials it through
 * AppUtils.callForUnion, and tapping the row's SMS view opens a message to that number with an
 * empty body. If the extra is missing, the screen closes at once.
 */
package com.miveza.ccasst.module.contacts.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.views.CircleTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/***
 * Description:
 * 手机联系人详情：姓名和全部号码，点击号码呼叫，点短信发短信。
 ***/

public class LocalContactsDetailsActivity extends BaseActivity {

    /**
     * Key shared by startActivity and initView.
     */
    private static final String EXTRA_CONTACT = "contact";

    @BindView(R.id.tv_avatar)
    CircleTextView tvAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rvList)
    RecyclerView rvList;

    public static void startActivity(Context context, Contact contact) {
        Intent intent = new Intent(context, LocalContactsDetailsActivity.class);
        intent.putExtra(EXTRA_CONTACT, contact);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_local_contacts_details;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.contacts_details_title);
        final Contact contact = (Contact) getIntent().getSerializableExtra(EXTRA_CONTACT);
        if (contact == null) {
            // With no contact there is nothing to show, so the screen closes before any view is
            // filled.
            finish();
            return;
        }
        // 头像：名字的第一个字，底色与列表中的一致
        tvAvatar.setSolidColor(contact.getBgColor());
        // The empty check keeps substring from running on a null or empty name; "Wang" gives "W".
        tvAvatar.setText(TextUtils.isEmpty(contact.getName()) ? "" : contact.getName().substring(0, 1));
        tvName.setText(contact.getName());

        rvList.setHasFixedSize(true);
        // The contact's number list becomes the adapter's data, one row per number.
        PhoneAdapter adapter = new PhoneAdapter(contact.getCellPhone());
        adapter.bindToRecyclerView(rvList);
        // A row tap dials that row's number; empty entries are skipped.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            String phone = (String) adapter1.getItem(position);
            if (!TextUtils.isEmpty(phone)) {
                AppUtils.callForUnion(this, phone, contact.getName());
            }
        });
        // Fires only for child views registered in convert, which is just tv_phone_sms.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            String phone = (String) adapter1.getItem(position);
            if (!TextUtils.isEmpty(phone)) {
                AppUtils.sendMsg(this, phone, "");
            }
        });
    }

    /**
     * Static, so the adapter holds no reference to the activity.
     */
    private static class PhoneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        PhoneAdapter(List<String> phones) {
            super(R.layout.item_local_contacts_phone, phones);
        }

        @Override
        protected void convert(BaseViewHolder helper, String phone) {
            helper.setText(R.id.tv_phone, phone);
            // Registering the SMS view is what routes its clicks to the item-child listener in
            // initView.
            helper.addOnClickListener(R.id.tv_phone_sms);
        }
    }
}
