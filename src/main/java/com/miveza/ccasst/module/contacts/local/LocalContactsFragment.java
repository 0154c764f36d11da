/*
 * Lists the phone's address-book contacts through an MVP presenter. loadContacts asks for
 * READ_CONTACTS, then has the presenter reread the provider. onLoadSuccess sorts the result, keeps
 * it in mLocalContacts and calls showContacts, which shows everything or asks the presenter for
 * matches. onSearchSuccess shows matches only if they still fit the search box. setAdapter
 * rebuilds the letter index used by the side bar and onLetterChanged. A ContentObserver registered
 * in initView and removed in onDestroyView triggers reloads; mLocalContacts stays null until the
 * first load succeeds, which blocks searches and observer reloads.
 */
package com.miveza.ccasst.module.contacts.local;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.LocalContactAdapter;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.holder.ContactsDataHolder;
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.event.LocalContactsChangeEvent;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.HanziToPinyin;
import com.miveza.ccasst.utils.KeyBoardUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;
import com.blankj.utilcode.util.PermissionUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/***
 * Description:
 * 手机通讯录：按拼音首字母排序（右侧字母索引），输入即搜索，回车键打开搜索结果页。
 * In the contacts tab a tap opens the contact's details; when choosing a contact for a new
 * customer the tapped contact is posted on the EventBus and the hosting screen closes.
 ***/

