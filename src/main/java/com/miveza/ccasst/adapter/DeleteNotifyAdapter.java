/*
 * Feeds a list view of notifications that the user can tick for deletion. Each row is styled by
 * the item's read flag and has a checkbox. Selection lives in a static map from row position to
 * Boolean, which the constructor fills with false. Tapping the row area or the checkbox flips that
 * position's entry and hands the whole map to the DelEditInt listener. setChecked marks every row
 * and reports to the DelEditAllInt listener. Taps change nothing in the map until setEditInt has
 * been called.
 */
package com.miveza.ccasst.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.miveza.ccasst.data.model.NotifyList;
import com.miveza.ccasst.port.DelEditAllInt;
import com.miveza.ccasst.port.DelEditInt;

import java.util.HashMap;
import java.util.List;

public class DeleteNotifyAdapter extends BaseAdapter {


    private List<NotifyList.DataBean>                  date;
    private DelEditInt                                 editInt;
    private DelEditAllInt                              editAllInt;
    private Context                                    context;
    /**
     * Static, so every instance shares one map and constructing a new adapter replaces it for any
     * older one; keys are list positions 0 to size-1.
     */
    private static  HashMap<Integer,Boolean>  isSelected ;

    /**
     * The list must not be null here, because initDate reads its size straight away.
     */
    public DeleteNotifyAdapter(Context context, List<NotifyList.DataBean> date) {
        this.context = context;
        this.date = date;
        isSelected = new HashMap<>();
        // 初始化数据
        initDate();
    }

    /**
     * Puts false for every index, so calling it again after the list changes resets all existing
     * ticks and adds entries for new positions.
     */
    public void initDate(){

        for(int i=0; i<date.size();i++) {
            getIsSelected().put(i,false);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, although the constructor already needs a non-null list.
        return date == null ? 0 : date.size();
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when none is being recycled; its holder is stored in the tag, so
        // a reused row skips the view lookups.
        if (convertView ==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delete_system_notify,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder  = (ViewHolder) convertView.getTag();
        }
        NotifyList.DataBean bean = date.get(position);
        String fileRead = bean.getReader();
        // "0" styles the row bold in the unread colour and hides tvRead, while "1" uses normal
        // weight and the read colour and shows tvRead. Any other value changes nothing, so a
        // recycled row keeps the style it last had.
        switch (fileRead) {
            case "0"://未读
                viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.notify_no_read_text));
                viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.notify_no_read_text));
                viewHolder.tvTime.setTextColor(context.getResources().getColor(R.color.notify_no_read_text));
                viewHolder.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.tvRead.setVisibility(View.GONE);
                break;
            case "1"://已读
                viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.notify_read_text));
                viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.notify_read_text));
                viewHolder.tvTime.setTextColor(context.getResources().getColor(R.color.notify_read_text));
                viewHolder.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.tvRead.setVisibility(View.VISIBLE);
                break;
        }
        viewHolder.tvTitle.setText(bean.getTitle());
        viewHolder.tvContent.setText(bean.getMsgcontent());
        viewHolder.tvTime.setText(bean.getCreatetime());
        //按已选择的条目恢复复选框状态
        if(isSelected.size()>0){
            // The checkbox has to be set from the map on every bind, because a recycled row still
            // shows the tick of the item it held before. The get unboxes, so this position needs
            // an entry, which initDate provides for 0 to size-1.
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
        // The anonymous listeners below can only capture a final local, so the holder is copied
        // here.
        final ViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on each bind so that it captures this row's current position,
        // not the one it was built for. A tap flips the map entry, mirrors it on the checkbox and
        // then passes the live map to the listener.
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
        // Same toggle for a tap on the checkbox itself. The checkbox has already flipped its own
        // state when onClick runs, and setChecked then forces it to match the map.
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
     * Returns the live map, not a copy, so changes a caller makes show up in every adapter and in
     * the next bind.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        DeleteNotifyAdapter.isSelected = isSelected;
    }
    /**
     * Marks every position as selected and then calls the all-selected listener with no null
     * check, so setEditAllInt must come first. Nothing here tells the list to redraw, so visible
     * checkboxes update only when their rows bind again.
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
     * ButterKnife fills these fields from the row passed to the constructor; the lookups by id are
     * those in the binding class above.
     */
    static class ViewHolder {
        @BindView(R.id.cb)
		CheckBox cb;
        @BindView(R.id.tv_title)
		TextView tvTitle;
        @BindView(R.id.tv_content)
		TextView tvContent;
        @BindView(R.id.tv_time)
		TextView tvTime;
        @BindView(R.id.rl_select)
        RelativeLayout rlSelect;
        @BindView(R.id.tv_read)
        TextView tvRead;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
