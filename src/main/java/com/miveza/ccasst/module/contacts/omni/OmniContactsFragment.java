/*
 * Displays the network-wide contact list with a search box, pull-to-refresh, sticky letter headers
 * and a letter side bar. A tapped contact is either called or, when the fragment was created with
 * a phone to select, returned as an activity result. Loaded lists come back through onLoadSuccess,
 * are sorted with mFirstLetterComparator and kept in omnisList; setAdapter rebuilds the letter
 * index from whichever list it shows. Search results arrive in onSearchSuccess without replacing
 * omnisList, so clearing the search restores the full list. The first load runs at once in
 * selection mode, otherwise the first time the fragment is unhidden.
 */
package com.miveza.ccasst.module.contacts.omni;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.OmniContactsAdapter;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.model.OmniBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.KeyBoardUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/***
 * Description:
 * 全网通讯录
 ***/

public class OmniContactsFragment extends
    BaseMvpFragment<OmniContactsContract.View, OmniContactsContract.Presenter> implements
    OmniContactsContract.View, OnQuickSideBarTouchListener {

  private static final String ARG_SELECT_PHONE = "select_phone";

  @BindView(R.id.et_seach_content)
  EditText etSeachContent;
  @BindView(R.id.iv_clean)
  ImageView ivClean;
  @BindView(R.id.rvList)
  RecyclerView rvList;
  @BindView(R.id.refreshLayout)
  CustomRefreshLayout refreshLayout;
  @BindView(R.id.quickSideBarView)
  QuickSideBarView quickSideBarView;

  private TextView emptyTextView;

  /**
   * Phone of the contact to preselect. It is non-empty only when the fragment is created through
   * newInstance(String), and it switches tap handling from calling to returning a result.
   */
  private String selPhone;
  /**
   * Ensures the automatic refresh in onHiddenChanged runs only the first time the fragment becomes
   * visible.
   */
  private boolean autoRefresh = true;

  private OmniContactsAdapter mAdapter;

  /**
   * 用于右侧边快速索引导航栏
   */
  private List<OmniBean> omnisList = new ArrayList<>();
  /**
   * Maps each first letter to the adapter position of its first item in the list last passed to
   * setAdapter; customLetters holds the same letters, in order of first appearance, for the side
   * bar.
   */
  private HashMap<String, Integer> letters = new HashMap<>();
  private ArrayList<String> customLetters = new ArrayList<>();
  /**
   * Orders by first letter with "#" after every other letter and the rest in String.compareTo
   * order, so A, #, B becomes A, B, #. Equal letters keep their input order because
   * Collections.sort is stable.
   */
  private Comparator<OmniBean> mFirstLetterComparator = (lhs, rhs) ->
      "#".equals(rhs.getFirstLetter()) ? ("#".equals(lhs.getFirstLetter()) ? 0 : -1)
          : ("#".equals(lhs.getFirstLetter()) ? 1 : lhs.getFirstLetter().compareTo(rhs.getFirstLetter()));

  @NonNull
  public static OmniContactsFragment newInstance() {
    return new OmniContactsFragment();
  }

  @NonNull
  public static OmniContactsFragment newInstance(String selPhone) {
    OmniContactsFragment fragment = new OmniContactsFragment();
    Bundle args = new Bundle();
    args.putString(ARG_SELECT_PHONE, selPhone);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public OmniContactsContract.Presenter createPresenter() {
    return new OmniContactsPresenter();
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.fragment_omni_contacts;
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    Bundle arg = getArguments();
    if (arg != null) {
      selPhone = arg.getString(ARG_SELECT_PHONE);
    }

    etSeachContent.setOnEditorActionListener(new OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action key is consumed. The keyword is trimmed, and an empty one just
        // hides the keyboard without searching.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String keyword = etSeachContent.getText().toString().trim();
          if (!TextUtils.isEmpty(keyword)) {
            getPresenter().searchOmniContacts(mCompositeDisposable, omnisList, keyword);
          }
          KeyBoardUtils.hideSoftInput(mContext, v);
          return true;
        }
        return false;
      }
    });

    etSeachContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // All whitespace is removed, not only the ends, so " a b " searches as "ab".
        String searchKey = editable == null ? "" : editable.toString().replaceAll("\\s*", "");
        // Cleared text resets the highlight keyword and reshows the full sorted omnisList locally
        // with no presenter call; any other text runs a search on every change.
        if (TextUtils.isEmpty(searchKey)) {
          ivClean.setVisibility(View.INVISIBLE);
          mAdapter.setKeyword("");
          setAdapter(omnisList);
        } else {
          ivClean.setVisibility(View.VISIBLE);
          getPresenter().searchOmniContacts(mCompositeDisposable, omnisList, searchKey);
        }
      }
    });

    // 设置Recyclerview相关
    rvList.setHasFixedSize(true);
    mAdapter = new OmniContactsAdapter();
    mAdapter.bindToRecyclerView(rvList);
    mAdapter.setEmptyView(initEmptyView());
    mAdapter.setOnItemClickListener((adapter, view1, position) -> {
      OmniBean item = (OmniBean) adapter.getItem(position);
      if (item == null) {
        return;
      }
      // Without selPhone a tap asks for confirmation and then calls the short number; the dialog
      // label falls back to the short number when the name is empty.
      if (TextUtils.isEmpty(selPhone)) {
        DialogHelper.getInstance().showDialog(
            mContext, null,
            null,
            MessageFormat.format(getString(R.string.format_click_call),
                "-" + (TextUtils.isEmpty(item.getName()) ? item.getShortnumber() : item.getName())),
            getString(R.string.confirm),
            getString(R.string.cancel),
            () -> AppUtils.callForUnion(mContext, item.getShortnumber(), item.getName()),
            null, true);
      } else {
        // getActivity() returns null once the fragment is detached; the tap is then ignored.
        FragmentActivity activity = getActivity();
        if (activity == null) {
          return;
        }
        String account = UserUtils.getInstance().getAccount();
        // A contact whose phone differs from the logged-in account needs confirmation, while the
        // account's own entry is returned at once. Either way the item goes back under
        // "result_omni_item" with RESULT_OK and the host activity finishes.
        if (!account.equals(item.getPhone())) {
          DialogHelper.getInstance().showDialog(
              mContext, null,
              0,
              R.string.edit_change_omni,
              R.string.confirm,
              R.string.cancel,
              () -> {
                Intent intent = new Intent();
                intent.putExtra("result_omni_item", item);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
              }, null, true);
        } else {
          Intent intent = new Intent();
          intent.putExtra("result_omni_item", item);
          activity.setResult(Activity.RESULT_OK, intent);
          activity.finish();
        }
      }
    });
    mAdapter.setSelPhone(selPhone);
    // The sticky header decoration takes its headers from mAdapter.
    StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
    rvList.addItemDecoration(headersDecor);
    // 设置下拉刷新
    refreshLayout.setRefreshListener(() -> {
      // 直接搜索关键字
      String key = etSeachContent.getText().toString().trim().replaceAll("\\s*", "");
      // Pull-to-refresh re-runs the current search when the box has text; otherwise it reloads
      // through the presenter with pageSize and pageNow both 0.
      if (!TextUtils.isEmpty(key)) {
        getPresenter().searchOmniContacts(mCompositeDisposable, omnisList, key);
      } else {
        // 查询数据
        getPresenter().loadOmniContactsList(mCompositeDisposable, 0, 0);
      }
    }, rvList);

    // 设置右侧导航
    quickSideBarView.setOnQuickSideBarTouchListener(this);

    // In selection mode the list loads right away, with a delay argument of 100, instead of
    // waiting for onHiddenChanged.
    if (!TextUtils.isEmpty(selPhone)){
      refreshLayout.autoRefresh(100);
    }
  }

  private View initEmptyView() {
    View emptyView = LayoutInflater.from(mContext)
        .inflate(R.layout.empty_view, rvList, false);
    // emptyTextView is kept so onSearchSuccess can switch the empty message to a search-specific
    // hint.
    emptyTextView = emptyView.findViewById(R.id.tv_no_data_description);
    emptyTextView.setText(getResources().getString(R.string.no_omni_data));
    return emptyView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Only the first change to visible triggers a refresh; later shows keep the current data.
    if (!hidden && autoRefresh) {
      autoRefresh = false;
      refreshLayout.autoRefresh(100);
    }
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void stopLoading() {
    refreshLayout.refreshComplete();
  }

  @Override
  public void onLoadFailed(ApiException e) {
    ToastUtils.showToast(mContext, e.message);
  }

  @Override
  public void onLoadSuccess(BaseListBean<OmniBean> omniBeanBaseResponse) {
    // The server list replaces omnisList and is sorted in place, which keeps each letter group
    // contiguous for the letters index.
    omnisList = omniBeanBaseResponse.getList();
    Collections.sort(omnisList, mFirstLetterComparator);
    setAdapter(omnisList);
  }

  @Override
  public void onSearchSuccess(String keyword, List<OmniBean> searchResult) {
    mAdapter.setKeyword(keyword);
    setAdapter(searchResult);
    // After any search the empty hint switches to the search wording, and clearing the search does
    // not switch it back.
    emptyTextView.setText(getResources().getString(R.string.omni_search_empty_hint));
  }

  /**
   * Rebuilds the side-bar index from the list being shown, recording only the first index of each
   * letter. For example, letters A, A, B, # give {A:0, B:2, #:3} and a side bar of [A, B, #]. A
   * null list is shown as empty.
   */
  private void setAdapter(List<OmniBean> omniBeans) {
    if (omniBeans == null) {
      omniBeans = new ArrayList<>();
    }
    letters.clear();
    customLetters.clear();
    for (int i = 0; i < omniBeans.size(); i++) {
      if (!letters.containsKey(omniBeans.get(i).getFirstLetter())) {
        letters.put(omniBeans.get(i).getFirstLetter(), i);
        customLetters.add(omniBeans.get(i).getFirstLetter());
      }
    }
    // 设置右侧索引
    quickSideBarView.setLetters(customLetters);
    mAdapter.setNewData(omniBeans);
    // In selection mode every new list scrolls to the preselected contact.
    if (!TextUtils.isEmpty(selPhone)) {
      scrollToSelectPosition(omniBeans);
    }
  }

  /**
   * Finds the first item whose phone equals selPhone and scrolls it to about three rows down the
   * list: a match at position 10 scrolls to 7, matches at 0 to 3 scroll to 0, each with a 20dp
   * offset. With no match the scroll is left unchanged.
   */
  private void scrollToSelectPosition(List<OmniBean> omniBeans) {
    int position = -1;
    for (int i = 0; i < omniBeans.size(); i++) {
      if (selPhone.equals(omniBeans.get(i).getPhone())) {
        position = i;
        break;
      }
    }
    LogUtils.i("Position = " + position);
    if (position != -1) {
      if (position > 3) {
        position = position - 3;
      } else {
        position = 0;
      }
      ((LinearLayoutManager) rvList.getLayoutManager()).scrollToPositionWithOffset(position, ConvertUtils.dp2px(20));
    }
  }

  @OnClick(R.id.iv_clean)
  public void onViewClicked() {
    // Emptying the text fires afterTextChanged, which restores the full list.
    etSeachContent.setText("");
  }

  // 以下是字母索引回调接口
  @Override
  public void onLetterChanged(String letter, int position, float y) {
    // A letter absent from the current list is ignored; otherwise the list jumps so that the
    // letter's first item is at the top.
    if (letters.containsKey(letter)) {
      ((LinearLayoutManager) rvList.getLayoutManager()).scrollToPositionWithOffset(letters.get(letter), 0);
    }
  }

  @Override
  public void onLetterTouching(boolean touching) {

  }

}
