/*
 * Renders one calendar day cell. On each refresh it sets the day number and lunar text, picks
 * colours for the selected, neighbouring-month or other state, and shows a marker from the shared
 * mark map. copy() builds a fresh cell from the same layout, so every cell reads the map through
 * Utils.loadMarkData when it is drawn. Marker changes therefore appear only after the owning view
 * is redrawn.
 */
package com.miveza.ccasst.module.contact_plan.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.module.contact_plan.calendar.component.CalendarDate;
import com.miveza.ccasst.module.contact_plan.calendar.component.IDayRenderer;
import com.miveza.ccasst.module.contact_plan.calendar.component.LunarCalendar;
import com.miveza.ccasst.module.contact_plan.calendar.component.State;
import com.miveza.ccasst.module.contact_plan.calendar.component.Utils;
import com.miveza.ccasst.module.contact_plan.calendar.view.DayView;

import java.util.HashMap;

public class CustomDayView extends DayView {
    private final CalendarDate today;
    private TextView dateTv;
    private TextView tvLunarDay;
    private ImageView marker;
    private LinearLayout llDate;
    private View selectedBackground;
    private LunarCalendar lunarCalendar;

    /**
     * The layout must contain date, tv_lunarDay, maker, ll_date and selected_background, because
     * each is looked up here and used on every refresh.
     */
    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.today = new CalendarDate();
        dateTv = findViewById(R.id.date);
        tvLunarDay = findViewById(R.id.tv_lunarDay);
        marker = findViewById(R.id.maker);
        llDate = findViewById(R.id.ll_date);
        selectedBackground = findViewById(R.id.selected_background);
        lunarCalendar = new LunarCalendar();
    }

    @Override
    public void refreshContent() {
        // The day and its state come from the DayView base, and all three renderers run before the
        // base refresh.
        State state = day.getState();
        renderToday(day.getDate(), state);
        renderSelect(state);
        renderMarker(day.getDate(), state);
        super.refreshContent();
    }

    @Override
    public IDayRenderer copy() {
        // Each cell the calendar needs is a new instance with the same context and layout.
        return new CustomDayView(context, layoutResource);
    }

    private void renderMarker(CalendarDate date, State state) {
        HashMap<String, String> map = Utils.loadMarkData();
        // The marker shows only when the date has a key, the day belongs to the shown month or is
        // selected, and the flag is "1"; days of neighbouring months never show it.
        if (map.containsKey(date.toString()) && (state == State.CURRENT_MONTH|| state == State.SELECT)
                && "1".equals(map.get(date.toString()))) {
            marker.setVisibility(View.VISIBLE);
        } else marker.setVisibility(View.GONE);
    }

    private void renderSelect(State state) {
        // The selected day shows its background and uses white for both texts.
        if (state == State.SELECT) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateTv.setTextColor(Color.WHITE);
            tvLunarDay.setTextColor(Color.WHITE);
            llDate.setVisibility(View.VISIBLE);
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
            tvLunarDay.setTextColor(Color.parseColor("#888888"));
            llDate.setVisibility(View.VISIBLE);
        } else {
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#111111"));
            tvLunarDay.setTextColor(Color.parseColor("#888888"));
            llDate.setVisibility(View.VISIBLE);
        }
    }

    private void renderToday(CalendarDate date, State state) {
        // A null date leaves the previous text in place.
        if (date != null) {
            dateTv.setText("" + date.day);
            // The lunar text is computed from the same year, month and day shown in the day
            // number.
            String lunarDay = lunarCalendar.getLunarDate(
                    date.year, date.month, date.day, false);
            tvLunarDay.setText(lunarDay);
        }
    }
}
