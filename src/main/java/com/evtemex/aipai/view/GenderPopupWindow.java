/*
 * Builds a full-screen popup with two choice rows and a cancel row; the flag labels the two
 * choices either female and male, or local album and take photo. All three rows share the caller's
 * single click listener, so the caller tells them apart by view id. A touch released above the top
 * of the linearGender container dismisses the popup, and the half-transparent background dims the
 * screen behind the rows.
 */
package com.evtemex.aipai.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.aipai.R;

/**
 * 底部弹出的选择窗口，有三个选项：上边两个是互斥的选项（性别选择或图片来源选择），下边是取消。
 * 创建和外界交换的接口View.OnClickListener， 由调用的Activity提供这三个选项的处理事件。
 */

public class GenderPopupWindow extends PopupWindow {
	private TextView item1, item2, itemCancel;
	public View mMenuView;

	public GenderPopupWindow(Context context, boolean isGenderPop,
			View.OnClickListener itemsOnClick) {
		super();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_gender_select, null);
		item1 = (TextView) mMenuView.findViewById(R.id.pop_item1);
		item2 = (TextView) mMenuView.findViewById(R.id.pop_item2);
		itemCancel = (TextView) mMenuView.findViewById(R.id.pop_cancel);

		// 设置按钮监听
		item1.setOnClickListener(itemsOnClick);
		item2.setOnClickListener(itemsOnClick);
		itemCancel.setOnClickListener(itemsOnClick);
		if (isGenderPop) {
			item1.setText("女");
			item2.setText("男");
		} else {
			item1.setText("本地相册");
			item2.setText("拍照");
		}

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The container's top edge is read on every touch, so the cutoff follows the
				// laid-out position. For example, with the container's top at 1500, a release at y
				// 1200 dismisses the popup and a release at y 1600 does not.
				int height = mMenuView.findViewById(R.id.linearGender).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the content view, including touches that
				// do not dismiss.
				return true;
			}
		});

		setAnimationStyle(R.style.take_photo_anim);

	}

}
