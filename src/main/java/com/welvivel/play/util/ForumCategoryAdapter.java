package com.welvivel.play.util;

import android.content.Context;
import android.view.View;

import com.welvivel.play.R;

import java.util.List;
import java.util.Map;

/**
 * Forum category rows: "title" in content_top, "info" in content_bottom. When the list is used to
 * pick a category (select), the arrow point_top that leads into a category is hidden.
 */
public class ForumCategoryAdapter extends ListBaseAdapter {

	private boolean select;

	public ForumCategoryAdapter(Context context, List<Map<String, Object>> data, int list_item, boolean select) {
		super(context, data, list_item);
		this.select = select;
	}

	@Override
	protected void bindView(View row, Map<String, Object> item) {
		setText(row, R.id.content_top, item.get("title"));
		setText(row, R.id.content_bottom, item.get("info"));
		row.findViewById(R.id.point_top).setVisibility(select ? View.GONE : View.VISIBLE);
	}
}
