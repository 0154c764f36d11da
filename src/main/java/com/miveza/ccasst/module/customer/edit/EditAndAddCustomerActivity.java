/*
 * Runs one screen for creating a customer or editing an existing one, chosen by the "type" extra.
 * initView fills the form from the intent extras and the current user, asks the presenter for the
 * custom field definitions, then wires the listeners. On submit the form is checked field by
 * field, the phones are padded into six slots, and the custom fields are turned into JSON. The
 * result goes to the presenter's add or update call. The presenter reports back through the View
 * callbacks, which show a toast, post EventBus events and close the screen. Contact picks arrive
 * as EventBus events, and seat picks arrive through onActivityResult.
 */
package com.miveza.ccasst.module.customer.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.SelfDefineAdapter;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.CustomerInfoBean;
import com.miveza.ccasst.data.entity.Result;
import com.miveza.ccasst.data.entity.SelfDefineInfoBean;
import com.miveza.ccasst.data.entity.SelfSaveInfoBean;
import com.miveza.ccasst.data.model.Contact;
import com.miveza.ccasst.data.model.OmniBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.CallEditCustomerEvent;
import com.miveza.ccasst.event.EditCustomEvent;
import com.miveza.ccasst.event.UpdateCustomerEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.module.contact_plan.ContactPlanAlert;
import com.miveza.ccasst.utils.SelectUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.miveza.ccasst.views.PhoneEditView;
import com.miveza.ccasst.views.ReboundScrollView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the View of the add/edit contract. The fields below are shared state that initData, the
 * event handlers and the submit path all read and write.
 */
public class EditAndAddCustomerActivity extends BaseMvpActivity<EditAndAddCustomerContract.View, EditAndAddCustomerContract.Presenter> implements EditAndAddCustomerContract.View {

