/*
 * Shows a list of local contacts together with a search keyword taken from the launching Intent,
 * and opens a details screen when a row is tapped. The rows come from the ContactsDataHolder
 * singleton instead of a fresh query. The keyword is only handed to the adapter through
 * setKeyword; this class does not filter the list itself.
 */
package com.miveza.ccasst.module.contacts.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.LocalContactAdapter;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.data.holder.ContactsDataHolder;
import com.miveza.ccasst.data.model.Contact;
import com.chad.library.adapter.base.BaseQuickAdapter;

/***
 * Description:
 * 本地通讯录搜索
 ***/

public class LocalContactsSearchActivity extends BaseActivity {

  private static final String EXTRA_KEYWORD = "keyword";
  @BindView(R.id.rvList)
  RecyclerView rvList;

  /**
   * Static launcher; the keyword travels as an Intent extra under EXTRA_KEYWORD and is read back
   * in initView.
   */
  public static void startActivity(Context context, String keyword) {
    Intent intent = new Intent(context, LocalContactsSearchActivity.class);
    intent.putExtra(EXTRA_KEYWORD, keyword);
    context.startActivity(intent);
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    rvList.setHasFixedSize(true);
    LocalContactAdapter mAdapter = new LocalContactAdapter();
    mAdapter.bindToRecyclerView(rvList);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check skips the details launch when the adapter has no item at that position.
        Contact contact = (Contact) adapter.getItem(position);
        if (contact != null) {
          LocalContactsDetailsActivity.startActivity(LocalContactsSearchActivity.this, contact);
        }
      }
    });
    // The keyword is set before setNewData, so the rows are bound with it already in place.
    mAdapter.setKeyword(getIntent().getStringExtra(EXTRA_KEYWORD));
    mAdapter.setNewData(ContactsDataHolder.getInstance().getLocalContactsList());
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.content_list;
  }

  @Override
  protected boolean useCustomTitle() {
    return true;
  }
}
