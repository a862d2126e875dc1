package com.welvivel.play.util;

import android.content.Context;
import android.view.View;

import com.welvivel.play.R;

import java.util.List;
import java.util.Map;

/**
 * Disciple rows: head image "img" in img_icon, nickname "title" in content_top and "info" in
 * content_bottom.
 */
public class DiscipleAdapter extends ListBaseAdapter {

	public DiscipleAdapter(Context context, List<Map<String, Object>> data, int list_item) {
		super(context, data, list_item);
	}

	@Override
	protected void bindView(View row, Map<String, Object> item) {
		setHeadImage(row, R.id.img_icon, item.get("img"));
		setText(row, R.id.content_top, item.get("title"));
		setText(row, R.id.content_bottom, item.get("info"));
	}
}
