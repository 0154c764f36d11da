/*
 * Shows contacts with a color-filled initial and a check mark that works as a single choice.
 * Tapping an unchecked mark checks that contact, then clears the flag on every other contact in
 * the shared list and redraws all rows; tapping a checked mark only unchecks it, so zero or one
 * contact ends up checked.
 */
package com.miveza.ccasst.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.views.CircleTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomAddChooseContactsAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> {

    /**
     * The same list handed to the base adapter, so flag changes made through it are what the next
     * bind reads.
     */
    private List<Contact> data;

    public CustomAddChooseContactsAdapter(List<Contact> data) {
        super(R.layout.item_customer_contacts_choose, data);
        this.data = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Contact item) {
        final ImageView ivTag = helper.getView(R.id.iv_custom_contacts_tag);
        CircleTextView ctvNameTag = helper.getView(R.id.ctv_custom_contacts_name_tag);
        // Selection is restored from the model on every bind because recycled rows carry the
        // previous item's state.
        if (item.isChecked()) {
            ivTag.setSelected(true);
        } else {
            ivTag.setSelected(false);
        }
        ivTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isChecked()) {
                    ivTag.setSelected(false);
                    item.setChecked(false);
                } else {
                    ivTag.setSelected(true);
                    item.setChecked(true);
                    // The row's layout position is the index kept checked while all others are
                    // cleared.
                    changeAllState(helper.getLayoutPosition());
                }
            }
        });

        ctvNameTag.setSolidColor(item.getBgColor());
        // Only the first character of a non-empty name goes into the circle; an empty or null name
        // leaves whatever text the view already had.
        if (!TextUtils.isEmpty(item.getName()))
            ctvNameTag.setText(item.getName().substring(0, 1));
        helper.setText(R.id.tv_custom_contacts_name, item.getName());

    }

    /**
     * Clears the checked flag on every item except index id, then calls notifyDataSetChanged so
     * rows repaint from the updated flags; a null list makes this a no-op.
     */
    private void changeAllState(int id) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (i != id) {
                    data.get(i).setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }

}
