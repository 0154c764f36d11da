package com.miveza.ccasst.module.contact_plan.calendar.component;

/**
 * 日历点击回调。
 */
public interface OnSelectDateListener {

    /**
     * 选中了本页的某一天（周模式下也包括前后月份的日子）
     */
    void onSelectDate(CalendarDate date);

    /**
     * 月模式下点了前（offset = -1）或后（offset = 1）一个月补位的日子，应翻到那一页；翻到的页已选中该日。
     */
    void onSelectOtherMonth(int offset);

    /**
     * 周模式下点了某一天，在 onSelectDate 之后调用
     */
    void onClickInWeekMode();
}
