package com.evtemex.aipai.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.view.pickerview.adapter.ArrayWheelAdapter;
import com.evtemex.aipai.view.pickerview.lib.WheelView;
import com.evtemex.aipai.view.pickerview.view.BasePickerView;

import java.util.ArrayList;

/**
 * Options picker: a wheel over one list (the layout's second and third wheels stay hidden).
 * Submit hands the chosen positions to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    private final WheelView wvOption1, wvOption2, wvOption3;
    private final View btnSubmit;
    private final TextView tvTitle;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        wvOption1 = (WheelView) findViewById(R.id.options1);
        wvOption2 = (WheelView) findViewById(R.id.options2);
        wvOption3 = (WheelView) findViewById(R.id.options3);
    }

    public void setPicker(ArrayList<T> optionsItems) {
        wvOption1.setAdapter(new ArrayWheelAdapter<T>(optionsItems, 4));
        wvOption1.setCurrentItem(0);
    }

    /** Label drawn after the selected option, such as a unit. */
    public void setLabels(String label1) {
        wvOption1.setLabel(label1);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wvOption1.setCyclic(cyclic1);
        wvOption2.setCyclic(cyclic2);
        wvOption3.setCyclic(cyclic3);
    }

    public void setSelectOptions(int option1) {
        wvOption1.setCurrentItem(option1);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /** Submit reports the wheels' positions and dismisses; cancel only dismisses. */
    @Override
    public void onClick(View v) {
        if (v == btnSubmit && optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), wvOption2.getCurrentItem(),
                    wvOption3.getCurrentItem());
        }
        dismiss();
    }

    public interface OnOptionsSelectListener {
        /** Positions from 0 in each wheel's list; the hidden wheels report 0. */
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
