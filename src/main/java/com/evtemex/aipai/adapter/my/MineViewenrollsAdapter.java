package com.evtemex.aipai.adapter.my;

import android.content.Context;

import com.evtemex.aipai.model.EnrollModel;

import java.util.List;

/** The dates a member enrolled in: the same rows as MineViewdateAdapter. */
public class MineViewenrollsAdapter extends MineViewdateAdapter {

	public MineViewenrollsAdapter(List<EnrollModel> list, Context context) {
		super(list, context);
	}
}
