/*
 * Binds records with an avatar, title and info text to recycled rows, and wires a per-row button
 * that asks the Tencent SDK to send a friend request to the row's openid. The avatar loads through
 * the shared ImageLoader when an "img" URL is present; otherwise the view is cleared and given a
 * background drawable. The SDK client is the static LoginActivity.mTencent, created on the first
 * click if it is still null. The friend label comes from the stored "nickname" preference.
 */
package com.welvivel.play.util;

import android.app.Activity;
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
import com.welvivel.play.LoginActivity;
import com.welvivel.play.R;
import com.tencent.tauth.Tencent;

import java.util.List;
import java.util.Map;

public class SendItemRecordAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int list_item;
	private Activity context;

	public SendItemRecordAdapter(Activity context,List<Map<String, Object>> data, int list_item) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = list_item;
		this.context = context;
	}

	public final class ViewHolder {
		public  TextView title;
		public  TextView middle;
		public  TextView info;
		public  ImageView img;
		public TextView viewBtn;
		public ImageView btn_add_friend;
		/**
		 * Set when the holder is created, which is when its row is first inflated.
		 */
		public long millis =  System.currentTimeMillis();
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(list_item,null);
			holder.img = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.title = (TextView) convertView.findViewById(R.id.content_top);
			holder.info = (TextView) convertView.findViewById(R.id.content_bottom);
			holder.btn_add_friend = (ImageView)convertView.findViewById(R.id.point_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 
		 
		String img = (String)mData.get(position).get("img");
		// Both checks read the same "img" entry, so a null URL stops before equals is called.
		if((String)mData.get(position).get("img") != null && !img.equals("") ) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.biz_account_login_way_qq)
					.showImageOnFail(R.drawable.biz_account_login_way_qq)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(50))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			// The tag holds the URL being shown. The else branch instead stores the position
			// followed by the current millis (position 3 gives "3" then the time), so the tag no
			// longer equals the earlier URL.
			holder.img.setTag(img);
			ImageLoader.getInstance().displayImage((String)mData.get(position).get("img"),holder.img,options);
		}else{
			// Cancelling first stops a pending download for this recycled view from arriving after
			// the image is cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.img);
			holder.img.setImageDrawable(null);
			holder.img.setTag(""+position+System.currentTimeMillis());
			holder.img.setBackgroundResource(R.drawable.desktop_float_view);
		}

		holder.title.setText((String)mData.get(position).get("title"));
		holder.info.setText((String)mData.get(position).get("info"));
		final String openid = (String)mData.get(position).get("openid");
		// Only rows with a non-empty openid get a listener. The click reads the openid from mData
		// again at click time, so it reflects the list contents at that moment.
		if(openid != null && !openid.equals("") ){
			holder.btn_add_friend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The client is created lazily and kept in LoginActivity's static field, so
					// later clicks reuse the same instance.
					if(LoginActivity.mTencent  == null){
						LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",context);
					}
					
					
					Bundle bundle = new Bundle();
					bundle.putString("fopen_id", (String)mData.get(position).get("openid"));
					String nickname = PreferencesUtils.getStringPreference(context, "nickname", "");
					bundle.putString("friend_label", nickname);
					bundle.putString("add_msg", "抢红包好友");
					LoginActivity.mTencent.makeFriend(context, bundle);
				}
			}); 
		}else{
			holder.btn_add_friend.setVisibility(View.GONE);
		}
		// This runs after either branch, so the button is hidden for every row, including rows
		// that just received a listener.
		holder.btn_add_friend.setVisibility(View.GONE);
		return convertView;
	}
}
