/*
 * Binds a list of reply records, each a map of string keys, to recycled list rows that show the
 * poster's avatar, nickname, time, content, reply and support counts, and a floor number. getView
 * reuses inflated rows through ViewHolder tags and loads images through the shared ImageLoader. On
 * every bind it also rebuilds a single TableRow of 80dp thumbnails from the row's ReplyForum image
 * URLs. Tapping the avatar opens ShowFriendActivity with the row's Customer under "friend".
 * Tapping a thumbnail calls imageBrower, which opens ImagePagerActivity at that thumbnail's index.
 */
package com.welvivel.play.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.ReplyForum;
import com.welvivel.play.ImagePagerActivity;
import com.welvivel.play.R;
import com.welvivel.play.ShowFriendActivity;

import java.util.List;
import java.util.Map;

public class ReplyForumAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int list_item;

	/**
	 * The Activity is used both for inflating rows and for starting activities from click
	 * listeners. The data list is stored by reference, so later changes to it show only after the
	 * adapter is told the data changed.
	 */
	public ReplyForumAdapter(Activity context,List<Map<String, Object>> data, int list_item,boolean hiddenArrow) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = list_item;
		this.hiddenArrow = hiddenArrow;
		this.context = context;
	}

	/**
	 * Holds a row's child views, found once at inflation, so recycled rows skip findViewById;
	 * fields not looked up in getView stay null.
	 */
	public final class ViewHolder {
		public  TextView title;
		public  TextView middle;
		public  TextView info;
		public  ImageView img;
		public TextView viewBtn;
		public TextView replyCount;
		public TextView step;
		public TextView supportCount;
		public TableLayout table_img_list;
		public ImageView btn_add_friend;
 	}
	private Activity context;
	
	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so getView reads row data
	 * straight from mData.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	boolean hiddenArrow ;
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and a
		// new holder is stored as its tag. Otherwise the holder from an earlier bind is reused,
		// and each field set below overwrites what that earlier row showed.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(list_item,null);
			holder.title = (TextView) convertView.findViewById(R.id.item_nickname);
			holder.middle = (TextView) convertView.findViewById(R.id.item_time);
			holder.step = (TextView) convertView.findViewById(R.id.item_step);
			holder.info = (TextView) convertView.findViewById(R.id.reply_content);
			holder.supportCount = (TextView) convertView.findViewById(R.id.item_support);
			holder.replyCount = (TextView) convertView.findViewById(R.id.item_reply);
			holder.img = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.table_img_list=(TableLayout)convertView.findViewById(R.id.table_upload_img_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// A null or empty avatar URL takes the else branch. It cancels any pending load for this
		// recycled ImageView before setting the placeholder, so a slow earlier download cannot
		// replace it.
		if((String)mData.get(position).get("img") != null && !((String)mData.get(position).get("img")).equals("") ) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.biz_account_login_way_qq)
			.showImageOnFail(R.drawable.biz_account_login_way_qq)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(50))
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage((String)mData.get(position).get("img"),holder.img,options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.img);
			holder.img.setImageResource(R.drawable.biz_account_login_way_qq);
		}
		
		holder.title.setText((String)mData.get(position).get("nickname"));
		holder.middle.setText((String)mData.get(position).get("replyTime"));
		holder.info.setText((String)mData.get(position).get("content"));
		holder.replyCount.setText((String)mData.get(position).get("replyCount"));
		holder.supportCount.setText((String)mData.get(position).get("supportCount"));
		
		
		
		// Integer addition runs before concatenation, so the floor number is 1-based: position 4
		// shows "5#".
		holder.step.setText(position+1 + "#");

		final Map<String, Object> values = mData.get(position);
		// customer is null when the map has no "friend" entry and is put into the Bundle as it is.
		final Customer customer = (Customer) values.get("friend");
		
		 
		// The listener is replaced on each bind, so a recycled avatar opens the current row's
		// friend and not the previous one.
		holder.img.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {
					Intent intent = new Intent(context,ShowFriendActivity.class);
					Bundle b = new Bundle();		 
					b.putSerializable("friend",customer);
					intent.putExtras(b);
					context.startActivity(intent);
				}
		}); 
		
		
		final ReplyForum replyForum = (ReplyForum)values.get("replyForum");
		if(replyForum !=null && !replyForum.getImgUrls().isEmpty() ){
			final List<String> imgUrls = replyForum.getImgUrls();
			// Clears thumbnails left from a previous bind of this recycled row before the new row
			// is built.
			holder.table_img_list.removeAllViews();
			if(holder.table_img_list.getChildCount() == 0){
				TableRow row = null;
				TableLayout.LayoutParams tableParam = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT);
				row = new TableRow(context);
				row.setLayoutParams(tableParam);
				
				if( !imgUrls.isEmpty()){
					holder.table_img_list.addView(row);
				}
				// Every thumbnail goes into the one TableRow, so they sit side by side without
				// wrapping. Each is 80dp square with 20px side margins, because setMargins takes
				// raw pixels.
				for(int i = 0 ; i< imgUrls.size();i++){
					  final String url = imgUrls.get(i);
					  // index is copied to a final local so each listener captures its own
					  // position; for example, the third thumbnail opens the pager at index 2 with
					  // the full URL array.
					  final int index = i;
					  
					  TableRow.LayoutParams tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
				      final	ImageView img = new ImageView(context);
					  tableRowParam.setMargins(20, 0, 20, 0);
					  tableRowParam.width = convertDpToPixel(80);
					  img.setScaleType(ImageView.ScaleType.FIT_XY);
					  tableRowParam.height = convertDpToPixel(80);
					  img.setLayoutParams(tableRowParam);
					  img.setBackgroundResource(R.color.red);
					  DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
					  ImageLoader.getInstance().displayImage(url, img,options);
						img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							imageBrower(index,imgUrls.toArray(new String[0]));
						}
					     }); 
						row.addView(img);
				 }
				
				
			}
		}else {
			 // Rows without a ReplyForum or without image URLs still clear the table, so a
			 // recycled row drops thumbnails from its earlier item.
			 holder.table_img_list.removeAllViews();
		}
		
		 
		return convertView;
	}

	/**
	 * The cast truncates toward zero: 80dp at density 1.5 gives 120px, and at density 2.75 it
	 * gives 220px.
	 */
	public int convertDpToPixel(int dp){
		DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
		int px = (int) (dp * (displayMetrics.density));
		return px;
	}
 
	/**
	 * Passes the whole URL array and the starting index as extras under "image_urls" and
	 * "image_index".
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
 
}
