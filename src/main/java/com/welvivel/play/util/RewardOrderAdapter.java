package com.welvivel.play.util;

import android.content.Context;
import android.view.View;

import com.welvivel.play.R;

import java.util.List;
import java.util.Map;

/**
 * Reward order rows: "left", "middle" and "right" in tv_left, tv_middle and tv_right.
 */
public class RewardOrderAdapter extends ListBaseAdapter {

	public RewardOrderAdapter(Context context, List<Map<String, Object>> data, int list_item) {
		super(context, data, list_item);
	}

	@Override
	protected void bindView(View row, Map<String, Object> item) {
		setText(row, R.id.tv_left, item.get("left"));
		setText(row, R.id.tv_middle, item.get("middle"));
		setText(row, R.id.tv_right, item.get("right"));
	}
}
