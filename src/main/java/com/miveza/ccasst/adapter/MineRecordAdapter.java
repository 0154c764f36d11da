/*
 * Lists call recordings with a plain RecyclerView adapter. Each row shows a name derived from the
 * file name, the call length, the creation time and whether the call was outgoing or incoming.
 * Every bind stores the row position as the item view's tag. The click listener set up in
 * onCreateViewHolder reads that tag back and reports the position to OnRecyclerItemClickListener.
 */
package com.miveza.ccasst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.model.RecordFileModel;

import java.util.List;

public class MineRecordAdapter extends RecyclerView.Adapter<MineRecordAdapter.ViewHolder> {
    private Context context;
    private List<RecordFileModel> data;
    public OnRecyclerItemClickListener onRecyclerItemClickListener;
    public int selectIndex=Integer.MAX_VALUE;



    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    public MineRecordAdapter(Context context, List<RecordFileModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, null);
        final ViewHolder holder=new ViewHolder(view);
        // One listener per created holder; because it reads the position from the tag, it stays
        // right after the view is recycled and bound to another row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerItemClickListener != null){
                    onRecyclerItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
       return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Refreshed on every bind so a click reports this row's current position; the listener
        // casts the tag to Integer.
        holder.itemView.setTag(position);
        RecordFileModel model = data.get(position);
        String fileName = model.getFileName();
        // The second "_"-separated part is shown as the number, so "rec_12345_x.amr" shows
        // "12345"; a name without "_", or with an empty second part, shows in full.
        String[] nameParts = fileName.split("_");
        String callNumber = nameParts.length > 1 ? nameParts[1] : "";
        if (TextUtils.isEmpty(callNumber)) {
            holder.tvFileName.setText(fileName);
        } else {
            holder.tvFileName.setText(callNumber);
        }

          String fileCreatTime = model.getFileCreatTime();
          String fileType = model.getFileType();
          long fileLongTime = model.getFileLongTime();
          // Integer division drops the fraction, so 65432 gives "65" followed by the
          // record_call_time text.
          String textTime = fileLongTime / 1000 + context.getString(R.string.record_call_time);
          holder.tvFileTime.setText(textTime);
          holder.tvFileCreateTime.setText(fileCreatTime);

        // Only type "01" counts as outgoing; every other value is shown as incoming, and a null
        // type would throw here.
        if (fileType.equals("01")) {
            holder.tvFileType.setText(context.getString(R.string.record_call_out));
        } else {
            holder.tvFileType.setText(context.getString(R.string.record_call_in));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }


    /**
     * Replaces any earlier listener; while none is set, clicks are ignored.
     */
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener=onRecyclerItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_player)
        ImageView ivPlayer;
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.tv_file_type)
        TextView tvFileType;
        @BindView(R.id.tv_file_time)
        TextView tvFileTime;
        @BindView(R.id.tv_file_create_time)
        TextView tvFileCreateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
