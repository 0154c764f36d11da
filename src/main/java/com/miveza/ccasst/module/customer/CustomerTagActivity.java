/*
 * Screen for choosing customer tags, either to build a filter or to change one customer's tags,
 * depending on the "flag" extra. It reads the preselected tags, flag and customer id from the
 * Intent, asks CustomerTagPresenter for all tags, and marks the preselected ones once the tags
 * arrive. Typing a keyword narrows the shown tags while keeping a shared cap of four selections.
 * Confirming either returns the chosen tags to the caller at once (filter mode) or first sends
 * them to the server and returns them when the presenter reports success (edit mode).
 */
package com.miveza.ccasst.module.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.model.CustomTagBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.utils.KeyBoardUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.miveza.ccasst.views.TagSelectView;

import java.util.ArrayList;

/**
 * 标签选择
 */
public class CustomerTagActivity extends BaseMvpActivity<CustomerTagContract.View, CustomerTagContract.Presenter> implements CustomerTagContract.View {
    /**
     * Flag values expected in the "flag" extra; any other value selects neither mode, and then
     * confirming does nothing.
     */
    public static final String FLAG_FILTER_TABLE = "1";//筛选
    public static final String FLAG_EDIT_TABLE = "2";//修改
    /**
     * The cap covers all selected tags, including selected tags hidden by a search keyword.
     */
    public static final int MAX_SELECT_NUM = 4;//最大选择数量

    private String flag;
    private String customerUuid;//客户ID
    private LoadingDialog loadingDialog;
    /**
     * The selection the screen was opened with; it is used for restoring, for resetting and for
     * detecting a change.
     */
    private ArrayList<CustomTagBean> selectTagList;//已经选择的标签
    /**
     * Tag beans from the server; their isSelect state is the live selection that getSelectedTag
     * reads.
     */
    private ArrayList<CustomTagBean> allTagList;//全部标签

    @BindView(R.id.tsv_tags)
    TagSelectView customTagView;

    @BindView(R.id.rl_emptyView)
    RelativeLayout rlNoData;

    @BindView(R.id.et_search_content)
    EditText etSearch;

    @BindView(R.id.iv_tag_clean)
    ImageView ivClean;

    @BindView(R.id.cancel_tag)
    TextView cancelTag;

