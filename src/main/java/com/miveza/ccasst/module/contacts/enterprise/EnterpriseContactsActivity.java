/*
 * Shows one level of the enterprise contact tree in a list with sticky headers. Callers hand over
 * the entries through the ContactsDataHolder singleton, and only the title and keyword travel in
 * the Intent. Tapping a group opens another instance of this screen with that group's children,
 * and tapping a leaf opens the staff details screen. Before display, entries are reordered so that
 * leader leaves come first.
 */
package com.miveza.ccasst.module.contacts.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.EnterpriseContactsAdapter;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.data.entity.EntContactBean;
import com.miveza.ccasst.data.holder.ContactsDataHolder;
import com.miveza.ccasst.module.contacts.enterprise.detail.EnterpriseContactsDetailsActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 企业联系人 公共的列表页
 */
public class EnterpriseContactsActivity extends BaseActivity {

    /**
     * Intent extra keys; the same constants are used by startActivity to write and by initView to
     * read.
     */
    private static final String EXTRA_TITLE_NAME = "titleName";
    private static final String EXTRA_KEYWORD = "KEYWORD";

    /**
     * Bound by EnterpriseContactsActivity_ViewBinding.
     */
    RecyclerView rvList;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.content_list;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    /**
     * The list is saved in the holder before the Intent is sent because initView reads it back
     * from there rather than from the Intent.
     */
    public static void startActivity(Context context, List<EntContactBean> data, String titleName, String keyword) {
        ContactsDataHolder.getInstance().saveEnterpriseContactsList(data);

        Intent intent = new Intent(context, EnterpriseContactsActivity.class);
        intent.putExtra(EXTRA_TITLE_NAME, titleName);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String titleName = intent.getStringExtra(EXTRA_TITLE_NAME);
        String keyword = intent.getStringExtra(EXTRA_KEYWORD);
        // An empty or missing title leaves the default title text unchanged.
        if (!TextUtils.isEmpty(titleName)) {
            tvTitle.setText(titleName);
        }
        rvList.setHasFixedSize(true);
        final EnterpriseContactsAdapter adapter = new EnterpriseContactsAdapter();
        adapter.bindToRecyclerView(rvList);
        // The empty view is attached before data is set, so an empty list shows the hint that
        // matches the keyword.
        adapter.setEmptyView(initEmptyView(keyword));
        adapter.setKeyword(keyword);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            EntContactBean contactBean = (EntContactBean) adapter1.getItem(position);
            if (contactBean == null) {
                return;
            }
            if (!contactBean.isLeaf()) {
                // 非叶子节点
                startActivity(this, contactBean.getChildren(), contactBean.getName(), "");
            } else {
                // 叶子节点
                EnterpriseContactsDetailsActivity.startActivity(EnterpriseContactsActivity.this, contactBean.getStaffMdl());
            }
        });
        rvList.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));

        List<EntContactBean> data = ContactsDataHolder.getInstance().getEnterpriseContactsList();
        // Sorting happens before setNewData, so the adapter and the sticky headers receive the
        // ordered list.
        Collections.sort(data, new EntContactListSort());
        adapter.setNewData(data);
    }

    private View initEmptyView(String keyword) {
        // Inflating with rvList as parent but attachToRoot false gives the view the list's layout
        // params without adding it to the list.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, rvList, false);
        TextView tvEmptyHint = emptyView.findViewById(R.id.tv_no_data_description);
        // No keyword means a plain listing, so the fixed no-data text is used; with a keyword the
        // search-empty string resource is shown.
        if (TextUtils.isEmpty(keyword)) {
            tvEmptyHint.setText("暂无企业联系人数据");
        } else {
            tvEmptyHint.setText(R.string.ent_contacts_search_empty_hint);
        }
        return emptyView;
    }

    /**
     * 选择叶子结点排序
     */
    private class EntContactListSort implements Comparator<EntContactBean> {

        /**
         * Only leaf entries take part in this ordering, and leaders come first. A leaf placed
         * before a group sorts after it unless the leaf is a leader. A group placed before a leaf
         * gives the mirrored result, and entries of the same rank return 0. Leaf entries are
         * assumed to carry a non-null staff model.
         */
        @Override
        public int compare(EntContactBean o1, EntContactBean o2) {
            if (o1.isLeaf() && !o2.isLeaf()) {
                if (1 == o1.getStaffMdl().getIsLeader()) {
                    return -1;
                }
                return 1;
            }
            // Example: o1 is a leader leaf and o2 a non-leader leaf, so the result is -1. If both
            // are leaders, neither check matches, the group check below is false, and the result
            // is 0.
            if (o1.isLeaf() && o2.isLeaf()) {
                if (1 == o1.getStaffMdl().getIsLeader() && 1 != o2.getStaffMdl().getIsLeader())
                    return -1;
                if (1 != o1.getStaffMdl().getIsLeader() && 1 == o2.getStaffMdl().getIsLeader())
                    return 1;
            }
            // Only o2's staff model is read here, because o1 is a group here and its staff model
            // is never read.
            if (!o1.isLeaf() && o2.isLeaf()) {
                if (1 == o2.getStaffMdl().getIsLeader()) {
                    return 1;
                }
                return -1;
            }
            return 0;
        }
    }
}
