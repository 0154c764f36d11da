/*
 * Feeds a list view of call recordings that the user can tick for deletion. Each row shows a
 * number taken from the file name, the call length in seconds, the creation time and an outgoing
 * or incoming label. Selection is kept in a static position-to-Boolean map, separate from the
 * notification adapter's map and reset to false on construction. Row and checkbox taps flip an
 * entry and report the map to DelEditInt, and setChecked selects all rows and reports to
 * DelEditAllInt.
 */
package com.miveza.ccasst.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.model.RecordFileModel;
import com.miveza.ccasst.port.DelEditAllInt;
import com.miveza.ccasst.port.DelEditInt;

import java.util.HashMap;
import java.util.List;

public class DeleteRecAdapter extends BaseAdapter {


    private List<RecordFileModel> date;
    private Context context;
    /**
     * One map shared by all instances of this adapter and replaced by each new one; its keys are
     * list positions.
     */
    private static  HashMap<Integer,Boolean>  isSelected ;

    private DelEditInt                                 editInt;
    private DelEditAllInt                              editAllInt;
    /**
     * The list must be non-null, since initDate reads its size at once.
     */
    public DeleteRecAdapter(Context context,List<RecordFileModel> date){
        this.context = context;
        this.date = date;
        isSelected = new HashMap<>();
        // 初始化数据
        initDate();
    }

    /**
     * Writes false for every index, so a second call clears all ticks.
     */
    public void initDate(){

        for(int i=0; i<date.size();i++) {
            getIsSelected().put(i,false);
        }
    }

    @Override
    public int getCount() {
        // Null counts as an empty list.
        return date == null ? 0 : date.size();
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are inflated once and their holder kept in the view's tag for reuse.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record_dele, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecordFileModel model = date.get(position);
        String fileName = model.getFileName();
        // The text after the first underscore is shown if there is any. For example "a_b_c" shows
        // "b", while "abc" has no underscore and shows the whole name. "a_" also shows the whole
        // name, because split drops the trailing empty part and leaves one element.
        String[] nameParts = fileName.split("_");
        String callNumber = nameParts.length > 1 ? nameParts[1] : "";
        if (TextUtils.isEmpty(callNumber)){
            viewHolder.tvFileName.setText(fileName);
        }else {
            viewHolder.tvFileName.setText(callNumber);
        }
        String fileCreatTime = model.getFileCreatTime();
        String fileType = model.getFileType();
        long fileLongTime = model.getFileLongTime();
        String call_time = context.getString(R.string.record_call_time);
        // The length is divided as whole milliseconds, so 65500 becomes 65 followed by the
        // localized suffix, and the fraction is dropped.
        String time =  fileLongTime / 1000 + call_time;
        viewHolder.tvFileTime.setText(time);
        viewHolder.tvFileCreateTime.setText(fileCreatTime);
        // Only the exact type "01" is labelled as outgoing; every other value is shown as
        // incoming.
        if (fileType.equals("01")){
            viewHolder.tvFileType.setText(context.getString(R.string.record_call_out));
        }else {
            viewHolder.tvFileType.setText(context.getString(R.string.record_call_in));
        }
        //按已选择的条目恢复复选框状态
        if(isSelected.size()>0){
            // The box is set from the map on every bind, because a recycled row still carries the
            // previous item's tick. The unboxing needs an entry for this position.
            if (isSelected.get(position)) {
                getIsSelected().put(position, true);
                setIsSelected(isSelected);
                viewHolder.cb.setChecked(true);
            }else{
                getIsSelected().put(position, false);
                setIsSelected(isSelected);
                viewHolder.cb.setChecked(false);
            }
        }
        // This copy exists because the anonymous listeners can only capture a final local.
        final ViewHolder finalViewHolder = viewHolder;
        // Rebound each time so the listener captures this row's position. A tap flips the entry,
        // updates the box and passes the live map on.
        viewHolder.rlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editInt != null) {
                    if (isSelected.get(position)) {
                        getIsSelected().put(position, false);
                        setIsSelected(isSelected);
                        finalViewHolder.cb.setChecked(false);
                    } else {
                        getIsSelected().put(position, true);
                        setIsSelected(isSelected);
                        finalViewHolder.cb.setChecked(true);
                    }
                    editInt.onDelEditInt(getIsSelected());
                }
            }
        });
        // The box has already flipped itself when onClick runs, so the explicit setChecked brings
        // it back in line with the map.
        viewHolder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editInt != null) {
                    if (isSelected.get(position)) {
                        getIsSelected().put(position, false);
                        setIsSelected(isSelected);
                        finalViewHolder.cb.setChecked(false);
                    } else {
                        getIsSelected().put(position, true);
                        setIsSelected(isSelected);
                        finalViewHolder.cb.setChecked(true);
                    }
                    editInt.onDelEditInt(getIsSelected());
                }
            }
        });
        return convertView;
    }

    /**
     * Hands out the live map rather than a copy.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        DeleteRecAdapter.isSelected = isSelected;
    }
    /**
     * Selects every position and then calls the all-selected listener without a null check, so
     * setEditAllInt must be called first. The list is not redrawn here.
     */
    public void setChecked(){
        for(int i=0;i<date.size();i++){
            getIsSelected().put(i, true);
        }
        editAllInt.onDelEditIntAll(getIsSelected());
    }
    public void setEditInt(DelEditInt editInt) {
        this.editInt = editInt;
    }

    public void setEditAllInt(DelEditAllInt editAllInt) {
        this.editAllInt = editAllInt;
    }
    /**
     * An inner, non-static class; ButterKnife fills its fields from the row view in the
     * constructor.
     */
    class ViewHolder {
        @BindView(R.id.cb)
		CheckBox cb;
		@BindView(R.id.tv_file_name)
		TextView tvFileName;
		@BindView(R.id.tv_file_type)
		TextView tvFileType;
		@BindView(R.id.tv_file_time)
		TextView tvFileTime;
		@BindView(R.id.tv_file_create_time)
		TextView tvFileCreateTime;
        @BindView(R.id.rl_select)
        RelativeLayout rlSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
