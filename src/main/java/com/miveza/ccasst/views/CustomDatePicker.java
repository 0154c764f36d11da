/*
 * A fresh wheel dialog is built on each call to show. The initial time is clamped into the
 * start–end span, and updateRanges then re-bounds the wheels whenever the year, month, day or hour
 * changes. Each unit is limited by the start or end only while every higher unit sits exactly on
 * that bound. The picker fields are assigned only in show, so updateRanges and getSelectedTime
 * rely on show having run first.
 */
package com.miveza.ccasst.views;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.miveza.ccasst.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：年、月、日（showSpecificTime 时加时、分）滚轮，可选范围为构造时给出的起止时间。
 * 点“确定”后以 "yyyy-MM-dd HH:mm"（不显示时分时为 "yyyy-MM-dd"）回调 ResultHandler。
 */
public class CustomDatePicker {

    /**
     * Called only from the OK button; cancelling calls nothing, and a null handler is skipped.
     */
    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT_DATE = "yyyy-MM-dd";
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar startTime;
    private final Calendar endTime;
    /**
     * Both flags are read only inside show and setRange, so changing them affects the next show.
     */
    private boolean showSpecificTime;
    private boolean isLoop;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    /**
     * @param startDate 最早可选时间，"yyyy-MM-dd HH:mm"
     * @param endDate   最晚可选时间，"yyyy-MM-dd HH:mm"
     */
    public CustomDatePicker(Context context, String startDate, String endDate, ResultHandler handler) {
        this.context = context;
        this.handler = handler;
        // A date-only string parses to midnight, and either format leaves seconds at zero; an
        // unparsable string leaves the bound null.
        this.startTime = parse(startDate, null);
        this.endTime = parse(endDate, null);
    }

    /**
     * 是否显示时、分
     */
    public void showSpecificTime(boolean show) {
        this.showSpecificTime = show;
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * 显示对话框，初始选中 time（"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"；无法解析时为当前时间，超出范围时取最近的边界）
     */
    public void show(String time) {
        // Clamping compares whole timestamps, e.g. start 2020-03-15 08:30 and time "2020-03-15
        // 08:00" select 08:30.
        Calendar selected = parse(time, Calendar.getInstance());
        if (selected.before(startTime)) selected = (Calendar) startTime.clone();
        if (selected.after(endTime)) selected = (Calendar) endTime.clone();

        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_date_picker, null);
        yearPicker = view.findViewById(R.id.np_year);
        monthPicker = view.findViewById(R.id.np_month);
        dayPicker = view.findViewById(R.id.np_day);
        hourPicker = view.findViewById(R.id.np_hour);
        minutePicker = view.findViewById(R.id.np_minute);
        // When hidden, the hour and minute wheels still hold values and feed getSelectedTime, but
        // the date-only format drops them.
        view.findViewById(R.id.ll_time).setVisibility(showSpecificTime ? View.VISIBLE : View.GONE);

        NumberPicker.Formatter twoDigits = value -> String.format(Locale.CHINA, "%02d", value);
        for (NumberPicker picker : new NumberPicker[]{monthPicker, dayPicker, hourPicker, minutePicker}) {
            picker.setFormatter(twoDigits);
        }
        // The minute wheel gets no listener because no lower unit depends on it.
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) -> updateRanges();
        for (NumberPicker picker : new NumberPicker[]{yearPicker, monthPicker, dayPicker, hourPicker}) {
            picker.setOnValueChangedListener(onChange);
        }

        // 先放宽各项范围并选中 selected，再由 updateRanges 按起止时间收紧
        setRange(yearPicker, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        setRange(monthPicker, 1, 12, selected.get(Calendar.MONTH) + 1);
        // Days open at 1..31 here, and updateRanges trims them to the real month length.
        setRange(dayPicker, 1, 31, selected.get(Calendar.DAY_OF_MONTH));
        setRange(hourPicker, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
        setRange(minutePicker, 0, 59, selected.get(Calendar.MINUTE));
        updateRanges();

        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (handler != null) handler.handle(getSelectedTime());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * 按已选的年、月、日、时收紧后面各项的范围，使所选时间不超出起止时间，日不超出当月天数
     */
    private void updateRanges() {
        int year = yearPicker.getValue();
        boolean atStart = year == startTime.get(Calendar.YEAR);
        boolean atEnd = year == endTime.get(Calendar.YEAR);
        // Example with start 2020-03-15 08:30: year 2020 gives months 3..12, month 3 gives days
        // 15..31, day 15 gives hours 8..23, and hour 8 gives minutes 30..59.
        int month = setRange(monthPicker,
                atStart ? startTime.get(Calendar.MONTH) + 1 : 1,
                atEnd ? endTime.get(Calendar.MONTH) + 1 : 12, monthPicker.getValue());

        // Once a unit leaves a bound, every lower unit opens to its full range on that side.
        atStart = atStart && month == startTime.get(Calendar.MONTH) + 1;
        atEnd = atEnd && month == endTime.get(Calendar.MONTH) + 1;
        Calendar monthStart = Calendar.getInstance();
        monthStart.clear();
        // clear() removes the current time fields, so getActualMaximum measures exactly that year
        // and month, e.g. 2020 February gives 29.
        monthStart.set(year, month - 1, 1);
        int day = setRange(dayPicker,
                atStart ? startTime.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? endTime.get(Calendar.DAY_OF_MONTH) : monthStart.getActualMaximum(Calendar.DAY_OF_MONTH), dayPicker.getValue());

        atStart = atStart && day == startTime.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && day == endTime.get(Calendar.DAY_OF_MONTH);
        int hour = setRange(hourPicker,
                atStart ? startTime.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? endTime.get(Calendar.HOUR_OF_DAY) : 23, hourPicker.getValue());

        atStart = atStart && hour == startTime.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && hour == endTime.get(Calendar.HOUR_OF_DAY);
        setRange(minutePicker,
                atStart ? startTime.get(Calendar.MINUTE) : 0,
                atEnd ? endTime.get(Calendar.MINUTE) : 59, minutePicker.getValue());
    }

    /**
     * 设定范围并把 value 限制在其中，返回最终选中的值
     */
    private int setRange(NumberPicker picker, int min, int max, int value) {
        // 先放宽到并集再收紧，避免 min > 旧 max 时 NumberPicker 抛异常
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The value is clamped into the range, e.g. day 31 with a 1..30 range becomes 30.
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(isLoop);
        // The picker's value after clamping is returned, so updateRanges bounds the next unit with
        // the value actually shown.
        return picker.getValue();
    }

    private String getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, which no wheel sets.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker.getValue(), minutePicker.getValue());
        return new SimpleDateFormat(showSpecificTime ? FORMAT_DATE_TIME : FORMAT_DATE, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"，都不符合时返回 fallback
     */
    private static Calendar parse(String time, Calendar fallback) {
        // The longer format is tried first because a full string is also accepted by the date-only
        // format, which would silently lose the time.
        for (String format : new String[]{FORMAT_DATE_TIME, FORMAT_DATE}) {
            try {
                Calendar calendar = Calendar.getInstance();
                // A null time throws NullPointerException here, which leads to the fallback just
                // like a parse failure.
                calendar.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(time));
                return calendar;
            } catch (ParseException | NullPointerException e) {
                // 试下一种格式
            }
        }
        // The fallback can be null, as it is for the constructor's bounds.
        return fallback;
    }
}