    @BindView(R.id.confirm_tag)
    TextView confirmTag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title bar's commit button is reused as the reset action.
        tvCommit.setText(getResources().getString(R.string.custom_tag_reset));
        tvCommit.setVisibility(View.VISIBLE);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        customTagView.initView(TagSelectView.AVERAGE_MODE);
        // initData must run before queryTags so that selectTagList is non-null by the time the
        // tags arrive and initTags reads it.
        initData();
        //获取标签列表
        queryTags();
        //初始化监听
        setListener();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_customer_tags;
    }

    @Override
    protected void rightClickListener() {

    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        try {
            // Any failure to read or cast the extra is caught, and the finally block below
            // replaces a missing list with an empty one.
            selectTagList = (ArrayList<CustomTagBean>) getIntent().getSerializableExtra("data");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (selectTagList == null) {
                selectTagList = new ArrayList<>();
            }
        }

        try {
            flag = getIntent().getStringExtra("flag");
        } catch (Exception e) {
            flag = "";
            e.printStackTrace();
        }

        try {
            customerUuid = getIntent().getStringExtra("customerUuid");
        } catch (Exception e) {
            customerUuid = "";
            e.printStackTrace();
        }

        allTagList = new ArrayList<>();

        // The flag decides whether the tag view runs in filter mode and which title is shown.
        if (FLAG_FILTER_TABLE.equals(flag)) {
            customTagView.setFilter(true);
            tvTitle.setText(getResources().getString(R.string.custom_select_tag));
        } else if (FLAG_EDIT_TABLE.equals(flag)) {
            customTagView.setFilter(false);
            tvTitle.setText(getResources().getString(R.string.custom_tag));
        }
    }

    /**
     * 获取所有标签
     */
    private void queryTags() {
        // The result comes back asynchronously through onRequestTagsSuccess or
        // onRequestTagsFailed.
        getPresenter().requestAllTags(mCompositeDisposable);
    }

    /**
     * 初始化标签展示
     */
    private void initTags() {
        // With no tags loaded, the empty view is shown instead of the tag view.
        if (allTagList != null && allTagList.isEmpty() == false) {
            rlNoData.setVisibility(View.GONE);
            customTagView.setVisibility(View.VISIBLE);
            //清除选中状态
            for (CustomTagBean item : allTagList) {
                // Clearing every tag first drops any selection made on screen, so calling this
                // again (reset) returns to the starting selection.
                item.setSelect(false);
            }

            //还原已经选择的标签
            for (int i = 0; i < selectTagList.size(); i++) {
                // Tags are matched by name; a preselected name missing from the server list is
                // simply not marked.
                for (int j = 0; j < allTagList.size(); j++) {
                    if (selectTagList.get(i).getTagName().equals(allTagList.get(j).getTagName())) {
                        allTagList.get(j).setSelect(true);
                        break;
                    }
                }
            }
            setTagInitData();
        } else {
            // The empty-state view replaces the tag view when no tags are loaded.
            rlNoData.setVisibility(View.VISIBLE);
            customTagView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化监听
     */
    private void setListener() {
        //EditText操作事件
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The search key only hides the keyboard, because filtering already happens as the
            // text changes.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyBoardUtils.hideSoftInput(this, v);
                return true;
            }
            return false;
        });
        //标签搜索
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches refresh with the trimmed text; an empty keyword restores the full
                // tag list through refreshTags.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    ivClean.setVisibility(View.VISIBLE);
                    refreshTags(s.toString().trim());
                } else {
                    ivClean.setVisibility(View.GONE);
                    refreshTags(s.toString().trim());
                }
            }
        });

        //选择事件
        customTagView.setTagSelectListener(() -> confirmTag.setEnabled(isHaveSelectedTag()));

        //重置标签
        tvCommit.setOnClickListener(v -> {
            // Reset restores the starting selection, and clearing the text then triggers the text
            // watcher, which shows the full list again.
            initTags();
            etSearch.setText("");
            // The button is disabled because the selection now equals the starting one, which
            // isHaveSelectedTag would report as unchanged.
            confirmTag.setEnabled(false);
        });

        //清除标签关键字
        ivClean.setOnClickListener(v -> {
            // Setting the text already triggers the text watcher; the direct refreshTags call
            // repeats the same full-list refresh.
            etSearch.setText("");
            refreshTags("");
        });

        //取消标签
        cancelTag.setOnClickListener(v -> CustomerTagActivity.this.finish());

        //确定标签
        confirmTag.setOnClickListener(v -> {
            // In filter mode the selection is returned at once; in edit mode it is returned only
            // after the server confirms, in onModifyTagsSuccess.
            if (FLAG_FILTER_TABLE.equals(flag)) {
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("SelectedTags", getSelectedTag());
                setResult(RESULT_OK, intent);
                finish();
            } else if (FLAG_EDIT_TABLE.equals(flag)) {
                //修改客户标签
                getPresenter().modifyCustomerTags(mCompositeDisposable, customerUuid, getSelectedTag());
            }
        });
    }

    @Override
    public void showLoading() {
        if (this.loadingDialog == null) {
            // The first call creates the dialog; later calls show the same dialog again if it is
            // hidden.
            this.loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.loading));
        } else if (!loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    @Override
    public void stopLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestTagsSuccess(BaseListBean<CustomTagBean> bean) {
        // A null or empty response leaves allTagList as it was and does not call initTags.
        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
            allTagList.clear();
            allTagList.addAll((bean.getList()));
            initTags();
        }
    }

    @Override
    public void onRequestTagsFailed(ApiException e) {
        // A failed request only stops loading; the tag and empty views keep their current
        // visibility.
        stopLoading();
    }

    @Override
    public void onModifyTagsSuccess(Result result) {
        // The reply carries the flag and customer id so the caller can tell which customer's tags
        // changed.
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        intent.putExtra("customerUuid", customerUuid);
        intent.putExtra("SelectedTags", getSelectedTag());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onModifyTagsFailed(ApiException e) {
        stopLoading();
    }

    @Override
    public CustomerTagContract.Presenter createPresenter() {
        return new CustomerTagPresenter();
    }

    /**
     * 是否选中了新的标签
     *
     * @return
     */
    private boolean isHaveSelectedTag() {
        // Confirm is enabled only when the selection differs from the starting one.
        if (allTagList == null) {
            return false;
        }

        // A different count means something changed, for example two tags at start and three now.
        if (getSelectedTag().size() != selectTagList.size()) {
            return true;
        }

        int i, j;
        boolean bNotFound;
        // With equal counts, the selection changed exactly when some selected tag's name is
        // missing from the starting list.
        for (i = 0; i < allTagList.size(); i++) {
            CustomTagBean tag1 = allTagList.get(i);
            if (tag1.isSelect() == true) {
                bNotFound = true;
                for (j = 0; j < selectTagList.size(); j++) {
                    CustomTagBean tag2 = selectTagList.get(j);
                    if (tag1.getTagName().equals(tag2.getTagName())) {
                        bNotFound = false;
                        break;
                    }
                }
                if (bNotFound == true) {
                    return true;
                }
            }
        }

        return false;
    }

    private void setTagInitData() {
        // The full list restores the whole cap of four selections.
        customTagView.setMaxSelectNum(MAX_SELECT_NUM);
        customTagView.setData(allTagList);
        rlNoData.setVisibility(View.GONE);
        customTagView.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新标签，如果传递要筛选的关键字，tag都包括该关键字，则重新排列
     */
    private void refreshTags(String filter) {
        if ((allTagList != null) && (allTagList.isEmpty() == false)) {
            if (TextUtils.isEmpty(filter)) {
                setTagInitData();
            } else {
                int i, selctNum = 0;
                ArrayList<CustomTagBean> tagBeanList = new ArrayList<>();
                for (i = 0; i < allTagList.size(); i++) {
                    // The keyword match is a case-sensitive substring test on the tag name.
                    if (allTagList.get(i).getTagName().contains(filter)) {
                        tagBeanList.add(allTagList.get(i));
                    } else if (allTagList.get(i).isSelect() == true) {
                        selctNum++;
                    }
                }

                if (tagBeanList.isEmpty()) {
                    rlNoData.setVisibility(View.VISIBLE);
                    customTagView.setVisibility(View.GONE);
                } else {
                    rlNoData.setVisibility(View.GONE);
                    customTagView.setVisibility(View.VISIBLE);
                }

                // With two selected tags hidden by the keyword, only 4 - 2 = 2 more can be
                // selected among the visible tags.
                customTagView.setMaxSelectNum(MAX_SELECT_NUM - selctNum);
                customTagView.setData(tagBeanList);
            }
        }
    }

    /**
     * The selection is read from the isSelect flags on allTagList, so tags hidden by a keyword are
     * included; the order follows the server list.
     */
    private ArrayList<CustomTagBean> getSelectedTag() {
        ArrayList<CustomTagBean> selectedList = new ArrayList<>();
        if (allTagList != null) {
            int i;
            for (i = 0; i < allTagList.size(); i++) {
                if (allTagList.get(i).isSelect() == true) {
                    selectedList.add(allTagList.get(i));
                }
            }
        }

        return selectedList;
    }

}
