/*
 * Binds a list of Customer objects to rows of a caller-chosen layout, showing each customer's
 * avatar, nickname and a detail line. The constructor captures the inflater, list and layout id,
 * and getCount reports the list size. getView inflates a row only when no recycled view is given,
 * caches its three views in a ViewHolder stored as the view tag, and rebinds them from the
 * customer at that position on every call. The avatar loads asynchronously through the shared
 * ImageLoader singleton.
 */
package com.welvivel.play.adpater;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.play.R;

import java.util.List;

public class ForumFriendAdapter extends BaseAdapter {

	
	
	private LayoutInflater mInflater;

	private List<Customer> mData;

	/**
	 * One options object serves every row; with memory and disk caching on, an avatar URL fetched
	 * once is reused when its row scrolls back into view.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true) // 加载图片时会在内存中加载缓存
			.cacheOnDisk(true) // 加载图片时会在磁盘中加载缓存
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	Activity context;
	private int list_item;

	public ForumFriendAdapter(Activity context, List<Customer> mData,
			int list_item) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = mData;
		this.list_item = list_item;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			// Inflated with a null parent, so the layout's root params are not resolved against
			// the list; the layout must contain friend_head_img, friend_nickname and
			// friend_detail, otherwise findViewById leaves the holder fields null.
			convertView = mInflater.inflate(this.list_item, null);
			holder.headImg = (ImageView) convertView
					.findViewById(R.id.friend_head_img);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.friend_nickname);
			holder.detail = (TextView) convertView
					.findViewById(R.id.friend_detail);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		Customer customer = mData.get(position);
		ImageLoader.getInstance().displayImage(customer.getHeadImg(), holder.headImg, options);
		holder.nickname.setText(customer.getNickName());
		// The fields are joined with single spaces by string concatenation, so a null field prints
		// as the word null, e.g. gender M and a null province give "M null …".
		holder.detail.setText(customer.getGender() + " " + customer.getProvince() + " " + customer.getCity() + " " + customer.getPhoneMode() + " " + customer.getPhoneOsVer());
		return convertView;
	}

	public final class ViewHolder {
		public ImageView headImg;
		public TextView nickname;
		public TextView detail;
	}
}
