/*
 * Binds a list of ItemBean objects to RecyclerView rows inflated from base_data_item, putting each
 * item's getTitle text in tv1 and its getContent text in tv2. The adapter reads the list it was
 * constructed with, so refresh empties and refills that same list in place and then asks the
 * RecyclerView to rebind every row.
 */
package com.miveza.ccasst.views.pingDetail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miveza.ccasst.R;

import java.util.List;

public class ItemBeanAdapter extends RecyclerView.Adapter<ItemBeanAdapter.ViewHolder> {

    private List<ItemBean> mList;

    public ItemBeanAdapter(List<ItemBean> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.base_data_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        ItemBean itemBean = mList.get(i);
        viewHolder.title.setText(itemBean.getTitle());
        viewHolder.content.setText(itemBean.getContent());
    }

    @Override
    public int getItemCount() {

        return mList.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding a recycled row only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View myView;
        TextView title;
        TextView content;

        public ViewHolder(View itemView) {

            super(itemView);
            myView = itemView;
            title = itemView.findViewById(R.id.tv1);
            content = itemView.findViewById(R.id.tv2);
        }
    }

    public void refresh(List<ItemBean> newData) {
        // Passing the list to its own removeAll clears it, while the adapter keeps the same list
        // object; if newData were this same list it would be empty before addAll and nothing would
        // come back.
        mList.removeAll(mList);
        mList.addAll(newData);
        notifyDataSetChanged();
    }
}
