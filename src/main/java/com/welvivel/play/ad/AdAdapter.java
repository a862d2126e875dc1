/*
 * Binds a list of maps to rows inflated from the given layout, each row showing an icon loaded
 * from a URI plus title, description and bottom text. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag, so the findViewById lookups run only when a row is first
 * inflated. The list is held by reference, so changes its owner makes show up once the adapter is
 * notified.
 */
package com.welvivel.play.ad;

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
import com.welvivel.play.R;

import java.util.List;
import java.util.Map;

public class AdAdapter extends BaseAdapter{

	private Activity context;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	 private int list_item;
	 public AdAdapter(Activity context,List<Map<String, Object>> data,int list_item) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item=list_item;
		this.context=context;
	}
	 @Override
	 public int getCount() {
		// The row count tracks the shared list's current size.
		return mData.size();
	 }

	@Override
	public Object getItem(int position) {
		
			// Returns null here and id 0 below for every position, so callers read row data from
			// the list they passed in.
			return null;
		
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(list_item, null);
			
			holder.rightView=convertView.findViewById(R.id.task_center);
			
			holder.img=(ImageView)convertView.findViewById(R.id.task_left_icon);
			holder.title=(TextView)convertView.findViewById(R.id.task_left_title);
			holder.middle=(TextView)convertView.findViewById(R.id.task_left_middle);
			holder.bottom=(TextView)convertView.findViewById(R.id.task_left_bottom);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		
		// Images use a placeholder drawable while loading and on failure, are cached in memory and
		// on disk, are drawn with corner radius 5 and are decoded as RGB_565; these options are
		// built again on each call.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.biz_account_login_way_qq)
		.showImageOnFail(R.drawable.biz_account_login_way_qq)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(5))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	
		// Each value is cast to String, so entries under these keys must be strings or null, or
		// the cast throws ClassCastException.
		ImageLoader.getInstance().displayImage((String)mData.get(position).get("iconUri"), holder.img,options);
		holder.title.setText((String)mData.get(position).get("title"));
		holder.middle.setText((String)mData.get(position).get("descr"));
		holder.bottom.setText((String)mData.get(position).get("bottom"));
	
		return convertView;
	}


	public final class ViewHolder {
		public TextView viewBtn,bottom;
		public View leftView;
		public View rightView;
		public ImageView btn_add;
		public ImageView img;
		public TextView title;
		public TextView middle;
	}
	
	
	
}