    /**
     * 跳转编辑客户页面
     *
     * @param context    上下文
     * @param type       类型
     * @param customInfo 客户信息
     * @param phone      电话
     */
    public static void startActivity(Context context, int type, CustomerInfoBean customInfo, String phone, boolean isCallAdd) {
        // The edit variant also puts the customer under "custom", which initData reads only when
        // type is EDIT_CUSTOMER.
        Intent intent = new Intent(context, EditAndAddCustomerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("custom", customInfo);
        bundle.putString("phone", phone);
        bundle.putBoolean("isCallAdd", isCallAdd);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转新增页面
     *
     * @param context 上下文
     * @param type    类型
     * @param phone   电话
     */
    public static void startActivity(Context context, int type, String phone, boolean isCallAdd) {
        // Puts no "custom" extra, so the custom field stays null until submit creates a new
        // CustomerInfoBean.
        Intent intent = new Intent(context, EditAndAddCustomerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("phone", phone);
        bundle.putBoolean("isCallAdd", isCallAdd);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    EditText etCustomName;
    RadioButton rbCustomMan;
    RadioButton rbCustomFemale;
    RadioGroup rpCustomSex;
    EditText etCustomCompanyName;
    EditText etCustomCompanyAddress;
    TextView tvCustomSeat;
    TextView tvCustomSeatSelect;
    RelativeLayout rlOmi;
    View vOmi;
    TextView tvSelectPerson;
    View vSelectPerson;
    ReboundScrollView reboundScrollView;
    PhoneEditView phoneEditView;
    RecyclerView recyclerView;

    /**
     * The seat's phone and name. Submit needs a non-empty phone here. It comes from the current
     * user in new mode, from the customer in edit mode, or from the seat picker result.
     */
    private String operatorPhone = "";
    private String operatorName = "";
    private boolean isCallAdd;

    // 新增编辑客户类型  新增/编辑
    public static final int NEW_CUSTOMER = 0;
    public static final int EDIT_CUSTOMER = 1;

    // 跳转返回值标志
    private static final int CODE_SELECT_OMNI = 0x65;

    /**
     * Set only in edit mode and sent with updateCustomer so the server knows which record to
     * change.
     */
    private String customerUuid;
    /**
     * Uses "1" for man and "0" for female, matching the radio listener and setEditData.
     */
    private String gender = "";
    private Context mContext;
    private String newPhone = "";

    private LoadingDialog loadingDialog;

    /**
     * Holds NEW_CUSTOMER or EDIT_CUSTOMER. It picks the title, how the form is filled, how custom
     * fields are merged and which presenter call submit makes.
     */
    private int type;

    //自定义字段
    private List<SelfDefineInfoBean> selfDefineData;
    /**
     * selectBean and tvUserDefine hold the radio row whose picker is open, so the picker callback
     * can write into them. defineData holds that row's options.
     */
    private SelfDefineInfoBean selectBean;
    private ArrayList<String> defineData;
    private SelfDefineAdapter selfDefineAdapter;

    public static final String SELF_DEFINE_TYPE_TEXT = "text";
    public static final String SELF_DEFINE_TYPE_RADIO = "radio";

    private TextView tvUserDefine;

    /**
     * Guards against double submit. The click handler clears it, and every validation failure and
     * request failure sets it back. Success does not reset it because the screen finishes.
     */
    private boolean isCanCommit = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        // Registers for the Contact event handled below. onDestroy unregisters it.
        EventBus.getDefault().register(mContext);
        tvCommit.setVisibility(View.VISIBLE);
        tvCommit.setText(getResources().getString(R.string.custom_edit_submit));

        // Order matters. initData sets type and custom before the query result arrives and reads
        // them. It also creates selfDefineAdapter, which setListener uses.
        initData();

        queryCustomerItems();

        setListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        defineData = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If the extras lack "type", getInt returns 0, so the screen falls back to
            // NEW_CUSTOMER.
            type = extras.getInt("type");
        }
        //自定义信息中
        selfDefineData = new ArrayList<>();
        // The adapter gets the same list object that submit later reads. The query callbacks
        // refill it with clear and addAll instead of replacing it.
        selfDefineAdapter = new SelfDefineAdapter(selfDefineData);
        selfDefineAdapter.bindToRecyclerView(recyclerView);
        //如果是直拨号用户, 不需要显示OMI选择
        if (UserUtils.getInstance().isLNOrDIDNumber()) {
            rlOmi.setVisibility(View.GONE);
            vOmi.setVisibility(View.GONE);
        } else { //否则显示
            rlOmi.setVisibility(View.VISIBLE);
            vOmi.setVisibility(View.VISIBLE);
        }
        switch (type) {
            case NEW_CUSTOMER:
                tvTitle.setText(R.string.new_add_custom);
                //电话号码 发起呼叫者的号码

                if (extras != null) {
                    if (extras.containsKey("phone")) {
                        newPhone = extras.getString("phone", "");
                    }
                    if (extras.containsKey("isCallAdd")) {
                        isCallAdd = extras.getBoolean("isCallAdd");
                    }
                }

                // A new customer starts as man, with gender set to match the checked radio.
                gender = "1";
                //设置性别为男
                rbCustomMan.setChecked(true);
                //新增客户, 坐席信息默认为发起通话的用户的信息
                operatorName = UserUtils.getInstance().getName();
                // The seat defaults to the logged-in user. This is why operatorPhone is already
                // set and the seat check in submit passes without a pick.
                operatorPhone = UserUtils.getInstance().getAccount();
                tvCustomSeat.setText(operatorName);

                // The list always holds one entry. With no phone passed in, that entry is an empty
                // string, which shows as one blank phone field.
                List<String> phones = new ArrayList<>();
                phones.add(newPhone);

                // The choose-contact entry is shown only when no calling number came in. A contact
                // pick can then fill the name and phones.
                if (TextUtils.isEmpty(newPhone)) {
                    vSelectPerson.setVisibility(View.VISIBLE);
                    tvSelectPerson.setVisibility(View.VISIBLE);
                } else {
                    vSelectPerson.setVisibility(View.GONE);
                    tvSelectPerson.setVisibility(View.GONE);
                }
                // At most six numbers go to the phone view, matching the six phone slots sent on
                // submit.
                if (phones.size() > 6) {
                    phoneEditView.setData(phones.subList(0, 6));
                } else {
                    phoneEditView.setData(phones);
                }

                break;
            case EDIT_CUSTOMER:
                tvTitle.setText(R.string.edit_custom);
                vSelectPerson.setVisibility(View.GONE);
                tvSelectPerson.setVisibility(View.GONE);

                if (extras != null && extras.containsKey("phone")) {
                    newPhone = extras.getString("phone", "");
                }
                if (extras != null && extras.containsKey("isCallAdd")) {
                    isCallAdd = extras.getBoolean("isCallAdd");
                }
                if (extras != null && extras.containsKey("custom")) {
                    custom = (CustomerInfoBean) extras.getSerializable("custom");
                    if (custom != null) {
                        customerUuid = custom.getCustomerUuid();
                        // newPhone is handed to the customer's phone list before that list is
                        // shown, so the number from the call is offered along with the stored
                        // ones.
                        custom.addPhone_list(newPhone);

                        //填充编辑客户数据.
                        setEditData(custom);

                        // Capped at six entries, the same as in new mode.
                        List<String> phoneList = custom.getPhone_list();
                        if (phoneList.size() > 6) {
                            phoneEditView.setData(phoneList.subList(0, 6));
                        } else {
                            phoneEditView.setData(phoneList);
                        }

                        //填充自定义信息数据在查询接口之后调用
                    }
                }
                break;

        }
    }

    /**
     * Runs on the main thread when a Contact is posted. A non-empty name replaces the customer
     * name and puts the cursor at its end. A non-null phone list replaces the phone view with up
     * to six numbers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Contact event) {
        if (event != null) {
            String name = event.getName();
            if (name != null && name.length() > 0) {
                etCustomName.setText(name);
                etCustomName.setSelection(name.length());
            }
            List<String> cellPhones = event.getCellPhone();

            if (cellPhones != null) {
                if (cellPhones.size() > 6) {
                    phoneEditView.setData(cellPhones.subList(0, 6));
                } else {
                    phoneEditView.setData(cellPhones);
                }
            }
        }
    }

    /**
     * Null in new mode until submit. Submit writes the form into it, and the success callbacks
     * post it in UpdateCustomerEvent.
     */
    private CustomerInfoBean custom;

    /**
     * Copies the stored fields into the form and takes over the customer's seat, replacing the
     * defaults.
     */
    private void setEditData(CustomerInfoBean customer) {
        if (customer == null) return;
        etCustomName.setText(customer.getName());
        etCustomCompanyName.setText(customer.getCompany());
        etCustomCompanyAddress.setText(customer.getLocation());
        tvCustomSeat.setText(customer.getOperatorName());
        operatorPhone = customer.getOperatorPhone();
        operatorName = customer.getOperatorName();
        // Reads the custom field, which is the same object initData passes in.
        gender = custom.getGender();
        // Any value other than "1" or "0" checks the man button. setListener has not run yet, so
        // these setChecked calls do not trigger the listener, and gender keeps the stored value.
        switch (gender) {
            case "1":
                rbCustomMan.setChecked(true);
                break;
            case "0":
                rbCustomFemale.setChecked(true);
                break;
            default:
                rbCustomMan.setChecked(true);
                break;
        }
    }

    private void setListener() {
        // Keeps gender in step with the radio group after the form is filled.
        rpCustomSex.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == rbCustomMan.getId()) {
                gender = "1";
            } else if (checkedId == rbCustomFemale.getId()) {
                gender = "0";
            }
        });
        tvCommit.setOnClickListener(v -> {
            if (isCanCommit) {
                isCanCommit = false;
                addAndEditCustomInfo();
            }
        });
        //自定义选项设置
        selfDefineAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int itemType = adapter.getItemViewType(position);
            if (SelfDefineAdapter.TYPE_RADIO == itemType) {
                selectBean = (SelfDefineInfoBean) adapter.getData().get(position);
                tvUserDefine = (TextView) adapter.getViewByPosition(position, R.id.tv_self_type_two_content);
                // The definition's value holds the options separated by commas, so "A,B,C" gives
                // three choices. Only the whole string is trimmed, so "A, B" gives "A" and " B".
                String[] split = selectBean.getValue().trim().split(",");
                defineData.clear();
                Collections.addAll(defineData, split);
                // The row's current checked value is passed in as the picker's starting choice.
                OptionsPickerView pickerView = SelectUtils.selectDefine(mContext, defineData, selectBean.getCheckedValue());
                // option1 is an index into defineData. Saving the choice in
                // selectBean.checkedValue is what submit later serializes. Setting the TextView
                // only updates the screen.
                pickerView.setOnoptionsSelectListener((option1, option2, options3) -> {
                    String checked = defineData.get(option1);
                    tvUserDefine.setText(checked);
                    selectBean.setCheckedValue(checked);
                });
                pickerView.show();
            }
        });
    }

    @Override
    protected void leftClickListener() {
        showExitHint();
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    /**
     * 新增与编辑用户信息
     */
    private void addAndEditCustomInfo() {
        // Checks run in order: name, seat phone, company, address, then phones inside
        // addOrUpdateCustomer. The first failure shows its toast, re-enables submit and stops.
        String name = etCustomName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.customer_name_not_empty));
            isCanCommit = true;
            return;
        } else {
            LogUtils.i("name = " + name);
        }
        if (TextUtils.isEmpty(operatorPhone)) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.customer_omi));
            isCanCommit = true;
            return;
        }

        String companyName = etCustomCompanyName.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.customer_company_name_not_empty));
            isCanCommit = true;
            return;
        }
        String companyAddress = etCustomCompanyAddress.getText().toString().trim();
        if (TextUtils.isEmpty(companyAddress)) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.customer_company_address_not_empty));
            isCanCommit = true;
            return;
        }
        addOrUpdateCustomer(name, gender, operatorPhone, companyName, companyAddress);
    }

    /**
     * add or update
     */
    private void addOrUpdateCustomer(String name, String gender, String phone, String company, String address) {
        // At least one phone must be non-empty.
        List<String> phoneList = phoneEditView.getPhoneNumber();
        if (!isPhoneFull(phoneList)) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.not_empty_phone));
            isCanCommit = true;
            return;
        }
        // 补全电话号码到 6 位
        String[] phoneNumbers = {"", "", "", "", "", ""};
        if (phoneList.size() <= 6) {
            for (int j = 0; j < phoneList.size(); j++) {
                phoneNumbers[j] = phoneList.get(j);
            }
        }
        //自定义字段格式遍历如下
        String defineJson = "";
        if (selfDefineData != null) {
            SelfSaveInfoBean selfSaveInfoBean;
            List<SelfSaveInfoBean> selfSaveList = new ArrayList<>();
            for (int i = 0; i < selfDefineData.size(); i++) {
                selfSaveInfoBean = new SelfSaveInfoBean();
                SelfDefineInfoBean selfDefineInfo = selfDefineData.get(i);
                // This local type is the field kind ("text" or "radio"). Inside the loop it hides
                // the activity's type field.
                String type = selfDefineInfo.getType();
                selfSaveInfoBean.setName(selfDefineInfo.getName());
                selfSaveInfoBean.setType(type);

                selfSaveInfoBean.setValue(selfDefineInfo.getValue());

                if (SELF_DEFINE_TYPE_RADIO.equals(type)) {
                    if (TextUtils.isEmpty(selfDefineInfo.getCheckedValue())) {
                        selfSaveInfoBean.setCheckedValue("");
                    } else {
                        selfSaveInfoBean.setCheckedValue(selfDefineInfo.getCheckedValue());
                    }
                } else {
                    selfSaveInfoBean.setCheckedValue("");
                }
                selfSaveList.add(selfSaveInfoBean);
            }
            Gson gson = new Gson();
            defineJson = gson.toJson(selfSaveList);
        }
        // In new mode this creates the bean so onAddLoadSuccess has something to fill with the
        // server's uuid and post.
        if (custom == null) {
            custom = new CustomerInfoBean();
        }
        custom.setName(name);
        custom.setGender(gender);
        custom.setOperatorPhone(phone);
        custom.setCompany(company);
        custom.setLocation(address);
        custom.setPhone1(phoneNumbers[0]);
        custom.setPhone2(phoneNumbers[1]);
        custom.setPhone3(phoneNumbers[2]);
        custom.setPhone4(phoneNumbers[3]);
        custom.setPhone5(phoneNumbers[4]);
        custom.setPhone6(phoneNumbers[5]);
        custom.setSelfdefineditem(defineJson);
        // New mode sends no uuid. Edit mode sends customerUuid taken from the passed customer.
        if (type == NEW_CUSTOMER) {
            getPresenter().addCustomer(mCompositeDisposable, name, gender, phone, company, address, phoneNumbers[0], phoneNumbers[1], phoneNumbers[2], phoneNumbers[3], phoneNumbers[4], phoneNumbers[5], defineJson);
        } else {
            getPresenter().updateCustomer(mCompositeDisposable, customerUuid, name, gender, phone, company, address, phoneNumbers[0], phoneNumbers[1], phoneNumbers[2], phoneNumbers[3], phoneNumbers[4], phoneNumbers[5], defineJson);
        }
    }

    /**
     * 判断电话不为空
     *
     * @param phoneList p
     * @return 至少有一个非空电话时为 true
     */
    private boolean isPhoneFull(List<String> phoneList) {
        // Returns true as soon as any entry is non-empty, so ["", "123"] gives true. A null list,
        // an empty list or a list of blanks gives false.
        if (phoneList != null && phoneList.size() > 0) {
            for (String phone : phoneList) {
                if (!TextUtils.isEmpty(phone)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showLoading() {
        // The dialog is created once and then shown again on later calls if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.getInstance().showLoadingDialog(this, getString(R.string.loading));
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void stopLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onAddLoadSuccess(CustomerInfoBean customerInfoBean) {
        ToastUtils.showToast(getApplicationContext(), R.string.edit_custom_success);
        custom.setCustomerUuid(customerInfoBean.getCustomerUuid());
        EventBus.getDefault().post(new UpdateCustomerEvent(custom));
        finish();
    }

    @Override
    public void onUpdateCustomerSuccess(Result result) {
        ToastUtils.showToast(this, R.string.edit_custom_success);
        EventBus.getDefault().post(new UpdateCustomerEvent(custom));
        if (type == EDIT_CUSTOMER) {
            //重置通话中操作客户的标志
            SPUtils.getInstance().put("isCallingOperateCustomer", false);
            // When the seat is no longer the logged-in account, the contact plans are queried
            // again.
            if (!operatorPhone.equals(UserUtils.getInstance().getAccount())) {
                ContactPlanAlert.getInstance().queryAllEffectLinkPlan(mCompositeDisposable);
            }
            // isCallAdd picks which event is posted: CallEditCustomerEvent for a call-started
            // edit, otherwise EditCustomEvent.
            if (isCallAdd) {
                EventBus.getDefault().post(new CallEditCustomerEvent());
            } else {
                EventBus.getDefault().post(new EditCustomEvent());
            }

        }

        finish();
    }

    @Override
    public void onAddLoadFailed(ApiException e) {
        ToastUtils.showToast(this, e.message);
        isCanCommit = true;
        stopLoading();
    }

    @Override
    public void onUpdateCustomerFailed(ApiException e) {
        ToastUtils.showToast(this, e.message);
        isCanCommit = true;
        stopLoading();
    }

    @Override
    public void onQuerySelfItemsSuccess(BaseListBean<SelfDefineInfoBean> body) {
        if (body == null || body.getList() == null || body.getList().size() <= 0) {
            return;
        }

        SelfDefineInfoBean info;

        List<SelfDefineInfoBean> datas = body.getList();

        for (int i = 0; i < datas.size(); i++) {
            info = datas.get(i);
            if (SELF_DEFINE_TYPE_TEXT.equals(info.getType())) {
                info.setItemType(SelfDefineAdapter.TYPE_TEXT);
            } else if (SELF_DEFINE_TYPE_RADIO.equals(info.getType())) {
                info.setItemType(SelfDefineAdapter.TYPE_RADIO);
            }
        }
        // Edit mode merges the customer's saved values into the fresh definitions first. New mode
        // shows the definitions as they are.
        if (type == EDIT_CUSTOMER) {
            setEditDefineData(body.getList());
        } else {
            selfDefineData.clear();
            selfDefineData.addAll(body.getList());
            selfDefineAdapter.setNewData(body.getList());
        }
    }

    /**
     * The server definitions stay the base, and the saved JSON only adds values to them. Saved
     * entries are rebuilt as SelfDefineInfoBean so they can be compared field by field.
     */
    private void setEditDefineData(List<SelfDefineInfoBean> data) {
        String selfdefineditem = custom.getSelfdefineditem();

        List<SelfSaveInfoBean> saveInfo = null;
        if (!TextUtils.isEmpty(selfdefineditem)) {
            Gson gson = new Gson();
            try {
                // If parsing throws, saveInfo stays null and the definitions are shown without
                // saved values.
                saveInfo = gson.fromJson(selfdefineditem, new TypeToken<List<SelfSaveInfoBean>>() {
                }.getType());
            } catch (Exception e) {

            }

            if (saveInfo != null && saveInfo.size() > 0) {
                List<SelfDefineInfoBean> defineInfo = new ArrayList<>();
                for (SelfSaveInfoBean bean : saveInfo) {
                    SelfDefineInfoBean selfDefineInfoBean = new SelfDefineInfoBean();
                    selfDefineInfoBean.setName(bean.getName());
                    selfDefineInfoBean.setValue(bean.getValue());
                    selfDefineInfoBean.setType(bean.getType());
                    if (SELF_DEFINE_TYPE_TEXT.equals(bean.getType())) {
                        selfDefineInfoBean.setItemType(SelfDefineAdapter.TYPE_TEXT);
                    } else if (SELF_DEFINE_TYPE_RADIO.equals(bean.getType())) {
                        selfDefineInfoBean.setItemType(SelfDefineAdapter.TYPE_RADIO);
                        selfDefineInfoBean.setCheckedValue(bean.getCheckedValue());
                    }
                    defineInfo.add(selfDefineInfoBean);
                }
                // A saved entry fits a definition when both type and name are equal. For example,
                // the definition radio "Level" with value "A,B,C" and the saved radio "Level" with
                // checked "B" show options A, B, C with B picked. For text fields the saved value
                // also replaces the definition's value.
                for (int i = 0; i < data.size(); i++) {
                    for (int j = 0; j < defineInfo.size(); j++) {
                        if (data.get(i).getType().equals(defineInfo.get(j).getType()) && data.get(i).getName().equals(defineInfo.get(j).getName())) {
                            data.get(i).setCheckedValue(defineInfo.get(j).getCheckedValue());
                            if (SELF_DEFINE_TYPE_TEXT.equals(defineInfo.get(j).getType())) {
                                data.get(i).setValue(defineInfo.get(j).getValue());
                            }

                        }
                    }
                }
            }
        }

        // The same list object is refilled, so submit reads the merged values.
        selfDefineData.clear();
        selfDefineData.addAll(data);
        selfDefineAdapter.setNewData(data);
    }

    /**
     * Errors are ignored. The custom field section stays empty.
     */
    @Override
    public void onQuerySelfItemsFailed(ApiException e) {

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_edit_or_add_custom;
    }

    @Override
    public EditAndAddCustomerContract.Presenter createPresenter() {
        return new EditAndAddCustomerPresenter();
    }

    /**
     * 查询自定义字段接口
     */
    public void queryCustomerItems() {
        // The result arrives in onQuerySelfItemsSuccess or onQuerySelfItemsFailed.
        getPresenter().queryCustomerItems(mCompositeDisposable);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击事件
     *
     * @param view v
     */
    public void onViewClicked(View view) {
        // The seat picker opens with the current seat phone. If that is empty, it uses the
        // customer's seat phone, and with no customer it uses the logged-in account.
        switch (view.getId()) {
            case R.id.tv_custom_edit_select_person:
                //选择联系人
                EditAndAddCustomerChooseContactsActivity.startActivity(this);
                break;
            case R.id.tv_custom_edit_select_seat:
                //选择坐席
                String omniPhone = "";
                if (!TextUtils.isEmpty(operatorPhone)) {
                    omniPhone = operatorPhone;
                } else {
                    if (custom != null) {
                        omniPhone = custom.getOperatorPhone();
                    } else {
                        omniPhone = UserUtils.getInstance().getAccount();
                    }
                }
                // Uses CODE_SELECT_OMNI so onActivityResult can tell which result came back.
                OmniSelectActivity.startActivity(this, CODE_SELECT_OMNI, omniPhone);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showExitHint();
    }

    /**
     * Both back and the title's left button ask for confirmation. Confirming finishes the screen
     * and drops any unsaved edits.
     */
    private void showExitHint() {
        DialogHelper.getInstance().showDialog(this, null,
                0, R.string.edit_customer, R.string.confirm, R.string.cancel,
                () -> finish(), null, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. A seat pick replaces operatorName and
        // operatorPhone, and submit then sends this new phone.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_SELECT_OMNI://选择OMNI
                    OmniBean omniItemInfo = data.getParcelableExtra("result_omni_item");
                    operatorName = omniItemInfo.getName();
                    operatorPhone = omniItemInfo.getPhone();
                    tvCustomSeat.setText(operatorName);
                    break;
            }

        }
    }
}
