/*
 * Shows a message and gift input bar as a popup placed directly above a given view. The
 * constructor inflates the layout, wires the listeners, shows the window and then loads the image
 * options used by the gift grid. The down arrow toggles the gift panel and hides the keyboard.
 * Tapping the input hides the panel and toggles the keyboard, so the panel and the keyboard are
 * kept apart. The gift grid reads the caller's list; selecting an item clears every isCheck flag
 * and sets only that item's flag. The caller handles sending and gift submission through the
 * getters.
 */
package com.evtemex.aipai.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.model.LiwuModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.listview.ListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MessagePopup implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView message_popup_downliuyan;
	private Button message_popup_gift_submit;
	private GridView message_popup_liwulist;
	private EditText conversation_input_et;
	private Button conversation_input_bt;
	private LinearLayout message_popup_liwu;
	private TextView message_popup_balance;

	/**
	 * Image options for the gift thumbnails; the grid adapter reads them each time it draws a
	 * cell.
	 */
	private DisplayImageOptions partyGift;
	
	private PopupWindow popupWindow;
	private View view;
	private Context context;
	/**
	 * The constructor replaces this with the caller's list object, so flag changes made here are
	 * seen by the caller, and the caller's changes are seen here.
	 */
	private List<LiwuModel> listlm = new ArrayList<LiwuModel>();
	
	/**
	 * initView must run before showPopupWindow, because the window wraps the view that initView
	 * inflates.
	 */
	public MessagePopup(Context context, View showAsViewBottom,List<LiwuModel> listlm) {
		this.listlm = listlm;
		this.context = context;
		initView();
		showPopupWindow(showAsViewBottom);
		partyGift = GlobalImageOptionSet.getPartyGift();
	}

	public ImageView getMessage_popup_downliuyan() {
		return message_popup_downliuyan;
	}

	public LinearLayout getMessage_popup_liwu() {
		return message_popup_liwu;
	}

	public EditText getConversation_input_et() {
		return conversation_input_et;
	}

	public Button getConversation_input_bt() {
		return conversation_input_bt;
	}

	public TextView getMessage_popup_balance() {
		return message_popup_balance;
	}
	
	public GridView getMessage_popup_liwulist() {
		return message_popup_liwulist;
	}
	
	public List<LiwuModel> getListlm() {
		return listlm;
	}

	public Button getMessage_popup_gift_submit() {
		return message_popup_gift_submit;
	}

	// 初始化弹窗里的视图
	public void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.message_popup,
				null);
		//输入框左边下箭头
		message_popup_downliuyan = (ImageView) view
				.findViewById(R.id.message_popup_downliuyan);
		message_popup_downliuyan.setOnClickListener(this);
		//输入框
		conversation_input_et = (EditText) view
				.findViewById(R.id.conversation_input_et);
		// Because the input type below is TYPE_NULL, the keyboard is opened explicitly from
		// onClick when the field is tapped.
		conversation_input_et.setOnClickListener(this);
		conversation_input_et.setInputType(InputType.TYPE_NULL);//隐藏键盘，但是保留光标
		conversation_input_et.setSingleLine(false);//多行输入，根据需求修改
		conversation_input_et.setMaxLines(5);//最多显示5行
		//右边的消息发送按钮
		conversation_input_bt = (Button) view
				.findViewById(R.id.conversation_input_bt);
		//下面礼物视图
		message_popup_liwu = (LinearLayout) view
				.findViewById(R.id.message_popup_liwu);
		//余額
		message_popup_balance = (TextView) view
				.findViewById(R.id.message_popup_balance);
		//送礼确认按钮
		message_popup_gift_submit = (Button) view
				.findViewById(R.id.message_popup_gift_submit);
		//礼物列表
		message_popup_liwulist = (GridView) view
				.findViewById(R.id.message_popup_liwulist);
		
		message_popup_liwulist.setOnItemClickListener(this);
		// Field initialisers run before the constructor body, so LiwuGvAdapter already exists when
		// initView attaches it.
		message_popup_liwulist.setAdapter(LiwuGvAdapter);
		
		TextWatcher tw = new TextWatcher() {
			// Flips on each non-empty change; both non-empty branches style the button the same
			// way, so the button's state depends only on whether the text is empty.
			private Boolean isShu = false;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//更改發送的顔色
				String str = conversation_input_et.getText().toString();
				// Empty text disables sending. For example, deleting the last character leaves
				// length 0, which turns the send text white and disables the button.
				if (str.length()<=0) {
					isShu= false;
					conversation_input_bt.setTextColor(context.getResources().getColor(R.color.white));
					conversation_input_bt.setEnabled(false);
				}else if (isShu == false) {
					isShu = true;
					conversation_input_bt.setTextColor(context.getResources().getColor(R.color.black));
					conversation_input_bt.setBackgroundResource(R.drawable.message_submit_selector);
					conversation_input_bt.setEnabled(true);
				}else {
					isShu = false;
					conversation_input_bt.setTextColor(context.getResources().getColor(R.color.black));
					conversation_input_bt.setBackgroundResource(R.drawable.message_submit_selector);
					conversation_input_bt.setEnabled(true);
				}
			}
		};
		conversation_input_et.addTextChangedListener(tw);
	}
	
	public void showPopupWindow(View showAsViewBottom) {
		// Width fills the parent and height wraps the content, which is why the content is
		// measured below before the window is positioned.
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so that touches outside the
		// window can dismiss it.
		ColorDrawable dw = new ColorDrawable();
		popupWindow.setBackgroundDrawable(dw);
		// 设置弹框出现的动画效果
		popupWindow.setAnimationStyle(R.style.message_popup_Anim);
		if (popupWindow.isShowing() && popupWindow != null) {
			popupWindow.dismiss();
		} else {
			int[] location = new int[2];
			showAsViewBottom.getLocationOnScreen(location);
			// The window wraps its content, so the content's measured height places it above the view.
			view.measure(View.MeasureSpec.makeMeasureSpec(showAsViewBottom.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.UNSPECIFIED);
			// For example, if the anchor's top is at screen y 1800 and the content measures 400
			// px, the popup's top goes to 1800 - 400 - 5 = 1395, leaving a 5 px gap above the
			// anchor.
			popupWindow.showAtLocation(showAsViewBottom, Gravity.NO_GRAVITY,
					location[0], location[1] - view.getMeasuredHeight()-5);
		}
	}

	public void dismissPopup() {
		if (popupWindow.isShowing() && popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public void goneLiwu() {
		if (message_popup_liwu.getVisibility() != View.GONE) {
			message_popup_liwu.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the popup content's window token, which exists only while the popup is attached.
	 */
	public void goneInput() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_popup_downliuyan://切换礼物与留言  并且隐藏键盘
			//隐藏键盘
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
			}
			// A gone panel becomes visible, and any other state, visible or invisible, becomes
			// gone.
			if (message_popup_liwu.getVisibility() == View.GONE) {
				message_popup_liwu.setVisibility(View.VISIBLE);
			} else {
				message_popup_liwu.setVisibility(View.GONE);
			}
			break;
		case R.id.conversation_input_et:
			// The gift panel is hidden first so that it and the keyboard are not open together.
			if (message_popup_liwu.getVisibility() == View.VISIBLE) {
				message_popup_liwu.setVisibility(View.GONE);
			}
			InputMethodManager m = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard, so a second tap on the field closes it again.
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			conversation_input_et.setCursorVisible(true);
			break;
		}
	}
	
	/**
	 * Clears every item's selection and redraws the grid from the current list.
	 */
	public void refreshAdapter(){
		for (LiwuModel lm : listlm) {
			lm.setIsCheck(false);
		}
		LiwuGvAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads the shared list on every call, so after the list changes, call refreshAdapter or
	 * notify the adapter.
	 */
	BaseAdapter LiwuGvAdapter = new BaseAdapter() {
		
		@Override
		public int getCount() {
			return listlm.size();
		}

		@Override
		public Object getItem(int position) {
			return listlm.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LiwuModel lm = listlm.get(position);
			// Only a null convertView is inflated; recycled cells are rebound below, so every
			// field, including the check mark in both states, must be set on each call.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.message_gift_gridview_item, null);
			}
			
			ImageView gv_message_ischeck = ListViewHolder.get(convertView, R.id.gv_message_ischeck);
			ImageView gv_message_gift = ListViewHolder.get(convertView, R.id.gv_message_gift);
			TextView gv_message_money = ListViewHolder.get(convertView, R.id.gv_message_money);
			TextView gv_message_exp = ListViewHolder.get(convertView, R.id.gv_message_exp);

			
			// The image address is built from the item's SG_ID with a .png suffix.
			BitmapManager.showPartyGiftImage(partyGift, gv_message_gift, "http://203.0.113.31/images/gift/"+lm.getSG_ID()+".png");
			if (lm.getIsCheck()) {
				gv_message_ischeck.setBackgroundResource(R.drawable.message_check_true);
			}else {
				gv_message_ischeck.setBackgroundResource(R.drawable.message_check_false);
			}
			// SG_MONEY is converted to a String before setText, so it is never taken as a resource
			// id.
			gv_message_money.setText(new StringBuilder(String.valueOf(lm.getSG_MONEY())).toString());
			gv_message_exp.setText("+"+lm.getSG_EXP()+"点经验值");
			return convertView;
		}
	};
	
	/** 
     * 从assets目录中读取图片信息 
     *  
     * @param fileName 
     * @return bitmap 
     */ 
    private Bitmap getImageFromAssetsFile(String fileName) { 
        // Reads from the liwu folder in assets and returns null when the file cannot be opened,
        // since the IOException is caught and printed.
        Bitmap image = null; 
        AssetManager am = context.getResources().getAssets(); 
        try { 
            InputStream is = am.open("liwu/"+fileName); 
            image = BitmapFactory.decodeStream(is); 
            is.close(); 
        } catch (IOException e) { 
            e.printStackTrace(); 
        } 
  
        return image; 
  
    } 
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Single selection: all flags are cleared first, then only the tapped position is set. For
		// example, tapping position 2 after position 0 leaves only item 2 checked.
		for (LiwuModel lm : listlm) {
			lm.setIsCheck(false);
		}
		listlm.get(position).setIsCheck(true);
		LiwuGvAdapter.notifyDataSetChanged();
	}

}
