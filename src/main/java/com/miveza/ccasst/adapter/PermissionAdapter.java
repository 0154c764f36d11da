/*
 * Binds permission entries into rows with an icon and a name, in one of two modes fixed when the
 * adapter is built. In setting mode each row shows a start button, and only the first row's button
 * is enabled, so permissions are started one at a time from the top. Otherwise each row shows a
 * text control whose state follows whether PermissionHelper reports the permission as allowed.
 * Taps on either control go to the base adapter's child click listener.
 */
package com.miveza.ccasst.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.helper.PermissionHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PermissionAdapter extends BaseQuickAdapter<PermissionHelper.PermissionModel,BaseViewHolder> {

    /**
     * True for setting mode; chosen once in the constructor.
     */
    private final boolean isSetting;

    public PermissionAdapter(List<PermissionHelper.PermissionModel> data, boolean setting) {
        super(R.layout.item_permission, data);
        isSetting = setting;
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionHelper.PermissionModel item) {
        // Exactly one of the two controls is visible, chosen by isSetting.
        helper.setImageResource(R.id.ivIcon,item.getIcon())
                .setText(R.id.tvName,item.getName())
                .setGone(R.id.tvStartup,!isSetting)
                .setGone(R.id.btnStartup,isSetting)
                .addOnClickListener(R.id.tvStartup)
                .addOnClickListener(R.id.btnStartup);
        if (isSetting) {
            Button button = helper.getView(R.id.btnStartup);
            // Uses the adapter position: once the first item is removed, the next row is bound
            // again at position 0 and enables.
            if (helper.getAdapterPosition() == 0) {
                button.setEnabled(true);
                button.setText(R.string.start);
            }else{
                button.setEnabled(false);
                button.setText(R.string.waiting_start);
            }
        }else{
            final TextView button = helper.getView(R.id.tvStartup);
            // The allowed state is read again on each bind, so refreshing the list picks up a
            // change the user made elsewhere.
            changeViewState(button,PermissionHelper.getInstance().isAllow(item.getFlag()));
        }
    }

    /**
     * An allowed permission gets an enabled reset control with the ok icon. Any other gets a
     * disabled control with no text and the not-set icon, so it cannot be tapped.
     */
    private void changeViewState(TextView button, boolean isAllow) {
        if (isAllow) {
            button.setEnabled(true);
            button.setText(R.string.reset);
            button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_permission_set_ok,0);
        }else{
            button.setEnabled(false);
            button.setText("");
            button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_permission_not_set,0);
        }
    }

}
