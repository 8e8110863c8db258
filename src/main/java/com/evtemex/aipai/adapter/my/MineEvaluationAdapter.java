/*
 * Lists ratings from a list of GetrateMode. Each row shows the rater's head image, gender icon,
 * name, age and rating date, a RatingBar, and up to four tag buttons. Rows are recycled through a
 * ViewHolder stored in the tag, so each bind must reset anything an earlier item changed. For that
 * reason every tag button's visibility is set on each call. SR_RATE goes to setNumStars, which
 * sets how many stars the bar draws, so a rate of 4 draws four stars. Name, age and date are
 * joined with an empty string, so a null shows as the text "null".
 */
package com.evtemex.aipai.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.model.GetrateMode;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表
 * 
 */
public class MineEvaluationAdapter extends BaseAdapter {

	private Context context;
	private List<GetrateMode> list;
	private LayoutInflater inflater;
	// 头像背景
	private DisplayImageOptions headImg;

	public MineEvaluationAdapter(List<GetrateMode> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The head image options are read once here and reused for every row's image load.
		this.headImg = GlobalImageOptionSet.getHeadImage();
	}

	@Override
	public int getCount() {

		return this.list.size();
	}

	@Override
	public Object getItem(int position) {

		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		GetrateMode getrateMode = this.list.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with a null parent, so layout parameters on the XML root are not
			// applied for the list.
			convertView = inflater.inflate(R.layout.mine_evaluation_list, null);

			holder.mine_evaluation_list_icon = (CircleImageView) convertView
					.findViewById(R.id.mine_evaluation_list_icon);
			holder.mine_evaluation_list_sex = (ImageView) convertView
					.findViewById(R.id.mine_evaluation_list_sex);
			holder.mine_evaluation_list_Name = (TextView) convertView
					.findViewById(R.id.mine_evaluation_list_Name);
			holder.mine_evaluation_list_age = (TextView) convertView
					.findViewById(R.id.mine_evaluation_list_age);
			holder.mine_evaluation_list_date = (TextView) convertView
					.findViewById(R.id.mine_evaluation_list_date);
			// 评价分数 -- 星数
			holder.mine_evaluation_rb = (RatingBar) convertView
					.findViewById(R.id.mine_evaluation_rb);
			// 评论Tag
			holder.mine_evaluation_tag1 = (Button) convertView
					.findViewById(R.id.mine_evaluation_tag1);
			holder.mine_evaluation_tag2 = (Button) convertView
					.findViewById(R.id.mine_evaluation_tag2);
			holder.mine_evaluation_tag3 = (Button) convertView
					.findViewById(R.id.mine_evaluation_tag3);
			holder.mine_evaluation_tag4 = (Button) convertView
					.findViewById(R.id.mine_evaluation_tag4);

			// The else branch below reads this tag back, so every newly inflated row must get it.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 头像
		BitmapManager.showOnlineHeadImageView(
				this.headImg,
				holder.mine_evaluation_list_icon,
				"http://203.0.113.10/images/headimage/"
						+ getrateMode.getSM_ID() + getrateMode.getSM_HIMGSQ()
						+ ".jpg");

		// 性别
		if (getrateMode.getSM_GENDER() == 0) {

			// Only gender 0 selects gen_0. Any other value gets gen_1 in the else branch.
			holder.mine_evaluation_list_sex
					.setImageResource(R.drawable.gen_0);

		} else {
			holder.mine_evaluation_list_sex
					.setImageResource(R.drawable.gen_1);
		}

		// 星星
		holder.mine_evaluation_rb.setNumStars(getrateMode.getSR_RATE());

		// 名字
		holder.mine_evaluation_list_Name.setText(getrateMode.getSM_NAME()
				+ "");

		// 年龄
		holder.mine_evaluation_list_age.setText(getrateMode.getSM_AGE() + "");

		// 时间
		holder.mine_evaluation_list_date.setText(getrateMode.getSR_DATE() + "");

		// 标签...
		String[] str = getrateMode.getSR_TAG().split(",");
		
		// The buttons are listed in display order so that button index i in the loop below pairs
		// with tag entry i from str.
		List<Button> btnList = new ArrayList<>();
		btnList.add(holder.mine_evaluation_tag1);
		btnList.add(holder.mine_evaluation_tag2);
		btnList.add(holder.mine_evaluation_tag3);
		btnList.add(holder.mine_evaluation_tag4);
		
		// The tag count decides how many buttons from the start are shown; the rest are hidden, as a
		// reused row may have shown them. "a,b" shows tag1 and tag2. An empty SR_TAG still splits
		// into one entry and shows tag1. Entries past the fourth have no button.
		for (int i = 0; i < btnList.size(); i++) {
			btnList.get(i).setVisibility(i < str.length ? Button.VISIBLE : Button.GONE);
		}

		return convertView;
	}

	/**
	 * Holds one row's child views, filled once on inflation and rebound on each getView call.
	 */
	public class ViewHolder {
		// 头像
		CircleImageView mine_evaluation_list_icon;
		// 性别
		ImageView mine_evaluation_list_sex;
		// 姓名
		TextView mine_evaluation_list_Name;
		// 年龄
		TextView mine_evaluation_list_age;
		// 评论时间
		TextView mine_evaluation_list_date;
		// 星星
		RatingBar mine_evaluation_rb;
		// 标签 1 -- 4
		Button mine_evaluation_tag1;
		/**
		 * tag2 to tag4 follow tag1 in the order the getView loop shows them, so later buttons
		 * appear only when more tag entries exist.
		 */
		Button mine_evaluation_tag2;
		Button mine_evaluation_tag3;
		Button mine_evaluation_tag4;
	}
}
