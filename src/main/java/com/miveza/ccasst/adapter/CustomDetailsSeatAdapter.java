/*
 * Plain RecyclerView adapter that lists a customer's agents, one row per entry with operator name
 * and creation time. The row layout is inflated in onCreateViewHolder, its two text views are
 * looked up once in the holder, and onBindViewHolder only sets text from the entry at the bound
 * position.
 */
package com.miveza.ccasst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.CustomerInfoBean;

import java.util.List;

public class CustomDetailsSeatAdapter extends RecyclerView.Adapter<CustomDetailsSeatAdapter.SeatViewHolder> {
    /**
     * Read directly by position and for the count, so changes to this list appear only after the
     * adapter is notified.
     */
    private List<CustomerInfoBean> mData;

    public CustomDetailsSeatAdapter(List<CustomerInfoBean> mData) {
        this.mData = mData;
    }

    @Override
    public void onBindViewHolder(SeatViewHolder seatViewHolder, int i) {
        //将数据放进ViewHolder
        seatViewHolder.customSeat.setText(mData.get(i).getOperatorName());
        seatViewHolder.customSeatCreateTime.setText(mData.get(i).getCreatetime());

    }

    @Override
    public int getItemCount() {
        //RecyclerView的count设置为数据总条数
        return mData.size();
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //加载坐席条目布局
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_customer_seat, viewGroup, false);
        //创建一个ViewHolder
        return new SeatViewHolder(view);
    }

    /**
     * Looks up both text views once at creation so later binds skip findViewById.
     */
    public static class SeatViewHolder extends RecyclerView.ViewHolder {
        private TextView customSeat;
        private TextView customSeatCreateTime;

        public SeatViewHolder(View itemView) {
            super(itemView);
            customSeat = itemView.findViewById(R.id.custom_seat);
            customSeatCreateTime = itemView.findViewById(R.id.custom_seat_createTime);
        }
    }
}
