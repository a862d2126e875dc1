/*
 * Binds list entries to recycled rows showing an avatar, a title followed by the 1-based position,
 * and an info line. Each bind loads the "img" URL through the shared ImageLoader with a rounded
 * placeholder. It also attaches a listener that sends a Tencent friend request to the row's openid
 * through the static LoginActivity.mTencent client, created on demand. The add button is set to
 * GONE on every bind before the listener is attached.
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

public class TopPointAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int list_item;
	private Activity context;

	public TopPointAdapter(Activity context,List<Map<String, Object>> data, int list_item) {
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
		public ImageView btn_add;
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
			holder.btn_add = (ImageView)convertView.findViewById(R.id.point_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		 
			// The placeholder drawable shows both while loading and on failure; corners are
			// rounded with a 50px radius.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.biz_account_login_way_qq)
					.showImageOnFail(R.drawable.biz_account_login_way_qq).cacheInMemory(true).cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(50)).bitmapConfig(Bitmap.Config.RGB_565).build();

			ImageLoader.getInstance().displayImage((String)mData.get(position).get("img"),holder.img,options);
		 
		// The position is appended after two spaces: position 0 with title "abc" shows "abc  1",
		// and a missing title shows "null  1".
		holder.title.setText((String)mData.get(position).get("title")+"  "+(position+1));
		holder.info.setText((String)mData.get(position).get("info"));
		
		// The button is hidden on every bind, so the listener attached next is reached only if the
		// view is made visible elsewhere.
		holder.btn_add.setVisibility(View.GONE);
		holder.btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Creates the SDK client on the first click and stores it in LoginActivity's
				// static field for reuse.
				if(LoginActivity.mTencent  == null){
					LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",context);
				}
				
				Bundle bundle = new Bundle();
				// The openid is read from mData at click time; a missing entry is put into the
				// bundle as null.
				bundle.putString("fopen_id", (String)mData.get(position).get("openid"));
				String nickname = PreferencesUtils.getStringPreference(context, "nickname", "");
				bundle.putString("friend_label", nickname);
				bundle.putString("add_msg", "抢红包好友");
				LoginActivity.mTencent.makeFriend(context, bundle);
			}
		}); 
		 
		return convertView;
	}
}
