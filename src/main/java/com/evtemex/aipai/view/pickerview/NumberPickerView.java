/*
 * A two-wheel picker that is shown inside the base picker's container. The constructor inflates
 * the layout, finds both WheelViews, the centre label and the title, and wires the submit and
 * cancel buttons to this class. setPicker installs the adapters and resets both wheels to index 0,
 * so call it before reading or setting positions. On submit, the current index of each wheel is
 * read and passed to the registered OnOptionsSelectListener, and then the picker is dismissed.
 * Cancel only dismisses. Only indices are reported, so the caller maps them back to its own lists.
 */
package com.evtemex.aipai.view.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.view.pickerview.adapter.ArrayWheelAdapter;
import com.evtemex.aipai.view.pickerview.lib.WheelView;
import com.evtemex.aipai.view.pickerview.view.BasePickerView;
import com.evtemex.aipai.view.pickerview.view.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * Numbers Picker View
 */
public class NumberPickerView<T> extends BasePickerView implements View.OnClickListener {
    private WheelView wv_option1, wv_option2;
    private OnItemSelectedListener wheelListener_option1, wheelListener_option2;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private View btnSubmit, btnCancel;
    private OnOptionsSelectListener optionsSelectListener;
    private TextView tv;
	private TextView tvTitle;

	public void setTvTitle(String tvTitle) {
		this.tvTitle.setText(tvTitle);
	}

	public NumberPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_two, contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        // The tags let onClick tell the two buttons apart without checking view ids.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // ----转轮
		wv_option1 = (WheelView) findViewById(R.id.release_options1);
        wv_option2 = (WheelView) findViewById(R.id.release_options2);
		tv = (TextView) findViewById(R.id.release__center);
		tvTitle = (TextView) findViewById(R.id.tvTitle);

        initData();
    }

    /**
     * Fills each wheel from its own list and moves both to index 0, so calling this again replaces
     * any earlier selection.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<T> options2Items, boolean linkage) {
        wv_option1.setGravity(Gravity.CENTER);
        wv_option1.setAdapter(new ArrayWheelAdapter(options1Items,4));
		wv_option2.setAdapter(new ArrayWheelAdapter(options2Items,4));
        wv_option1.setCurrentItem(0);
		wv_option2.setCurrentItem(0);

        wheelListener_option1 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        };
        wheelListener_option2 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        };
    }

    /**
     * 返回当前选中的结果对应的位置数组，分两个级别索引，0，1。
     * 
     * @return 索引结果
     */
    public int[] getCurrentItems() {
        // Index 0 holds the first wheel's position and index 1 the second's, both counted from 0
        // in their adapters.
        int[] currentItems = new int[2];
        currentItems[0] = wv_option1.getCurrentItem();
        currentItems[1] = wv_option2.getCurrentItem();
        return currentItems;
    }

    /**
     * Same effect as setSelectOptions; the positions refer to the lists passed to setPicker.
     */
    public void setCurrentItems(int option1, int option2) {
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);
    }

	public void setTv(String strTv){
		tv.setText(strTv);
	}

    private void initData() {
    }

    /**
     * 设置是否循环滚动
     * 
     * @param cyclic1
     *            是否循环 第一级
     * @param cyclic2
     *            是否循环 第二级
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2) {
        // Each flag is applied to its own wheel, so the two levels can loop independently.
        if (cyclic1) {
            wv_option1.setCyclic(true);
        } else {
            wv_option1.setCyclic(false);
        }
        if (cyclic2) {
            wv_option2.setCyclic(true);
        } else {
            wv_option2.setCyclic(false);
        }
    }

    /**
     * 设置选中的item位置
     * 
     * @param option1
     *            位置
     * @param option2
     *            位置
     */
    public void setSelectOptions(int option1, int option2) {
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);

    }

    @Override
    public void onClick(View v) {
        // The tag is the String set in the constructor, and any tag other than cancel counts as
        // submit.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            // With no listener registered, submit still closes the picker, but the selection is
            // not passed on.
            if (optionsSelectListener != null) {
                int[] optionsCurrentItems = getCurrentItems();
                // For example, if the first wheel rests on its third item and the second on its
                // first, the listener receives (2, 0).
                optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1]);
            }
            dismiss();
        }
    }

    /**
     * 设置选项选择器的回调
     * @param optionsSelectListener
     */
    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        // Replaces any earlier listener; passing null makes submit only dismiss.
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * 选项选择器的回调接口
     *
     */
    public interface OnOptionsSelectListener {
        /**
         * 选项选择后的回调
         * @param options1 第一级选中的结果对应在适配器中的位置，从0开始
         * @param option2 第二级选中的结果对应在适配器中的位置，从0开始
         */
        public void onOptionsSelect(int options1 , int option2);
    }
}
