/*
 * Shows one month as a seven-column grid through a CalendarAdapter, the month being jumpMonth
 * months from a base year and month. Tapping a cell stores it as the adapter's selected position
 * and passes the position and its DateBean to the OnCalendarClickListener. getCurrentDay and
 * getCurrentMonth format the date at that stored position. The selection and event days live in
 * the adapter, so when setMonth replaces it, the new adapter starts from its own state.
 */
package com.cytenor.anterroom.project.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cytenor.anterroom.project.calendar.adapter.CalendarAdapter;
import com.cytenor.anterroom.project.calendar.utils.DateBean;
import com.cytenor.anterroom.project.calendar.utils.OtherUtils;

import java.util.Calendar;
import java.util.List;

public class CalendarView extends GridView {

    private CalendarAdapter calendarAdapter;

    private OnCalendarClickListener onCalendarClickListener;

    private int jumpMonth;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar calendar = Calendar.getInstance();
        // Views built from XML show the current month with no offset.
        init(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    public CalendarView(Context context, int jumpMonth, int year, int month) {
        super(context);
        init(jumpMonth, year, month);
    }

    private void init(int jumpMonth, int year, int month) {
        setNumColumns(7);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setVerticalScrollBarEnabled(false);
        // A transparent selector hides the grid's default press highlight.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setMonth(jumpMonth, year, month);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                calendarAdapter.setFirstDatePosition(position);
                if (onCalendarClickListener != null) {
                    onCalendarClickListener.onCalendarClick(position, calendarAdapter.getDateBeans()[position]);
                }
            }
        });
    }

    public void setMonth(int jumpMonth, int year, int month) {
        // Only jumpMonth is compared, so the same offset keeps the old adapter even when the year
        // or month differ.
        if (calendarAdapter != null && this.jumpMonth == jumpMonth) {
            return;
        }
        this.jumpMonth = jumpMonth;
        calendarAdapter = new CalendarAdapter(getContext(), jumpMonth, year, month);
        setAdapter(calendarAdapter);
    }

    public CalendarAdapter getCalendarAdapter() {
        return calendarAdapter;
    }

    public int getFirstDataPosition() {
        return calendarAdapter.getFirstDatePosition();
    }

    public void initFirstDayPosition(int position) {
        // Negative positions are raised to 0; there is no upper bound here.
        if (position < 0) {
            position = 0;
        }
        calendarAdapter.setFirstDatePosition(position);
    }

    public String getCurrentDay() {
        return OtherUtils.formatDate(getSelectedDateBean().getDate());
    }

    public String getCurrentMonth() {
        return OtherUtils.formatMonth(getSelectedDateBean().getDate());
    }

    private DateBean getSelectedDateBean() {
        // Relies on the stored position lying inside the adapter's dateBeans array.
        return calendarAdapter.getDateBeans()[calendarAdapter.getFirstDatePosition()];
    }

    public void setEventDays(List<String> eventDays) {
        calendarAdapter.setDateList(eventDays);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    public interface OnCalendarClickListener {
        void onCalendarClick(int position, DateBean dateBean);
    }
}
