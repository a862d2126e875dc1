package com.welvivel.play.util;

import android.content.Context;
import android.view.View;

import com.welvivel.play.R;

import java.util.List;
import java.util.Map;

/**
 * Tribe search rows: "tribeName" in content_top.
 */
public class TribeAdapter extends ListBaseAdapter {

	public TribeAdapter(Context context, List<Map<String, Object>> data, int list_item) {
		super(context, data, list_item);
	}

	@Override
	protected void bindView(View row, Map<String, Object> item) {
		setText(row, R.id.content_top, item.get("tribeName"));
	}
}