public class LocalContactsFragment extends
        BaseMvpFragment<LocalContactsContract.View, LocalContactsContract.Presenter> implements
        LocalContactsContract.View, OnQuickSideBarTouchListener {

    /**
     * Argument key read in initView to pick TYPE_CONTACTS or TYPE_CHOOSE.
     */
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String READ_CONTACTS = "android.permission.READ_CONTACTS";
    /**
     * 通讯录页：点击查看联系人详情
     */
    public static final int TYPE_CONTACTS = 0;
    /**
     * 新增客户选择联系人：点击即选中并返回
     */
    public static final int TYPE_CHOOSE = 1;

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
    private LocalContactAdapter mAdapter;
    /**
     * Stays TYPE_CONTACTS (0) when the fragment was created without arguments.
     */
    private int mType;

    /**
     * 全部手机联系人（已排序）；null until the first load has succeeded.
     */
    private List<Contact> mLocalContacts;
    /**
     * First row of each letter in the rows shown now, for the side bar.
     */
    private HashMap<String, Integer> letters = new HashMap<>();
    /**
     * The same letters as the map keys, in first-appearance order, which the HashMap cannot keep;
     * this list feeds the side bar.
     */
    private ArrayList<String> customLetters = new ArrayList<>();
    /**
     * Set by the keyboard's search key: the next search result opens the search result page.
     */
    private boolean mOpenSearchResult;
    /**
     * The first load waits until the fragment is shown (a hidden tab asks for no permission).
     */
    private boolean autoLoad = true;

    /**
     * Reloads the contacts when the phone's address book changes.
     */
    private final ContentObserver mContactsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // refreshLayout is null once the view is unbound, and a null list means no successful
            // load yet, so neither case reloads; checking the permission here means the observer
            // never opens a prompt.
            if (refreshLayout != null && mLocalContacts != null && PermissionUtils.isGranted(READ_CONTACTS)) {
                getPresenter().loadLocalContractList(mCompositeDisposable, true);
            }
        }
    };

    @NonNull
    public static LocalContactsFragment newInstance(int type) {
        LocalContactsFragment fragment = new LocalContactsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public LocalContactsContract.Presenter createPresenter() {
        return new LocalContactsPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_local_contacts;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Without a bundle, mType keeps its default, the contacts-tab behaviour.
            mType = args.getInt(ARG_TYPE, TYPE_CONTACTS);
        }

        // 键盘搜索键：在通讯录页打开搜索结果页，选择联系人时只收起键盘
        etSeachContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchKey();
                // With an empty box or nothing loaded yet there is no search, but the keyboard is
                // still hidden and the action consumed.
                if (!TextUtils.isEmpty(keyword) && mLocalContacts != null) {
                    // The flag is read and cleared in onSearchSuccess; in choose mode the results
                    // just replace the list in place.
                    mOpenSearchResult = mType == TYPE_CONTACTS;
                    getPresenter().performSearch(mCompositeDisposable, mLocalContacts, keyword);
                }
                KeyBoardUtils.hideSoftInput(mContext, v);
                // Returning true stops the editor from treating the search key any further.
                return true;
            }
            return false;
        });

        // 输入即搜索；清空后恢复全部联系人
        etSeachContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = searchKey();
                // INVISIBLE rather than GONE keeps the search box width steady as the button
                // appears.
                ivClean.setVisibility(TextUtils.isEmpty(keyword) ? View.INVISIBLE : View.VISIBLE);
                // Each edit starts a search, so several may be pending at once; onSearchSuccess
                // drops those no longer matching the box.
                showContacts();
            }
        });

        rvList.setHasFixedSize(true);
        mAdapter = new LocalContactAdapter();
        mAdapter.bindToRecyclerView(rvList);
        // initEmptyView also sets emptyTextView, which onDenied, showContacts and onSearchSuccess
        // use later, so this has to run before any load.
        mAdapter.setEmptyView(initEmptyView());
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Contact contact = (Contact) adapter.getItem(position);
            if (contact == null) {
                return;
            }
            // In choose mode the tap ends the screen instead of opening details.
            if (mType == TYPE_CHOOSE) {
                // 新增客户页订阅了Contact事件，用它填写姓名和号码
                EventBus.getDefault().post(contact);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            } else {
                LocalContactsDetailsActivity.startActivity(mContext, contact);
            }
        });
        // The adapter also serves as the sticky-header source, so header grouping follows each
        // row's first letter in the adapter.
        rvList.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));

        // 下拉刷新：重新读取手机通讯录
        refreshLayout.setRefreshListener(this::loadContacts);
        quickSideBarView.setOnQuickSideBarTouchListener(this);

        // With notifyForDescendants true, changes under any contacts sub-URI also reach the
        // observer.
        mContext.getContentResolver().registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI, true, mContactsObserver);

        // A visible fragment loads now and clears autoLoad so onHiddenChanged will not load a
        // second time; a hidden one waits for its first show.
        if (!isHidden()) {
            autoLoad = false;
            loadContacts();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // autoLoad makes this fire once, on the first show only.
        if (!hidden && autoLoad) {
            autoLoad = false;
            loadContacts();
        }
    }

    private View initEmptyView() {
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, rvList, false);
        emptyTextView = emptyView.findViewById(R.id.tv_no_data_description);
        emptyTextView.setText(R.string.local_contacts_empty_hint);
        return emptyView;
    }

    /**
     * Asks for the contacts permission first; without it the list stays empty with a hint.
     */
    private void loadContacts() {
        PermissionUtils.permission(READ_CONTACTS).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The result may come back after the view is destroyed; a null refreshLayout means
                // the bindings are gone.
                if (refreshLayout == null) return;
                refreshLayout.setRefreshing(true);
                // forceRefresh true makes the presenter read the contacts provider rather than its
                // cache.
                getPresenter().loadLocalContractList(mCompositeDisposable, true);
            }

            @Override
            public void onDenied() {
                if (refreshLayout == null) return;
                refreshLayout.refreshComplete();
                // The list is left as it was; only the empty hint changes to explain the missing
                // permission.
                emptyTextView.setText(R.string.local_contacts_no_permission);
            }
        }).request();
    }

    private String searchKey() {
        // All whitespace is removed, so " Li  Ming " becomes "LiMing" and a box holding only
        // spaces counts as empty.
        return etSeachContent.getText().toString().replaceAll("\\s*", "");
    }

    /**
     * All contacts when the search box is empty, otherwise the contacts matching its text.
     */
    private void showContacts() {
        // Before the first successful load there is nothing to show or search.
        if (mLocalContacts == null) {
            return;
        }
        String keyword = searchKey();
        if (TextUtils.isEmpty(keyword)) {
            // A search replaces the hint with the no-match text, so the default is restored here.
            emptyTextView.setText(R.string.local_contacts_empty_hint);
            setAdapter("", mLocalContacts);
        } else {
            getPresenter().performSearch(mCompositeDisposable, mLocalContacts, keyword);
        }
    }

    @Override
    public void stopLoading() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void onFailed(String message) {
        ToastUtils.showToast(mContext, message);
    }

    @Override
    public void onLoadSuccess(ArrayList<Contact> contacts) {
        // The presenter's list is sorted before storage, so mLocalContacts is always in letter
        // order, as setAdapter needs.
        List<Contact> sorted = sortByPinyin(contacts);
        // Only a reload that differs from a previous list counts; the first load never posts the
        // change event.
        boolean changed = mLocalContacts != null && !sameContacts(mLocalContacts, sorted);
        mLocalContacts = sorted;
        showContacts();
        if (changed) {
            // 联系人有变化，通话记录的联系人标签要重新匹配
            EventBus.getDefault().post(new LocalContactsChangeEvent());
        }
    }

    @Override
    public void onSearchSuccess(String keyword, List<Contact> contacts) {
        // The flag is cleared before the stale check, so a dropped result also uses up the request
        // to open the page.
        boolean openResult = mOpenSearchResult;
        mOpenSearchResult = false;
        // A result for text the user has typed over since is dropped.
        if (!keyword.equals(searchKey())) {
            return;
        }
        emptyTextView.setText(R.string.local_contacts_search_empty_hint);
        setAdapter(keyword, contacts);
        // An empty result stays on this page with the no-match hint instead of opening the result
        // page.
        if (openResult && !contacts.isEmpty()) {
            // The matches go to the result page through ContactsDataHolder; the Intent carries
            // only the keyword.
            ContactsDataHolder.getInstance().saveLocalContactsList(contacts);
            LocalContactsSearchActivity.startActivity(mContext, keyword);
        }
    }

    /**
     * Rows must already be in letter order, so each letter is one block.
     */
    private void setAdapter(String keyword, List<Contact> contacts) {
        // Example: rows with letters A, A, B, # give letters {A=0, B=2, #=3} and customLetters [A,
        // B, #].
        letters.clear();
        customLetters.clear();
        for (int i = 0; i < contacts.size(); i++) {
            String letter = contacts.get(i).getFirstLetter();
            if (!letters.containsKey(letter)) {
                letters.put(letter, i);
                customLetters.add(letter);
            }
        }
        quickSideBarView.setLetters(customLetters);
        // The adapter gets a copy, so changes to its data do not reorder or trim mLocalContacts.
        mAdapter.setNewData(keyword, new ArrayList<>(contacts));
    }

    /**
     * By first letter, "#" last, then by the whole name's pinyin. A contact whose sort key gave
     * no letter gets the letter of its name.
     */
    private static List<Contact> sortByPinyin(List<Contact> contacts) {
        // A null list sorts to an empty one, and the copy keeps the caller's list order unchanged,
        // though the Contact objects themselves are updated below.
        List<Contact> list = contacts == null ? new ArrayList<>() : new ArrayList<>(contacts);
        // Keyed by reference, so the lookup does not depend on Contact's equals or hashCode, which
        // setFirstLetter may affect.
        final Map<Contact, String> pinyin = new IdentityHashMap<>();
        for (Contact contact : list) {
            if ("#".equals(contact.getFirstLetter())) {
                // Changes the contact in place; the new letter is what the comparator and the side
                // bar see.
                contact.setFirstLetter(AppUtils.getSortLetter(contact.getName()));
            }
            StringBuilder key = new StringBuilder();
            for (HanziToPinyin.Token token : HanziToPinyin.getInstance().get(contact.getName())) {
                // Tokens are joined with spaces and upper-cased below, so names compare by pinyin
                // without regard to case.
                key.append(token.target).append(' ');
            }
            pinyin.put(contact, key.toString().toUpperCase());
        }
        Collections.sort(list, (lhs, rhs) -> {
            boolean lhsOther = "#".equals(lhs.getFirstLetter());
            boolean rhsOther = "#".equals(rhs.getFirstLetter());
            // Example: "#" against "A" returns 1, so every "#" contact sorts after all lettered
            // ones.
            if (lhsOther != rhsOther) {
                return lhsOther ? 1 : -1;
            }
            int byLetter = lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
            // Equal letters fall back to the pinyin key, so "Li" sorts before "Liu" within L.
            return byLetter != 0 ? byLetter : pinyin.get(lhs).compareTo(pinyin.get(rhs));
        });
        return list;
    }

    /**
     * Same names with the same numbers, in the same order.
     */
    private static boolean sameContacts(List<Contact> old, List<Contact> now) {
        // A different count means a change, with no need to compare entries.
        if (old.size() != now.size()) {
            return false;
        }
        for (int i = 0; i < old.size(); i++) {
            if (!TextUtils.equals(old.get(i).getName(), now.get(i).getName())
                    || !old.get(i).getCellPhone().equals(now.get(i).getCellPhone())) {
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.iv_clean)
    public void onViewClicked() {
        // Clearing the text fires afterTextChanged, which hides this button and restores the full
        // list.
        etSeachContent.setText("");
    }

    // 以下是字母索引回调接口
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // Letters absent from the rows shown now are ignored; an offset of 0 puts the letter's
        // first row at the top.
        if (letters.containsKey(letter)) {
            ((LinearLayoutManager) rvList.getLayoutManager()).scrollToPositionWithOffset(letters.get(letter), 0);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {

    }

    @Override
    public void onDestroyView() {
        // Matches the registration in initView, so each view creation leaves exactly one observer
        // live.
        mContext.getContentResolver().unregisterContentObserver(mContactsObserver);
        super.onDestroyView();
    }
}
