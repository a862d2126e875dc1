/*
 * Binds a list of maps to rows that show four text fields, one per corner, taken from the keys
 * leftTop, leftBottom, rightTop and rightBottom. Views are reused through a ViewHolder kept in
 * each row's tag.
 */
package com.welvivel.play.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivel.play.R;

import java.util.List;
import java.util.Map;

public class GuessRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int list_item;
	
	public GuessRecordAdapter(Context context,
			List<Map<String, Object>> data, int list_item) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = list_item;
	}

	/**
	 * Row count follows the data list, which is held by reference.
	 */
	public int getCount() {
		return mData.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a new row is inflated and searched for its four TextViews; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(list_item, null);

			holder.leftTop = (TextView) convertView
					.findViewById(R.id.rl_left_top);
			holder.leftBottom = (TextView) convertView
					.findViewById(R.id.rl_left_bottom);
			holder.rightTop = (TextView) convertView
					.findViewById(R.id.rl_right_top);
			holder.rightBottom = (TextView) convertView
					.findViewById(R.id.rl_right_bottom);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// Every field is reset on each bind, so a recycled row shows no text from its earlier
		// position. A missing key sets null, which TextView shows as empty.
		holder.leftTop.setText((String) mData.get(position).get("leftTop"));
		holder.leftBottom.setText((String) mData.get(position).get("leftBottom"));
		holder.rightTop.setText((String) mData.get(position).get("rightTop"));
		holder.rightBottom.setText((String) mData.get(position).get("rightBottom"));
		
		return convertView;
	}

	public final class ViewHolder {
		public TextView leftTop;
		public TextView leftBottom;
		public TextView rightTop;
		public TextView rightBottom;
	}
}
