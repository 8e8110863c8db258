/*
 * Shows account transactions from a JSONArray, one row per JSON object read through its SL_INTRO,
 * SL_DATE and SL_MONEY strings. getView fetches the object at the position and fills a new or
 * recycled row through a ViewHolder kept in the row's tag. It then rewrites the amount with a sign
 * and colour chosen by its numeric value. A JSONException is printed and stops the bind, leaving
 * any later fields as the recycled row had them.
 */
package com.evtemex.aipai.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineAccountDetailAdapter extends BaseAdapter {

	private JSONArray jsonArray;
	private Context context;
	private LayoutInflater inflater;

	public MineAccountDetailAdapter(JSONArray jsonArray, Context context) {
		this.jsonArray = jsonArray;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return this.jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		// JSONArray.get throws JSONException when there is no value at the index, for example for
		// a position past the end, and this method then returns null.
		Object object = null;
		try {
			object = this.jsonArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			JSONObject jsonObject = this.jsonArray.getJSONObject(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.list_mine_account_detail, null);

				holder.account_dettail_intro = (TextView) convertView
						.findViewById(R.id.account_dettail_intro);
				holder.account_dettail_date = (TextView) convertView
						.findViewById(R.id.account_dettail_date);
				holder.account_dettail_money = (TextView) convertView
						.findViewById(R.id.account_dettail_money);

				// The else branch casts this tag back, so every row inflated here must carry it.
				// That lets a recycled row skip the three findViewById lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String SL_INTRO = jsonObject.getString("SL_INTRO");
			String SL_DATE = jsonObject.getString("SL_DATE");
			String SL_MONEY = jsonObject.getString("SL_MONEY");
			holder.account_dettail_intro.setText(SL_INTRO);
			holder.account_dettail_date.setText(SL_DATE);
			// The amount set here is replaced below once its sign is known.
			holder.account_dettail_money.setText(SL_MONEY);
			

			// An amount that Utils.isEmpty accepts counts as 0. SL_MONEY may have a decimal part.
			double money = Double.parseDouble(Utils.isEmpty(SL_MONEY) ? "0"
					: SL_MONEY);

			// Zero counts as a credit, so "0" shows as "+0" in textcolor_yellow. "-12.5" is shown
			// unchanged, since it already carries its minus sign, and gets the junlu colour
			// instead.
			if (money >= 0) {
				holder.account_dettail_money.setText("+"+SL_MONEY);
				holder.account_dettail_money.setTextColor(context.getResources()
						.getColor(R.color.textcolor_yellow));
			} else {
				holder.account_dettail_money.setText(SL_MONEY);
				holder.account_dettail_money.setTextColor(context.getResources()
						.getColor(R.color.junlu));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches one row's three text views so each bind after the first reuses them from the tag.
	 */
	public class ViewHolder {
		TextView account_dettail_intro;
		// 时间
		TextView account_dettail_date;
		// 金额
		TextView account_dettail_money;
	}

}
