package com.welvivel.play.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.play.R;

import java.util.List;
import java.util.Map;

/**
 * Row adapter over a list of maps, inflating the row layout it is given. This one shows "title",
 * "middle" and "info" in content_top, tv_middle and content_bottom; the other row adapters extend
 * it and override bindView. A missing key shows as empty text.
 */
public class ListBaseAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater mInflater;
	protected List<Map<String, Object>> mData;
	protected int list_item;

	public ListBaseAdapter(Context context, List<Map<String, Object>> data, int list_item) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = list_item;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(list_item, parent, false);
		}
		bindView(convertView, mData.get(position));
		return convertView;
	}

	protected void bindView(View row, Map<String, Object> item) {
		setText(row, R.id.content_top, item.get("title"));
		setText(row, R.id.tv_middle, item.get("middle"));
		setText(row, R.id.content_bottom, item.get("info"));
	}

	protected void setText(View row, int id, Object value) {
		((TextView) row.findViewById(id)).setText(value == null ? "" : value.toString());
	}

	/** Loads a head image into the view, rounded, with the QQ picture while loading or on failure. */
	protected void setHeadImage(View row, int id, Object url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.biz_account_login_way_qq)
				.showImageOnFail(R.drawable.biz_account_login_way_qq).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(50)).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage((String) url, (ImageView) row.findViewById(id), options);
	}
}
