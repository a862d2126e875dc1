/*
 * Binds tribe entries (icon, name, tribeId) to rows with a checkbox. The selected set lives in the
 * owning SelectTribeActivity and is read and changed through containTribe, addTribe and
 * removeTribe. Each bind attaches a fresh checkbox listener and then restores the checked state
 * from the activity. The state table additionally records checked row positions.
 */
package com.welvivel.play.util;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.play.R;
import com.welvivel.play.SelectTribeActivity;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SelectContactAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int list_item;
	private SelectTribeActivity context;
	
	/**
	 * Maps a row position to true while its box is checked. The entry is removed on uncheck, so an
	 * absent key means unchecked; keys are positions, not tribe ids.
	 */
	Hashtable<Integer, Boolean> state = new Hashtable<Integer, Boolean>();
	public SelectContactAdapter(SelectTribeActivity context,List<Map<String, Object>> data, int list_item) {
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
		public CheckBox checkBox;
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
			holder.img = (ImageView) convertView.findViewById(R.id.aliwx_head);
			holder.title = (TextView) convertView.findViewById(R.id.aliwx_select_name);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.aliwx_select_box);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		 
		 
			// Rounded avatar with a 50px corner radius, cached in memory and on disk, and decoded
			// as RGB_565 at 2 bytes per pixel.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.biz_account_login_way_qq)
			.showImageOnFail(R.drawable.biz_account_login_way_qq)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(50))
			.bitmapConfig(Bitmap.Config.RGB_565).build();

			ImageLoader.getInstance().displayImage((String)mData.get(position).get("icon"),holder.img,options);
		 
		holder.title.setText((String)mData.get(position).get("name"));
 		final String tribeId =(String)mData.get(position).get("tribeId");
		
		// The listener is set before setChecked below. In the other order, a recycled checkbox
		// would fire the previous row's listener and add or remove the wrong tribeId.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 // Checking adds the tribe only when it is absent, which avoids duplicates;
				 // unchecking removes it without a check.
				 if(isChecked){
					 state.put(position, isChecked);
					 if(!context.containTribe(tribeId)){
						 context.addTribe(tribeId);
					 }
				}else{
					context.removeTribe(tribeId);
					state.remove(position);
				}
			}
		});
		
		 
		// setChecked fires the listener only when the value changes, so a row already in the right
		// state triggers no add or remove.
		if(context.containTribe(tribeId)){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		 
		return convertView;
	}
}
