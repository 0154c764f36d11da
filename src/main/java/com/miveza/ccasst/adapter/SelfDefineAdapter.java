package com.miveza.ccasst.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.SelfDefineInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Self-defined fields on the add/edit customer form. A text field (item type 0) is typed into and
 * written back to the bean's value; a choice field (item type 1) shows its checked value and sends
 * a click on its row to the OnItemChildClickListener, which opens the picker.
 */
public class SelfDefineAdapter extends BaseQuickAdapter<SelfDefineInfoBean, BaseViewHolder> {

    /**
     * The item type a text field carries in SelfDefineInfoBean.getItemType().
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_RADIO = 1;

    public SelfDefineAdapter(List<SelfDefineInfoBean> data) {
        // The choice row is the base layout, so its holders get child clicks from the base class.
        super(R.layout.item_self_define_radio, data);
    }

    /**
     * Data rows take the bean's item type; header, empty and footer rows keep the base types.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        if (viewType == ITEM_VIEW) {
            SelfDefineInfoBean item = getItem(position);
            // A position with no bean falls back to the text layout rather than the choice layout.
            return item == null ? TYPE_TEXT : item.getItemType();
        }
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The text row is not the base layout, so it is inflated here. mContext is set as well,
        // because this path skips the base method.
        if (viewType == TYPE_TEXT) {
            mContext = parent.getContext();
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_self_define_text, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelfDefineInfoBean item) {
        if (helper.getItemViewType() == TYPE_TEXT) {
            helper.setText(R.id.tv_self_type_one_name, item.getName());
            EditText etContent = helper.getView(R.id.et_self_type_one_content);
            // A recycled row still carries the watcher of the bean it showed before.
            TextWatcher old = (TextWatcher) etContent.getTag();
            // Removing the old watcher before setText stops this bean's value from being written
            // into the bean the row showed before.
            if (old != null) {
                etContent.removeTextChangedListener(old);
            }
            // The field is filled before the new watcher is added, so showing the value does not
            // write it back.
            etContent.setText(item.getValue());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each change writes the whole text into the bean bound on this pass.
                    item.setValue(s.toString());
                }
            };
            etContent.addTextChangedListener(watcher);
            // Kept on the view so the next bind of this row can remove it.
            etContent.setTag(watcher);
        } else {
            helper.setText(R.id.tv_self_type_two_name, item.getName());
            helper.setText(R.id.tv_self_type_two_content, item.getCheckedValue());
            // Only this choice row reports clicks. The picker that opens changes the checked
            // value, and the row must be rebound to show it.
            helper.addOnClickListener(R.id.ll_self_type_two);
        }
    }
}
