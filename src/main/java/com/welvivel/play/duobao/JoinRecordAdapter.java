/*
 * Binds a list of PayCount entries to list rows, each showing the friend's avatar, nickname, the
 * count and the time of the first sale. getView inflates a row only when none is recycled and
 * stores its child views in a ViewHolder tag, so recycled rows skip the lookups. Row content comes
 * straight from the list held by reference, and getCount follows its size.
 */
package com.welvivel.play.duobao;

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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.vo.PayCount;
import com.welvivel.play.R;
import com.welvivel.play.util.DateUtil;

import java.util.List;

public class JoinRecordAdapter extends BaseAdapter {
	
	/**
	 * Avatars get a placeholder while loading and on failure, are cached in memory and on disk,
	 * drawn with rounded corners and decoded as RGB_565.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.biz_account_login_way_qq)
			.showImageOnFail(R.drawable.biz_account_login_way_qq)
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(50))
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	private Activity context;
	private LayoutInflater mInflater;
	/**
	 * Held by reference; the caller changes this list and then calls notifyDataSetChanged.
	 */
	private List<PayCount> mData;
	private int list_item;
	
	public JoinRecordAdapter(Activity context,List<PayCount> mData, int list_item) {
		mInflater = LayoutInflater.from(context);
		this.mData = mData;
		this.list_item = list_item;
		this.context = context;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Inflates and looks up views only for a new row; a recycled row gets its holder back from the
	 * tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(list_item, null);
			holder.profile_head_img = (ImageView) convertView
					.findViewById(R.id.profile_head_img);
			holder.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_sale_time = (TextView) convertView
					.findViewById(R.id.tv_sale_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each entry needs a non-null friend and a non-null sales list, since both are
		// dereferenced below.
		PayCount sg = mData.get(position);
		ImageLoader.getInstance().displayImage(sg.getFriend().getHeadImageUrl(), 
				holder.profile_head_img, options);
		holder.tv_nickname.setText(sg.getFriend().getNickName());
		holder.tv_count.setText(""+sg.getCount());
		if(!sg.getSales().isEmpty()){
			// Only the first sale's time is shown.
			holder.tv_sale_time.setText(DateUtil.getTime(sg.getSales().get(0).getSaleTime()));
		}else{
			// Clearing matters for recycled rows, which would otherwise keep the previous row's
			// time.
			holder.tv_sale_time.setText("");
		}
		return convertView;
	}

	/**
	 * Caches a row's child views and is stored as the row's tag.
	 */
	public final class ViewHolder {
		public ImageView profile_head_img;
		public TextView tv_nickname;
		public TextView tv_sale_time;
		public TextView tv_count;
	}

}
