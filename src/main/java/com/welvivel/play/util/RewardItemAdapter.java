/*
 * Binds reward records to recycled rows. The top line shows left, "+"-prefixed middle and right
 * texts, and the bottom line shows the product name and a reward-type label. Rows reuse their
 * views through a ViewHolder tag, and every bound text view is set on each call.
 */
package com.welvivel.play.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivel.play.R;

import java.util.List;
import java.util.Map;

public class RewardItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int list_item;

	public RewardItemAdapter(Context context,List<Map<String, Object>> data, int list_item) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = list_item;
	}

	public final class ViewHolder {
		public  TextView title;
		public  TextView middle;
		public  TextView info;
		public  ImageView img;
		public TextView viewBtn;
		public TextView bottom_title;
		public TextView bottom_middle;
		public TextView bottom_info;
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(list_item,null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_left);
			holder.info = (TextView) convertView.findViewById(R.id.tv_right);
			holder.middle = (TextView) convertView.findViewById(R.id.tv_middle);
			holder.bottom_title = (TextView) convertView.findViewById(R.id.bottom_tv_left);
			holder.bottom_info = (TextView) convertView.findViewById(R.id.bottom_tv_right);
			holder.bottom_middle = (TextView) convertView.findViewById(R.id.bottom_tv_middle);
			 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText((String)mData.get(position).get("left"));
		holder.info.setText((String)mData.get(position).get("right"));
		// The "+" is joined to the value as a string: a "middle" of "5" shows "+5", and a missing
		// one shows "+null".
		holder.middle.setText("+"+(String)mData.get(position).get("middle"));
		
		String productName = (String)mData.get(position).get("productName");
		// A null product name becomes the empty string before it is shown.
		if(productName == null || productName.equals("")){
			productName = "";
		}
		// Unboxing throws NullPointerException if "rewardType" is missing. A value of 1 selects
		// the second label, and any other value, such as 0 or 2, keeps the first label.
		int rewardType = (Integer)mData.get(position).get("rewardType");
		String type = "出师奖励";
		if(rewardType == 1){
			type = "任务奖励";
		}
		
		// The bottom-left text is always blanked, so a recycled row keeps none of its earlier text
		// there.
		holder.bottom_title.setText("");
		holder.bottom_middle.setText(productName);
		holder.bottom_info.setText(type);
		 
		return convertView;
	}
}
