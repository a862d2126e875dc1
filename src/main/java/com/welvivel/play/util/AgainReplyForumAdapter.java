/*
 * Binds a list of reply rows to inflated item views for a ListView, where each row is a map of
 * strings plus a Customer. getView reuses recycled views through a ViewHolder stored in the view's
 * tag. It loads the avatar with Universal Image Loader as a rounded image and numbers each row
 * from 1. Tapping the avatar opens ShowFriendActivity for that row's Customer.
 */
package com.welvivel.play.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.play.R;
import com.welvivel.play.ShowFriendActivity;

import java.util.List;
import java.util.Map;

public class AgainReplyForumAdapter extends BaseAdapter {
	boolean hiddenArrow;

	private LayoutInflater mInflater;
	/**
	 * One map per row. The keys read are img, nickname, replyTime and content (Strings) and friend
	 * (Customer); a value of another type makes the cast in getView throw.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Layout resource id inflated for each new row; it must contain every id looked up in getView.
	 */
	private int list_item;

	private Activity context;

	public AgainReplyForumAdapter(Activity context, List<Map<String, Object>> data, int list_item, boolean hiddenArrow) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = list_item;
		this.hiddenArrow = hiddenArrow;
		this.context = context;
	}

	/**
	 * Row count is the size of the data list. The list is held by reference, so a caller that
	 * changes it must call notifyDataSetChanged.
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
		// A new view is built only when no recycled one is passed in. Its child views are looked
		// up once and kept in the holder, so later binds skip findViewById.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = mInflater.inflate(list_item, null);

			holder.title = (TextView) convertView.findViewById(R.id.item_nickname);
			holder.middle = (TextView) convertView.findViewById(R.id.item_time);
			holder.step = (TextView) convertView.findViewById(R.id.item_step);
			holder.info = (TextView) convertView.findViewById(R.id.reply_content);
			holder.img = (ImageView) convertView.findViewById(R.id.item_icon);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// A null or empty URL starts no load; the row's pending load is cancelled and the default
		// avatar is shown.
		String img = (String) mData.get(position).get("img");
		if (null != img && !img.equals("")) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					// 设置图片在下载期间显示的图片
					.showImageOnLoading(R.drawable.biz_account_login_way_qq)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.biz_account_login_way_qq)
					// 设置下载的图片是否缓存在内存中
					.cacheInMemory(true)
					// 设置下载的图片是否缓存在SD卡中
					.cacheOnDisk(true)
					// 创建配置过的DisplayImageOption对象
					.displayer(new RoundedBitmapDisplayer(50)).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage((String) mData.get(position).get("img"), holder.img, options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.img);
			holder.img.setImageResource(R.drawable.biz_account_login_way_qq);
		}
		holder.title.setText((String) mData.get(position).get("nickname"));
		holder.middle.setText((String) mData.get(position).get("replyTime"));
		holder.info.setText((String) mData.get(position).get("content"));
		// The floor label counts from 1, so position 0 shows "1#".
		holder.step.setText((position + 1) + "#");
		final Customer c = (Customer) mData.get(position).get("friend");
		// The listener is replaced on each bind, so a recycled avatar opens the Customer of the
		// row it now shows, not the one it first held.
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击头像查看好友信息
				Intent intent = new Intent(context, ShowFriendActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("friend", c);
				intent.putExtras(b);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views; getView fills only title, middle, step, info and img.
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView middle;
		public TextView step;
		public TextView info;
		public ImageView img;
		public ImageView btn_add_friend;
		public TextView replyCount;
		public TextView supportCount;
		public TextView viewBtn;
	}

}
