// Replacement for Android-PickerView's TimePickerView: a dialog of the framework's own DatePicker (and TimePicker for Type.ALL) answering the listener with the chosen Date.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type {
        ALL,
        YEAR_MONTH_DAY,
        YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final Calendar time = Calendar.getInstance();
    private boolean cancelable = true;
    private int startYear;
    private int endYear;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
    }

    /**
     * The flag is ignored in this stub, whereas Android-PickerView's TimePickerView passes it to
     * its wheels so that scrolling past the last value wraps round to the first.
     */
    public void setCyclic(boolean cyclic) {
        // the framework's spinners choose their own wrapping
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context, null, 0, 0);
        datePicker.setCalendarViewShown(false);
        if (startYear > 0) {
            Calendar min = Calendar.getInstance();
            min.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
            datePicker.setMinDate(min.getTimeInMillis());
        }
        if (endYear >= startYear && endYear > 0) {
            Calendar max = Calendar.getInstance();
            max.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
            datePicker.setMaxDate(max.getTimeInMillis());
        }
        datePicker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH), null);
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        if (type == Type.YEAR_MONTH && dayId != 0) {
            View day = datePicker.findViewById(dayId);
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
        layout.addView(datePicker);
        final TimePicker timePicker = type == Type.ALL ? new TimePicker(context, null, 0, 0) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
            layout.addView(timePicker);
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        int day = type == Type.YEAR_MONTH ? 1 : datePicker.getDayOfMonth();
                        int hour = timePicker != null ? timePicker.getCurrentHour() : 0;
                        int minute = timePicker != null ? timePicker.getCurrentMinute() : 0;
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), day, hour, minute, 0);
                        time.setTime(chosen.getTime());
                        if (listener != null) {
                            listener.onTimeSelect(chosen.getTime());
                        }
                    }
                })
                .show();
    }
}
