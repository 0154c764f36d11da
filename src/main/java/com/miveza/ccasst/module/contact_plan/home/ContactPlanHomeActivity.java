package com.miveza.ccasst.module.contact_plan.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.ContactPlanHomeAdapter;
import com.miveza.ccasst.base.BaseMvpActivity;
import com.miveza.ccasst.data.entity.BaseListBean;
import com.miveza.ccasst.data.entity.ContactPlanInfoBean;
import com.miveza.ccasst.data.entity.LinkPlanInfoBean;
import com.miveza.ccasst.data.remote.error.ApiException;
import com.miveza.ccasst.event.LinkPlanDialogEvent;
import com.miveza.ccasst.event.LinkPlanEvent;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarAttr;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarDate;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarViewAdapter;
import com.miveza.ccasst.module.contact_plan.calendar.component.OnSelectDateListener;
import com.miveza.ccasst.module.contact_plan.calendar.component.Utils;
import com.miveza.ccasst.module.contact_plan.calendar.view.CalendarView;
import com.miveza.ccasst.module.contact_plan.calendar.view.MonthPager;
import com.miveza.ccasst.module.contact_plan.details.ContactPlanDetailsActivity;
import com.miveza.ccasst.module.contact_plan.search.ContactPlanSearchActivity;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.views.LoadingDialog;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Calendar home screen: a month pager on top and a list of the selected day's contact plans below.
 * Day marks come from a month-level request. The day list comes from a second request, made only
 * for a marked day.
 */
public class ContactPlanHomeActivity extends BaseMvpActivity<ContactPlanHomeContract.View,ContactPlanHomeContract.Presenter> implements ContactPlanHomeContract.View {

