package com.welvivel.play.util;

import android.content.Context;
import android.view.View;

import com.welvivel.play.R;

import java.util.List;
import java.util.Map;

/**
 * Order rows: "title", "middle" and "info" as in ListBaseAdapter, and the amount "point" in
 * tv_right.
 */
public class PointOrderAdapter extends ListBaseAdapter {

	public PointOrderAdapter(Context context, List<Map<String, Object>> data, int list_item) {
		super(context, data, list_item);
	}

	@Override
	protected void bindView(View row, Map<String, Object> item) {
		super.bindView(row, item);
		setText(row, R.id.tv_right, item.get("point"));
	}
}
