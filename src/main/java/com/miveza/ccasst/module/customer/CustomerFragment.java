/*
 * Shows the user's customer list in a sticky-header list with an alphabet side bar, keyword search
 * and tag filtering. Taps open the customer's details, or, when the fragment was given a phone
 * number, let the user add that number to an existing customer. The presenter's full list arrives
 * in onLoadSuccess, which sorts it and caches it in customersData. Every search or tag filter then
 * runs performSearch over that cache and returns through onSearchSuccess. Both paths end in
 * setAdapter, which rebuilds the letter-to-position index used by the side bar.
 */
package com.miveza.ccasst.module.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.miveza.ccasst.adapter.CustomerListAdapter;
import com.miveza.ccasst.base.BaseMvpFragment;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.model.CustomTagBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.UpdateCustomerEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.module.customer.details.CustomerDetailsActivity;
import com.miveza.ccasst.module.customer.edit.EditAndAddCustomerActivity;
import com.miveza.ccasst.port.PinyinComparatorForCustom;
import com.miveza.ccasst.utils.KeyBoardUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.TagSelectView;
import com.miveza.ccasst.views.refresh.CustomRefreshLayout;
import com.blankj.utilcode.util.BarUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomerFragment extends BaseMvpFragment<CustomerContract.View, CustomerContract.Presenter> implements CustomerContract.View, OnQuickSideBarTouchListener {

    /**
     * Argument key for the phone number; a non-empty value puts the screen into the add-number
     * mode set up in initView.
     */
    public static final String ARG_PHONE = "arg_phone";
    @BindView(R.id.vFakeStatusBar)
    View vFakeStatusBar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.user_title_text)
    TextView userTitleText;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.et_seach_content)
    EditText etSeachContent;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tsv_tags)
    TagSelectView tsvTags;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    CustomRefreshLayout refreshLayout;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;
    private CustomerListAdapter mAdapter;
    /**
     * Maps each first letter to the adapter position of the first customer with that letter;
     * filled by setAdapter and read by onLetterChanged.
     */
    private HashMap<String, Integer> letters = new HashMap<>();
    /**
     * The letters in list order, handed to the side bar and kept in step with the letters map.
     */
    private ArrayList<String> customLetters = new ArrayList<>();

    /**
     * The sorted list from the last load, which searches and tag filters work on; it stays null
     * until the first onLoadSuccess.
     */
    private List<CustomerInfoBean> customersData;
    /**
     * The tags chosen on the filter screen; an empty list means no tag filter.
     */
    private ArrayList<CustomTagBean> selectTags = new ArrayList<>();
    /**
     * Text of the empty view, switched to the search hint when a search returns nothing.
     */
    private TextView emptyTextView;
    private String mPhone;//从横屏界面跳转过来的

    public static CustomerFragment newInstance() {
        return new CustomerFragment();
    }

    /**
     * Puts the phone number in the fragment's arguments; a null or empty phone gives the normal
     * list mode.
     */
    public static CustomerFragment newInstance(String phone) {

        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        CustomerFragment fragment = new CustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_customer;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
        //修改状态栏颜色
        BarUtils.setStatusBarColor(vFakeStatusBar, ResHelper.getColor(R.color.colorPrimary));
        userTitleText.setText(R.string.my_custom);
        tvCommit.setText(R.string.newly_increased);
        tsvTags.initView(TagSelectView.WRAP_EDITABLE_MODE);

        Bundle arguments = getArguments();
        // With no arguments the phone is empty; a missing key makes getString return null, which
        // TextUtils.isEmpty also treats as normal mode.
        mPhone = arguments == null ? "" : arguments.getString(ARG_PHONE);
        // In add-number mode the close button replaces the "new" button, so the user can only pick
        // a customer or leave.
        if (TextUtils.isEmpty(mPhone)) {// normal
            ivClose.setVisibility(View.GONE);
            tvCommit.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
            tvCommit.setVisibility(View.GONE);
        }

        rvList.setHasFixedSize(true);
        // The adapter is told whether add-number mode is on.
        mAdapter = new CustomerListAdapter(!TextUtils.isEmpty(mPhone));
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setEmptyView(initEmptyView());
        // The sticky headers come from the adapter, so the data must stay grouped by first letter
        // for the headers to match the sections.
        rvList.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));
        initListener();

        // After 200 ms this fires the refresh listener set in initListener, which makes the first
        // queryCustomList call because no keyword or tag is set yet.
        refreshLayout.autoRefresh(200);
    }

    private View initEmptyView() {
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, rvList, false);
        emptyTextView = emptyView.findViewById(R.id.tv_no_data_description);
        emptyTextView.setText(getResources().getString(R.string.no_custom_data));
        return emptyView;
    }

    private void initListener() {
        // The query has all whitespace removed, so "Li Ming" is searched as "LiMing"; an empty
        // query only hides the keyboard.
        etSeachContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = etSeachContent.getText().toString().replaceAll("\\s*", "");
                if (!TextUtils.isEmpty(keyword)) {
                    getPresenter().performSearch(mCompositeDisposable, customersData, keyword, selectTags);
                }
                KeyBoardUtils.hideSoftInput(mContext, v);
                return true;
            }
            return false;
        });
        etSeachContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = "";
                if (s != null) {
                    keyword = s.toString().replaceAll("\\s*", "");
                }
                ivClean.setVisibility(TextUtils.isEmpty(keyword) ? View.INVISIBLE : View.VISIBLE);

                getPresenter().performSearch(mCompositeDisposable, customersData, keyword, selectTags);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Setting empty text fires onTextChanged, which hides this button and re-runs the search.
        ivClean.setOnClickListener(v -> etSeachContent.setText(""));
        // The listener's own argument is not used; tagFilter and the empty check both read the
        // field, and an empty field hides the tag row.
        tsvTags.setTagChangeListener(selectTags -> {
            tagFilter();
            if (this.selectTags == null || this.selectTags.size() == 0) {
                tsvTags.setVisibility(View.GONE);
            }
        });
        // The tapped customer comes from the adapter's current, possibly filtered data rather than
        // customersData; an item with no customer UUID ignores the tap.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //跳转详情
            CustomerInfoBean bean = mAdapter.getData().get(position);
            String customerUuid = bean.getCustomerUuid();
            if (!TextUtils.isEmpty(customerUuid)) {
                if (!TextUtils.isEmpty(mPhone)) {//如果是从横屏进入的, 那么点击条目弹一个提示
                    // In add-number mode, a customer who already has the phone gets a toast, and
                    // so does one with 6 or more numbers; otherwise, including when the customer
                    // has no number list, the edit screen opens with the phone.
                    List<String> phone_list = bean.getPhone_list();
                    if (phone_list != null) {
                        if (phone_list.contains(mPhone)) {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.custom_phone_added));
                        } else if (phone_list.size() >= 6) {//如果号码库已有6个号码
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.custom_phone_full));
                        } else {
                            EditAndAddCustomerActivity.startActivity(mContext, EditAndAddCustomerActivity.EDIT_CUSTOMER, bean, mPhone, true);
                        }
                    } else {
                        EditAndAddCustomerActivity.startActivity(mContext, EditAndAddCustomerActivity.EDIT_CUSTOMER, bean, mPhone, true);
                    }
                } else {
                    CustomerDetailsActivity.startActivity(mContext, customerUuid, CustomerDetailsActivity.FLAG_OTHER);
                }
                // Opening a customer clears its new-record marker and redraws the whole list.
                mAdapter.getData().get(position).setNewCommRecord("0");
                mAdapter.notifyDataSetChanged();
            }
        });
        // Only the edit icon is handled: it opens the tag screen in edit mode with the customer's
        // tags and UUID. The result returns to onActivityResult under request code 4353.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_edit) {
                //编辑我的标签
                ArrayList<CustomTagBean> tagBeanList = mAdapter.getData().get(position).getTagBeanList();
                Intent intent = new Intent(mContext, CustomerTagActivity.class);
                intent.putExtra("data", tagBeanList);
                intent.putExtra("customerUuid", mAdapter.getData().get(position).getCustomerUuid());
                intent.putExtra("flag", CustomerTagActivity.FLAG_EDIT_TABLE);
                startActivityForResult(intent, 4353);
            }
        });
        // Pull-to-refresh reloads from the presenter only when there is no keyword and no tag.
        // Otherwise it re-filters the cached customersData, so a refresh during a search fetches
        // nothing new.
        refreshLayout.setRefreshListener(() -> {
            String keyword = etSeachContent.getText().toString().trim().replaceAll("\\s*", "");
            if (TextUtils.isEmpty(keyword) && selectTags.size() == 0) {
                getPresenter().queryCustomList(mCompositeDisposable);
            } else {
                getPresenter().performSearch(mCompositeDisposable, customersData, keyword, selectTags);
            }
        }, rvList);
        quickSideBarView.setOnQuickSideBarTouchListener(this);
    }

    @OnClick({R.id.iv_close, R.id.tv_commit, R.id.tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // requireNonNull throws if the fragment is no longer attached to an activity.
                Objects.requireNonNull(getActivity()).finish();
                break;
            case R.id.tv_commit://新增客户
                // Number-type users and omni users may add a customer directly; any other user
                // gets a dialog explaining the missing permission.
                if (UserUtils.getInstance().isLNOrDIDNumber()) {
                    EditAndAddCustomerActivity.startActivity(getActivity(), EditAndAddCustomerActivity.NEW_CUSTOMER, "", false);
                } else {
                    boolean omni = UserUtils.getInstance().isOmni();
                    if (omni) {
                        EditAndAddCustomerActivity.startActivity(getActivity(), EditAndAddCustomerActivity.NEW_CUSTOMER, "", false);
                    } else {
                        DialogHelper.getInstance().showDialog(mContext, null, R.string.tips_camera,
                                R.string.no_omni_permission_hint, R.string.confirm, 0, null, null, true);
                    }
                }
                break;
            case R.id.tv_select:
                // The filter screen gets the current selection and answers under the same request
                // code 4353 as tag editing; the "flag" extra in the result tells the two apart.
                Intent intent = new Intent(mContext, CustomerTagActivity.class);
                intent.putExtra("data", selectTags);
                intent.putExtra("flag", CustomerTagActivity.FLAG_FILTER_TABLE);
                startActivityForResult(intent, 4353);
                break;
        }
    }

    /**
     * For each distinct first letter, stores the index where it first appears. Data with first
     * letters A, A, B, D gives A→0, B→2, D→3 and side-bar letters [A, B, D]. Only the first
     * occurrence counts, so the data must be grouped by letter for side-bar jumps to land on
     * section starts. A null list is shown as empty.
     */
    private void setAdapter(String key, List<CustomerInfoBean> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        letters.clear();
        customLetters.clear();
        for (int i = 0; i < data.size(); i++) {
            if (!letters.containsKey(data.get(i).getFirstLetter())) {
                letters.put(data.get(i).getFirstLetter(), i);
                customLetters.add(data.get(i).getFirstLetter());
            }
        }
        quickSideBarView.setLetters(customLetters);
        // The key is handed to the adapter together with the data.
        mAdapter.setNewData(key, data);
    }

    @Override
    public CustomerContract.Presenter createPresenter() {
        return new CustomerPresenter();
    }

    @Override
    public void showLoading() {
    }

    /**
     * Ends the pull-to-refresh animation; onLoadFailed calls it as well.
     */
    @Override
    public void stopLoading() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void onLoadFailed(ApiException e) {
        stopLoading();
        ToastUtils.showToast(mContext, e.message);
    }

    @Override
    public void onLoadSuccess(List<CustomerInfoBean> customersData) {
        this.customersData = customersData;
        Collections.sort(this.customersData, new PinyinComparatorForCustom());
        String keyword = etSeachContent.getText().toString().replaceAll("\\s*", "");
        setAdapter(keyword, customersData);
    }

    @Override
    public void onSearchSuccess(String key, List<CustomerInfoBean> data) {
        // An empty result switches the empty-view text to the search hint.
        if (data.size() == 0) {
            emptyTextView.setText(R.string.customer_search_empty_hint);
        }
        setAdapter(key, data);
    }

    @Override
    public void onFailed(String result) {
        ToastUtils.showToast(mContext, result);
    }

    @Override
    public void onLetterTouching(boolean touching) {

    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // Letters with no customers are ignored; otherwise the list scrolls so that customer's
        // first entry sits at the top. The cast expects rvList to use a LinearLayoutManager.
        if (letters.containsKey(letter)) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) rvList.getLayoutManager());
            layoutManager.scrollToPositionWithOffset(letters.get(letter), 0);
        }
    }

    @Subscribe
    public void customRefresh(UpdateCustomerEvent event) {
        getPresenter().queryCustomList(mCompositeDisposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the filter screen and the tag editor use request code 4353; a result without the
        // SelectedTags extra is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 4353) {
            ArrayList<CustomTagBean> selectObj = (ArrayList<CustomTagBean>) data.getSerializableExtra("SelectedTags");
            if (selectObj == null) {
                return;
            }
            String flag = data.getStringExtra("flag");
            if (CustomerTagActivity.FLAG_FILTER_TABLE.equals(flag)) {
                // An empty selection from the filter screen is ignored, so the previous filter
                // stays in place.
                if (selectObj.size() > 0) {
                    selectTags = selectObj;
                    tsvTags.setVisibility(View.VISIBLE);
                    tsvTags.setData(selectTags);
                    tagFilter();
                }
            } else if (CustomerTagActivity.FLAG_EDIT_TABLE.equals(flag)) {//修改标签
                String customerUuid = data.getStringExtra("customerUuid");
                if (!TextUtils.isEmpty(customerUuid)) {
                    // Finds the cached customer by UUID and replaces its tags. Its signname is
                    // rebuilt by joining each tag's string with commas, so three tags give three
                    // strings separated by two commas. The filter then re-runs so the change
                    // shows.
                    for (int i = 0; i < customersData.size(); i++) {
                        if (customerUuid.equals(customersData.get(i).getCustomerUuid())) {
                            customersData.get(i).setTagBeanList(selectObj);
                            StringBuilder strBuilder = new StringBuilder();
                            for (int j = 0; j < selectObj.size(); j++) {
                                if (j > 0) {
                                    strBuilder.append(",");
                                }
                                strBuilder.append(selectObj.get(j));
                            }
                            customersData.get(i).setSignname(strBuilder.toString());
                            break;
                        }
                    }
                    tagFilter();
                }
            }
        }
    }

    private void tagFilter() {
        // Re-runs the search over the cache with the current keyword (whitespace removed) and the
        // selected tags; used after every tag change.
        String key = etSeachContent.getText().toString().trim().replaceAll("\\s*", "");
        getPresenter().performSearch(mCompositeDisposable, customersData, key, selectTags);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in initView so that a later initView can register again without
        // EventBus throwing.
        EventBus.getDefault().unregister(this);
    }
}
