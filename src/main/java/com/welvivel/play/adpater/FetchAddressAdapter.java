/*
 * Backs a single-choice list of Poi places, where each row shows an address, a distance, a label
 * and a check box. The public checkeds map holds one Boolean per position. The constructor marks
 * position 0 as chosen. Checking any other row sets only that position to true and posts a
 * refresh, and getPoi reads the map to return the chosen place.
 */
package com.welvivel.play.adpater;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welvivel.guess.protocol.entity.vo.Poi;
import com.welvivel.play.R;

import java.util.HashMap;
import java.util.List;

public class FetchAddressAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Poi> mData;
	private int list_item;
	private Handler mHandler = new Handler();
	/**
	 * Keyed by list position and filled once in the constructor for positions 0 to size-1, so
	 * items added to the data later have no entry.
	 */
	public HashMap<Integer,Boolean> checkeds=new HashMap<Integer,Boolean>();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	
	Activity context;
	public FetchAddressAdapter(Activity context,List<Poi> data, int list_item) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = list_item;
		this.context = context;
		// The first row starts out chosen, so getPoi has an answer before any tap; for three items
		// the map becomes {0=true, 1=false, 2=false}.
		for(int i=0;i<data.size();i++){
			if(i == 0){
				checkeds.put(i, true);
			}else{
				checkeds.put(i, false);
			}
		}
	}

	/**
	 * Returns the place at the first key mapped to true. If no entry is true, seq stays 0 and the
	 * first place is returned; with an empty list, get(0) throws IndexOutOfBoundsException.
	 */
	public Poi getPoi(){
		int seq = 0;
		for(java.util.Map.Entry<Integer, Boolean> chk:checkeds.entrySet()){
			if(chk.getValue()){
				seq = chk.getKey();
				break;
			}
		}
		return mData.get(seq);
	}
	
	public int getCount() {
		return mData.size();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(list_item, null);
			holder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
			holder.distance = (TextView)convertView.findViewById(R.id.distance);
			holder.tag = (TextView)convertView.findViewById(R.id.tag);
			holder.rb_select = (CheckBox)convertView.findViewById(R.id.rb_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			final Poi poi = mData.get(position);
			holder.tv_address.setText(poi.getAddr());
			// A null distance shows empty text; a distance of 120 shows "120 m". A null tag falls
			// back to a fixed default label.
			holder.distance.setText(poi.getDistance() == null?"":poi.getDistance()+" m");
			holder.tag.setText(poi.getTag() == null?"当前选择位置":poi.getTag());
			CheckBox rb_select = holder.rb_select;
			
			// The listener is replaced before the setChecked calls below, so those calls reach
			// this position's listener; the map already holds the value being set, so they change
			// nothing.
			holder.rb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					System.out.println("xxxxxxxx "+position+","+isChecked);
					if(isChecked){
						if(!checkeds.get(position)){
							// single selection: uncheck every other entry
							checkeds.put(position, isChecked);
							// put only overwrites keys that are already present, so the map's
							// structure does not change while it is iterated.
							for(java.util.Map.Entry<Integer, Boolean> chk:checkeds.entrySet()){
								if(chk.getKey() != position){
									checkeds.put(chk.getKey(), false);
								}
							}
							mHandler.post(new Runnable(){
								public void run() {
									notifyDataSetChanged();
								}
							});
						}
					}
				}
			});
			
			// A chosen row's box is made unclickable, so the choice changes only when another row
			// is checked.
			if(checkeds.get(position)){
				holder.rb_select.setChecked(true);
				holder.rb_select.setClickable(false);
			}else{
				holder.rb_select.setChecked(false);
				holder.rb_select.setClickable(true);
			}
		} catch (Exception e) {
		e.printStackTrace();
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_address;
		public CheckBox rb_select;
		public TextView distance;
		public TextView tag;
	}
}
