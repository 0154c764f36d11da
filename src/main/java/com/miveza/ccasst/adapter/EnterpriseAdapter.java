/*
 * RecyclerView adapter for an enterprise directory whose entries are either groups or staff
 * members. Groups show a group icon, their name and a forward arrow. Leaf entries show a girl or
 * boy icon by the staff member's sex, the staff name, and no arrow. The click listener is attached
 * once when a view is created and reads the position from the view's tag. onBindViewHolder
 * rewrites that tag on every bind, so a tap always reports the row's latest bound position.
 */
package com.miveza.ccasst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.entity.EntContactBean;

import java.util.List;

public class EnterpriseAdapter extends RecyclerView.Adapter<EnterpriseAdapter.ViewHolder> {

    /**
     * Public and checked for null at click time, so it can be set or replaced at any point after
     * the rows exist.
     */
    public OnRecyclerItemClickListener onRecyclerItemClickListener;
    private List<EntContactBean> data;
    private Context context;

    public EnterpriseAdapter(Context context, List<EntContactBean> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //将自定义的布局文件转化为View对象
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener per created view; because views are recycled, the position comes from the
        // tag and not from a captured variable.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    onRecyclerItemClickListener.onItemClick(view, (Integer) view.getTag());
                }

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set first on every bind, so the cast in the click listener always finds an Integer for
        // the current item.
        holder.itemView.setTag(position);
        EntContactBean entContactBean = data.get(position);
        EntContactBean.StaffBean staffBean = entContactBean.getStaffMdl();
        // Groups use the entry's own name. Leaves read name and sex from the staff model, so a
        // leaf entry needs a non-null staff model.
        if (!entContactBean.isLeaf()) {
            holder.ivGroup.setImageResource(R.drawable.icon_group);
            holder.tvName.setText(entContactBean.getName());
            holder.ivNext.setVisibility(View.VISIBLE);
        } else {
            //性别0：女  1：男
            int sex = staffBean.getSex();
            // 0 picks the girl icon; 1 and any other value pick the boy icon.
            switch (sex) {
                case 0:
                    holder.ivGroup.setImageResource(R.drawable.icon_group_girl);
                    break;
                case 1:
                    holder.ivGroup.setImageResource(R.drawable.icon_group_boy);
                    break;
                default:
                    holder.ivGroup.setImageResource(R.drawable.icon_group_boy);
                    break;
            }
            holder.tvName.setText(staffBean.getName());
            holder.ivNext.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * item的点击监听
     */
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    /**
     * 监听接口
     */
    public interface OnRecyclerItemClickListener {
        /**
         * Receives the tapped row view and the position taken from its tag.
         */
        void onItemClick(View v, int position);
    }

    /**
     * ButterKnife fills these fields from the item view in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_next)
        ImageView ivNext;
        @BindView(R.id.iv_group)
        ImageView ivGroup;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
