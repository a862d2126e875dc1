/*
 * Binds a list of ForumReward records to rows showing the rewarding customer's avatar, a line with
 * nickname and reward amount, and a line with that customer's profile. Row views are inflated once
 * per recycled view, cached in a ViewHolder tag, and rebound by position on each getView call. The
 * avatar request is issued first. Text binding is then wrapped so that any exception from the
 * amount conversion or the profile getters blanks both text views instead of propagating out of
 * getView.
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
import com.welvivel.guess.protocol.entity.vo.ForumReward;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.R;

import java.util.List;

public class ForumRewardAdapter extends BaseAdapter {

	
	
	private LayoutInflater mInflater;

	private List<ForumReward> mData;

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true) // 加载图片时会在内存中加载缓存
			.cacheOnDisk(true) // 加载图片时会在磁盘中加载缓存
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	Activity context;
	private int list_item;

	public ForumRewardAdapter(Activity context, List<ForumReward> mData,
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
			// Reuses the friend row ids, so the supplied layout must define friend_head_img,
			// friend_nickname and friend_detail.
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
		ForumReward fowardInfo = mData.get(position);
		Customer customer = fowardInfo.getCustomer();
		ImageLoader.getInstance().displayImage(fowardInfo.getCustomer().getHeadImg(), holder.headImg, options);
		try{
			// The amount is passed through AmountUtils.changeF2Y and followed by 元, so the line
			// reads nickname, then 打赏, then the converted amount, then 元.
			holder.nickname.setText(fowardInfo.getCustomer().getNickName() + " 打赏"  + AmountUtils.changeF2Y(fowardInfo.getAmount()) + "元");
			holder.detail.setText(customer.getGender() + " " + customer.getProvince() + " " + customer.getCity() + " " + customer.getPhoneMode() + " " + customer.getPhoneOsVer());
		}catch (Exception e){
			e.printStackTrace();
			// Clearing both texts matters because the row may be a recycled view; without it the
			// previous row's nickname and detail would stay visible.
			holder.nickname.setText("");
			holder.detail.setText("");
		}

		return convertView;
	}

	public final class ViewHolder {
		public ImageView headImg;
		public TextView nickname;
		public TextView detail;
	}
}
