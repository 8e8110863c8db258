/*
 * Each wheel's position stands for a value: the year is START_YEAR plus its index, the month index
 * is passed to Calendar as its month (0 for January), the day is its index plus one, and hour and
 * minute are the index itself. Choosing a year or month rebuilds the day wheel to that month's
 * length, keeping the chosen day where it still fits. setTime moves the wheels to a Date, and the
 * constructor starts them at the current time. Submit turns the positions back into a Date through
 * Calendar, and BasePickerView shows and dismisses the panel.
 */
package com.evtemex.aipai.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.view.pickerview.adapter.ArrayWheelAdapter;
import com.evtemex.aipai.view.pickerview.lib.WheelView;
import com.evtemex.aipai.view.pickerview.view.BasePickerView;
import com.evtemex.aipai.view.pickerview.view.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker: wheels for year, month and day, plus hour and minute for Type.ALL.
 * Submit hands the chosen time to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {
    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    /**
     * START_YEAR is also the offset between year and year index: 2024 sits at index 124.
     */
    private static final int START_YEAR = 1900, END_YEAR = 2100;
    private final Type type;
    private final WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute;
    private final View btnSubmit;
    private final TextView tvTitle;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        wvYear = wheel(R.id.year, START_YEAR, END_YEAR, R.string.pickerview_year);
        wvMonth = wheel(R.id.month, 1, 12, R.string.pickerview_month);
        wvDay = wheel(R.id.day, 1, 31, R.string.pickerview_day);
        wvHour = wheel(R.id.hour, 0, 23, R.string.pickerview_hours);
        wvMinute = wheel(R.id.min, 0, 59, R.string.pickerview_minutes);
        // The hidden wheels keep their positions, but onClick reads them only for Type.ALL.
        if (type == Type.YEAR_MONTH_DAY) {
            wvHour.setVisibility(View.GONE);
            wvMinute.setVisibility(View.GONE);
        }
        // The day wheel follows the length of the chosen month.
        OnItemSelectedListener monthChanged = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wvYear.setOnItemSelectedListener(monthChanged);
        wvMonth.setOnItemSelectedListener(monthChanged);
        // Runs after the listeners are set and the wheels are built, since setTime reads and
        // rebuilds the day wheel.
        setTime(new Date());
    }

    /**
     * Fills the wheel with from..to inclusive. The length passed is the digit count of the last
     * value (4 for 2100), which ArrayWheelAdapter does not use.
     */
    private WheelView wheel(int id, int from, int to, int label) {
        ArrayList<Integer> items = new ArrayList<Integer>();
        for (int i = from; i <= to; i++) {
            items.add(i);
        }
        WheelView wheelView = (WheelView) findViewById(id);
        wheelView.setAdapter(new ArrayWheelAdapter<Integer>(items, String.valueOf(to).length()));
        wheelView.setLabel(wheelView.getContext().getString(label));
        return wheelView;
    }

    /** Days in the month the year and month wheels show. */
    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time's fields, so getActualMaximum depends only on the year
        // and month set here.
        calendar.clear();
        // Year index 124 with month index 1 is February 2024, which gives 29.
        calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void updateDays() {
        int days = daysInMonth();
        // Keeps the day's position and caps it at the new month's last index: the 31st (index 30)
        // becomes the 30th (index 29) when April is chosen.
        int day = Math.min(wvDay.getCurrentItem(), days - 1);
        ArrayList<Integer> items = new ArrayList<Integer>();
        for (int i = 1; i <= days; i++) {
            items.add(i);
        }
        wvDay.setAdapter(new ArrayWheelAdapter<Integer>(items, 2));
        wvDay.setCurrentItem(day);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // The day list is rebuilt for the new year and month before the day is set, so the index
        // points into a list of the right length.
        updateDays();
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMinute.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHour.setCyclic(cyclic);
        wvMinute.setCyclic(cyclic);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Submit reports the wheels' time (seconds zero; midnight for YEAR_MONTH_DAY) and dismisses;
     * cancel only dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSubmit && timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes every field, so seconds and milliseconds are 0, and hour and minute
            // stay 0 unless Type.ALL sets them.
            calendar.clear();
            // The day is the index plus one, capped at the month's length in case the day wheel
            // has not yet been rebuilt.
            calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(),
                    Math.min(wvDay.getCurrentItem() + 1, daysInMonth()));
            if (type == Type.ALL) {
                calendar.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
                calendar.set(Calendar.MINUTE, wvMinute.getCurrentItem());
            }
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
