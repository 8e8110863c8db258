/*
 * Lists enrolled users from a list of EnrollsModel, one row each with a round head image, name,
 * gender icon and age. Rows are inflated once, then recycled through a ViewHolder stored in the
 * row's tag. Every bind rewrites all four views from the current model, so no value carries over
 * from an earlier item. The head image URL is built from SM_ID followed by SM_HIMGSQ and loaded
 * through BitmapManager with the shared head image options. The age gets an apostrophe appended,
 * so age 25 shows as 25'.
 */
package com.evtemex.aipai.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.model.EnrollsModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MineConcrenAdapter extends BaseAdapter {

	private List<EnrollsModel> list;
	private Context context;
	private LayoutInflater inflater;
	// 头像背景
	private DisplayImageOptions headImg;

	public MineConcrenAdapter(List<EnrollsModel> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The display options are fetched once per adapter and passed to every row's image load.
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

		EnrollsModel enrollsModel = this.list.get(position);

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_mine_concren, null);

			// 头像
			holder.mine_concren_touxiang = (CircleImageView) convertView
					.findViewById(R.id.mine_concren_touxiang);
			// 姓名
			holder.mine_concren_name = (TextView) convertView
					.findViewById(R.id.mine_concren_name);
			// 性别
			holder.mine_concren_sex = (ImageView) convertView
					.findViewById(R.id.mine_concren_sex);

			// 年龄
			holder.mine_concren_age = (TextView) convertView
					.findViewById(R.id.mine_concren_age);

			// The else branch reads this tag back on reuse, so every inflated row needs it before
			// it is returned.
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// 设置头像
		BitmapManager.showOnlineHeadImageView(
				this.headImg,
				holder.mine_concren_touxiang,
				"http://203.0.113.10/images/headimage/"
						+ enrollsModel.getSM_ID()
						+ enrollsModel.getSM_HIMGSQ() + ".jpg");

		// 名字
		holder.mine_concren_name.setText(enrollsModel.getSM_NAME());

		// 性别
		if (enrollsModel.getSM_GENDER() == 0) {
			// Only gender 0 picks gen_0. Every other value, not just 1, falls through to gen_1.
			holder.mine_concren_sex.setImageResource(R.drawable.gen_0);
		} else {
			holder.mine_concren_sex.setImageResource(R.drawable.gen_1);
		}

		// 年龄

		holder.mine_concren_age.setText(enrollsModel.getSM_AGE() + "'");

		return convertView;
	}

	/**
	 * Child views of one row, looked up once when the row is inflated and rewritten on every bind.
	 */
	public class ViewHolder {
		// 头像
		CircleImageView mine_concren_touxiang;
		// 姓名
		TextView mine_concren_name;
		// 性别
		ImageView mine_concren_sex;
		// 年龄
		TextView mine_concren_age;
	}
}
