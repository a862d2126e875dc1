/*
 * Binds a list of DuoBaoJoinStatistics records to list rows. Each row shows the goods image,
 * title, issue number, formatted creation time, join count, a win marker and a status label taken
 * from IssueStatus. getView inflates the layout passed to the constructor only when no recycled
 * row is supplied, and keeps the child views in a ViewHolder stored as the row's tag. The static
 * longToDouble and scale helpers round values to two decimals with BigDecimal.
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
import com.welvivel.guess.protocol.entity.vo.DuoBaoJoinStatistics;
import com.welvivel.guess.protocol.enums.IssueStatus;
import com.welvivel.play.R;
import com.welvivel.play.util.DateUtil;

import java.math.BigDecimal;
import java.util.List;

public class SelfJoinAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;

	/**
	 * Held by reference, not copied: getCount reads its size and getView indexes it by position,
	 * so callers must not shrink it without refreshing the list.
	 */
	private List<DuoBaoJoinStatistics> mData;
	/**
	 * Layout resource inflated for each new row; it must contain every id looked up in getView.
	 */
	private int list_item;

	public SelfJoinAdapter(Context context, List<DuoBaoJoinStatistics> data,
			int list_item)
	{
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = list_item;
	}

	/**
	 * 返回ListView Item的数量
	 */
	public int getCount()
	{
		return mData.size();
	}

	public Object getItem(int arg0)
	{
		return null;
	}

	public long getItemId(int arg0)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse, so the row is inflated and
		// its views are looked up once; otherwise the cached holder is read back from the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(list_item, null);
			holder.goodsImg = (ImageView) convertView
					.findViewById(R.id.img_goods);
			holder.goodsTitle = (TextView) convertView
					.findViewById(R.id.tv_goods_title);
			holder.tv_goods_period_number = (TextView) convertView
					.findViewById(R.id.tv_goods_period_number);
			holder.tv_open_time = (TextView) convertView
					.findViewById(R.id.tv_open_time);
			holder.tv_luck_number = (TextView) convertView
					.findViewById(R.id.tv_luck_number);
			holder.tv_win_nickname = (TextView) convertView
					.findViewById(R.id.tv_win_nickname);

			// 中奖标识
			holder.luck_img = (ImageView) convertView
					.findViewById(R.id.luck_img);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		DuoBaoJoinStatistics issue = mData.get(position);
		// 图片加载
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.biz_account_login_way_qq)
				.showImageOnFail(R.drawable.biz_account_login_way_qq)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.displayer(new RoundedBitmapDisplayer(50))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Uses only the first image URL, so a goods entry with an empty image list throws here.
		ImageLoader.getInstance().displayImage(
				issue.getGoods().getGoods().getImages().get(0).getUrl(),
				holder.goodsImg, options);

		// 中奖标记
		if (issue.getLuck() == 1)
		{
			holder.luck_img.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.luck_img.setVisibility(View.GONE);
		}
		// 商品标题
		holder.goodsTitle.setText(issue.getGoods().getGoods().getTitle());
		// 第几期
		holder.tv_goods_period_number.setText(issue.getGoods().getIssueNumber()
				+ "");
		// 开奖时间
		holder.tv_open_time.setText(DateUtil.getTime(issue.getGoods()
				.getCreateTime()));
		// 参与次数
		holder.tv_luck_number.setText(issue.getJoinCount() + "/人次");
		// Starts as the SALE label, so a status code matching none of the three branches below
		// still shows the SALE text.
		String status = IssueStatus.SALE.getName();
		// 进行中
		if (IssueStatus.SALE.getStatus() == issue.getGoods().getStatus())
		{
			status = IssueStatus.SALE.getName();
		}
		// 揭晓中
		else if (IssueStatus.OPENING.getStatus() == issue.getGoods()
				.getStatus())
		{
			status = IssueStatus.OPENING.getName();
		}
		// 已结束
		else if (IssueStatus.END.getStatus() == issue.getGoods().getStatus())
		{
			status = IssueStatus.END.getName();
		}

		holder.tv_win_nickname.setText(status);
		return convertView;
	}

	/**
	 * Rounds half-up to two decimals; a whole number only gains zero decimals, e.g. 5 becomes 5.00
	 * and returns 5.0. A null argument throws when it is unboxed.
	 */
	public static double longToDouble(Long f)
	{
		BigDecimal b = new BigDecimal(f);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value, so 2.675, stored as 2.67499..., rounds
	 * to 2.67 rather than 2.68.
	 */
	public double scale(double d)
	{
		BigDecimal b = new BigDecimal(d);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
	 */
	public final class ViewHolder
	{
		public ImageView goodsImg;
		public TextView goodsTitle;
		public TextView tv_goods_period_number;
		public TextView tv_open_time;
		public TextView tv_luck_number;
		public TextView tv_win_nickname;
		public ImageView luck_img;

	}
}
