/*
 * Adapter for a list of finished issues. getView fills each row with the goods image, title, issue
 * number, open time, lucky number and winner's nickname, and it reuses rows through a ViewHolder
 * kept in the view tag. getItem always returns null and getItemId always returns 0, so callers
 * must index mData themselves.
 */
package com.welvivel.play.duobao;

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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.play.R;
import com.welvivel.play.util.DateUtil;

import java.math.BigDecimal;
import java.util.List;

public class FinishedOpenAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<IssueGoods> mData;
	/**
	 * Layout resource id inflated for each new row.
	 */
	private int list_item;

	public FinishedOpenAdapter(Context context,List<IssueGoods> mData,int list_item) {
		mInflater=LayoutInflater.from(context);
		this.mData=mData;
		this.list_item=list_item;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Inflates and looks up the child views only when there is no recycled view. Recycled rows
		// take their holder back from the tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(list_item, null);
			holder.goodsImg=(ImageView)convertView.findViewById(R.id.img_goods);
			holder.goodsTitle=(TextView)convertView.findViewById(R.id.tv_goods_title);
			holder.tv_goods_period_number=(TextView)convertView.findViewById(R.id.tv_goods_period_number);
			holder.tv_open_time=(TextView)convertView.findViewById(R.id.tv_open_time);
			holder.tv_luck_number=(TextView)convertView.findViewById(R.id.tv_luck_number);
			holder.tv_win_nickname=(TextView)convertView.findViewById(R.id.tv_win_nickname);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		IssueGoods issue = mData.get(position);
		// Uses the same placeholder while loading and on failure, caches in memory and on disk,
		// rounds corners with radius 50 and decodes as RGB_565 to save memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.biz_account_login_way_qq)
				.showImageOnFail(R.drawable.biz_account_login_way_qq)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.displayer(new RoundedBitmapDisplayer(50))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(issue.getGoods().getImages().get(0).getUrl(), holder.goodsImg, options);
		holder.goodsTitle.setText(issue.getGoods().getTitle());
		//第几期
		holder.tv_goods_period_number.setText(issue.getIssueNumber() + "");
		//开奖时间
		holder.tv_open_time.setText(DateUtil.getTime(issue.getOpenTime()));
        //中奖号值
		holder.tv_luck_number.setText(issue.getLuckNumber()+"");
        //得奖玩家昵称
		holder.tv_win_nickname.setText(issue.getWinner().getNickName());
		return convertView;
	}


	/**
	 * A long scaled to two places gains only zeros, so the result equals f as a double, e.g. 5
	 * gives 5.0. A null f throws.
	 */
	public static double longToDouble(Long f) {
		BigDecimal b = new BigDecimal(f);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	/**
	 * Rounds half up to two decimals on the exact binary value of d, e.g. 0.125 gives 0.13.
	 */
	public double scale(double d) {
		return new BigDecimal(d).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	public final class ViewHolder{
		public ImageView goodsImg;
		public TextView goodsTitle;
		public TextView tv_goods_period_number;
		public TextView tv_open_time;
		public TextView tv_luck_number;
		public TextView tv_win_nickname;
	}
}
