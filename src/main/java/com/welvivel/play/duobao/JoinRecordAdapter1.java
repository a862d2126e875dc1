/*
 * Binds a list of SaleGoods to rows of the given layout, putting each item's number and show time
 * into two text views. getView reuses recycled rows through a ViewHolder kept as the row's tag, so
 * the view lookups run only when a row is first inflated. The row count follows the size of the
 * list passed in, which the adapter holds by reference.
 */
package com.welvivel.play.duobao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.vo.SaleGoods;
import com.welvivel.play.R;

import java.util.List;

public class JoinRecordAdapter1 extends BaseAdapter {
	private List<SaleGoods> mData;
	private LayoutInflater mInflater;
	private int list_item;
	private Activity context;

	/**
	 * Image options: a placeholder while loading and on failure, memory and disk caching, corners
	 * rounded with radius 50, and RGB_565 bitmaps, which use two bytes per pixel instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			// 设置图片在下载期间显示的图片
			.showImageOnLoading(R.drawable.biz_account_login_way_qq)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.biz_account_login_way_qq)
			// 设置下载的图片是否缓存在内存中
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisk(true)
			// 是否设置为圆角，弧度为多少
			.displayer(new RoundedBitmapDisplayer(50))
			// 构建完成
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public JoinRecordAdapter1(Activity context, List<SaleGoods> data,
			int list_item) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = list_item;
		this.context = context;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(list_item, null);
			holder.tv_luck_number = (TextView) convertView
					.findViewById(R.id.tv_luck_number);
			holder.tv_gen_time = (TextView) convertView
					.findViewById(R.id.tv_gen_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SaleGoods sale = mData.get(position);
		// Appending an empty string makes setText receive a CharSequence whatever type getNumber
		// returns, so an int is not taken as a string resource id.
		holder.tv_luck_number.setText(sale.getNumber() + "");
		holder.tv_gen_time.setText(sale.getShowTime());
		return convertView;
	}

	public final class ViewHolder {

		public TextView tv_luck_number;
		public TextView tv_gen_time;

	}
}