    @BindView(R.id.recyclerView_calendar)
    RecyclerView recyclerView;
    @BindView(R.id.calendar_view)
    MonthPager monthPager;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_commit)
    ImageView ivCommit;

    private Context mContext;

    private CalendarViewAdapter calendarAdapter;

    private CalendarDate currentDate;

    /**
     * Height of the month pager in dp; initData converts it to pixels with dip2px.
     */
    public static final int calendarViewHeight = 300;

    private OnSelectDateListener onSelectDateListener;

    private ArrayList<CalendarView> currentCalendarViews;

    private CalendarView calendarView;

    private ArrayList<LinkPlanInfoBean> dataList;

    private ContactPlanHomeAdapter adapter;

    private LoadingDialog loadingDialog;

    private TextView tvDateIndicate;

    private TextView tvNoDate;

    public static void startActivity(Context context) {
        Intent starter = new Intent(context, ContactPlanHomeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        // Registered here and unregistered in onDestroy. Both subscriber methods only re-request
        // the calendar marks.
        EventBus.getDefault().register(this);
        // Order matters. initData creates the list adapter that initListener attaches a click
        // listener to. initListener creates onSelectDateListener, which initCalendarView passes
        // into CalendarViewAdapter; built later, the adapter would get null.
        initData();
        initListener();
        initCalendarView();
        // First request uses today, since currentDate starts as a new CalendarDate.
        requestCalendarData();
    }

    private void initData() {
        monthPager.setViewHeight(AppUtils.dip2px(this, calendarViewHeight));
        currentCalendarViews = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        currentDate =new CalendarDate();
        dataList = new ArrayList<>();
        // The adapter wraps dataList itself, so results are cleared and refilled in place and then
        // notified, never swapped for a new list.
        adapter = new ContactPlanHomeAdapter(dataList);
        // tvDateIndicate is a permanent header. tvNoDate is attached only while the selected day
        // has no mark.
        tvDateIndicate = new TextView(mContext);
        tvNoDate = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,AppUtils.dip2px(mContext,20));
        tvDateIndicate.setLayoutParams(params);
        tvDateIndicate.setTextColor(getResources().getColor(R.color.calendar_indicate));
        tvDateIndicate.setTextSize(12);
        tvDateIndicate.setPadding(AppUtils.dip2px(mContext,15),0,0,0);
        tvDateIndicate.setGravity(Gravity.CENTER_VERTICAL);
        tvDateIndicate.setBackgroundColor(getResources().getColor(R.color.custom_search_bg));
        adapter.addHeaderView(tvDateIndicate);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,AppUtils.dip2px(mContext,40));
        tvNoDate.setLayoutParams(params1);
        tvNoDate.setTextSize(16);
        tvNoDate.setText(getResources().getString(R.string.contact_plan_no_data));
        tvNoDate.setGravity(Gravity.CENTER);
        tvNoDate.setBackgroundColor(getResources().getColor(R.color.white));
        adapter.bindToRecyclerView(recyclerView);
        tvTitle.setText(currentDate.getYear() + getString(R.string.year) + currentDate.getMonth() + getString(R.string.month));
        tvDateIndicate.setText(getString(R.string.today));
    }

    private void initCalendarView() {
        CustomDayView customDayView = new CustomDayView(mContext, R.layout.item_carlendar_day);
        calendarAdapter = new CalendarViewAdapter(mContext, onSelectDateListener, customDayView);
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType calendarType) {
                // Switching between month and week mode returns the plan list to its top.
                recyclerView.scrollToPosition(0);
            }
        });
        calendarAdapter.notifyDataChanged();
        initMonthPager();
    }

    private void initMonthPager() {

        monthPager.setAdapter(calendarAdapter);
        currentCalendarViews = calendarAdapter.getPagers();
        // Index 1 of the pager views is treated as the visible month before any page change. A
        // non-null calendarView makes initMarkData store marks through Utils and invalidate it,
        // instead of handing them to the adapter.
        calendarView = currentCalendarViews.get(1);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Alpha is sqrt(1 - |position|): 1 for the centred page, about 0.71 at half
                // offset, 0 at a full page away.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));

            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentCalendarViews = calendarAdapter.getPagers();
                // Pager positions map onto the reused views by modulo, e.g. position 1001 with 3
                // views gives index 2. A slot that is still null leaves the current state
                // untouched.
                if(currentCalendarViews.get(position % currentCalendarViews.size()) == null){
                    return;
                }

                calendarView = currentCalendarViews.get(position % currentCalendarViews.size());
                // The new page's seed date becomes currentDate, so the following request asks for
                // that page's month.
                currentDate = currentCalendarViews.get(position % currentCalendarViews.size()).getSeedDate();

                CalendarAttr.CalendarType type = currentCalendarViews.get(position % currentCalendarViews.size()).getCalendarType();
                if (type == CalendarAttr.CalendarType.MONTH) {
                } else {
                }
                // A page change re-requests the marks, and their success handler then queries the
                // day list. A date tap only runs queryDayList.
                refreshChangePageDate();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initListener(){
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                currentDate = date;
                refreshClickDate();
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                monthPager.selectOtherMonth(offset);
            }

            @Override
            public void onClickInWeekMode() {
                monthPager.onClickInWeekMode();
            }

        };
        ivClose.setOnClickListener(v -> finish());
        ivCommit.setOnClickListener(v -> ContactPlanSearchActivity.startActivity(mContext));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes adapter.getData(), which is dataList.
                LinkPlanInfoBean bean = (LinkPlanInfoBean) adapter.getData().get(position);
                if(bean != null){
                    ContactPlanDetailsActivity.startActivity(mContext,bean);
                }
            }
        });
    }


    /**
     * Main thread because the refresh ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  addLinkPlanEnvent(LinkPlanDialogEvent event){
        requestCalendarData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  addLinkPlanEnvent(LinkPlanEvent event){
        requestCalendarData();
    }

    /**
     * 点击某一日期刷新联系计划
     */
    private void refreshClickDate(){
        modifyViewDate();
        queryDayList();
    }

    private void refreshChangePageDate(){
        modifyViewDate();
        requestCalendarData();
    }

    /**
     * 请求联系计划
     */
    private void requestCalendarData(){
        // Date is sent as year-month-day without zero padding, the same form as the yyyy-M-d
        // pattern used in initMarkData.
        getPresenter().requestCalendarData(mCompositeDisposable,currentDate.getYear()+"-"+currentDate.getMonth()+"-"+currentDate.getDay());
    }

    /**
     * 查询联系计划
     */
    private void queryDayList(){
        HashMap<String, String> map = Utils.loadMarkData();
        // Only days present in the mark map, keyed by currentDate.toString(), cause a server
        // query. Any other day empties the list and shows the no-data header.
        if(map.containsKey(currentDate.toString())){
            // Drops the no-data header left by an earlier unmarked day before the new results
            // arrive.
            adapter.removeHeaderView(tvNoDate);
            getPresenter().queryDayList(mCompositeDisposable,currentDate.getYear()+"-"+currentDate.getMonth()+"-"+currentDate.getDay());
        }else {
            // Remove before add so repeated taps on unmarked days never stack the header twice.
            adapter.removeHeaderView(tvNoDate);
            adapter.addHeaderView(tvNoDate);
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void modifyViewDate(){
        tvTitle.setText(currentDate.getYear() + getString(R.string.year)+ currentDate.month + getString(R.string.month));
        tvDateIndicate.setText(currentDate.getMonth() + getString(R.string.month) + currentDate.day + getString(R.string.day));
    }

    /**
     * 初始化标记数据
     * @param list
     */
    private void initMarkData(List<ContactPlanInfoBean> list) {
        HashMap<String, String> map = new HashMap<>();
        // Parsing and re-formatting with yyyy-M-d strips zero padding so keys match the mark
        // lookups, e.g. month 03 and day 07 become 3 and 7. parse(String) ignores trailing text,
        // so a time part after the date is dropped.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        if(list != null){
            String time = null;
            for (ContactPlanInfoBean bean : list) {
                try {
                    Date dateTime = format.parse(bean.getTime());
                    time = format.format(dateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The value is the server's flag; CustomDayView shows a marker only where it
                // equals "1". Several entries for one day keep the last.
                map.put(time,bean.getIshaveLinkplan());
            }
        }

        if(calendarView != null) {
            //已有calendarView时直接用它刷新此月
            Utils.setMarkData(map);
            calendarView.invalidate();
        }else{
            // Before any calendar view is known, marks go through the adapter instead.
            calendarAdapter.setMarkData(map);
        }
    }

    @Override
    public void showLoading() {
        // One dialog is created and then reused. show() is called only when it is hidden, so
        // overlapping queries do not stack dialogs.
        if(loadingDialog == null){
            loadingDialog = DialogHelper.getInstance().showLoadingDialog(this,getString(R.string.loading));
        }else if(!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void stopLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    //view interface start
    @Override
    public void onRequestCalendarDataSuccess(BaseListBean<ContactPlanInfoBean> bean) {
        // A missing or empty list still goes through initMarkData, with an empty list, so the
        // previous month's marks are replaced.
        if(bean != null && bean.getList() != null && bean.getList().size() > 0 ){
            initMarkData(bean.getList());
        }else {
            initMarkData(new ArrayList<ContactPlanInfoBean>());
        }
        // The day list is re-evaluated only after the new marks are in place, because queryDayList
        // reads them.
        queryDayList();
    }
    @Override
    public void onRequestCalendarDataFailed(ApiException e) {
        ToastUtils.showToast(mContext,e.message);
        stopLoading();
    }
    @Override
    public void onRequestCurrentContactPlanSuccess(BaseListBean<LinkPlanInfoBean> bean) {
        // A non-empty response replaces the list contents; an empty one clears the previous day's.
        if(bean != null && bean.getList() != null && bean.getList().size() > 0) {
            getFormatDate(bean.getList());
            dataList.clear();
            dataList.addAll(bean.getList());
            adapter.notifyDataSetChanged();
        }else {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rewrites each pushtime in place into yyyy-MM-dd HH:mm form before display. An entry whose
     * conversion throws keeps its original text.
     */
    private void getFormatDate(List<LinkPlanInfoBean> list) {
        if(list != null){
            for(int i = 0; i<list.size(); i++){
                try {
                    Date date = TimeUtils.string2Date(list.get(i).getPushtime());
                    list.get(i).setPushtime(TimeUtils.date2String(date,new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA)));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestCurrentContactPlanFailed(ApiException e) {

    }

    //view interface end

    @Override
    public ContactPlanHomeContract.Presenter createPresenter() {
        return new ContactPlanHomePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_contact_plan_home;
    }
}
