/*
 * Binds app-task maps to list rows. Icon, title, description, size, bottom text and points come
 * from string entries, while the App object under "app" decides the bottom text colour and the
 * action button's label. Recycled rows are reused through a ViewHolder stored in the view's tag.
 * Each bind sets a fresh click listener that starts AppTaskDetailActivity with that row's App as a
 * serializable extra, so the detail screen receives the same object the row displays.
 */
package com.welvivel.play.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.ad.protocol.entity.App;
import com.welvivel.ad.protocol.enums.InstallStatus;
import com.welvivel.play.R;

import java.util.List;
import java.util.Map;

public class AdAppAdapter extends BaseAdapter{

	private Activity context;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	 private int list_item;
	 public AdAppAdapter(Activity context,List<Map<String, Object>> data,int list_item) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item=list_item;
		this.context=context;
	}
	 @Override
	 public int getCount() {
		return mData.size();
	 }

	@Override
	public Object getItem(int position) {
		
			// No item or id is exposed per position; row data lives only in mData, which is read
			// directly in getView.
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
			
			holder.point=(TextView)convertView.findViewById(R.id.task_right_point);
			holder.img=(ImageView)convertView.findViewById(R.id.task_left_icon);
			holder.title=(TextView)convertView.findViewById(R.id.task_left_title);
			holder.middle=(TextView)convertView.findViewById(R.id.task_left_middle);
			holder.middleBottom=(TextView)convertView.findViewById(R.id.task_middle_bottom);
		
			holder.bottom=(TextView)convertView.findViewById(R.id.task_bottom);
			holder.enterBtn=(Button)convertView.findViewById(R.id.btn_task_detail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		
		// Same image options as the plain ad list: a placeholder while loading and on failure,
		// memory and disk caching, corner radius 5 and RGB_565 bitmaps.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.biz_account_login_way_qq)
		.showImageOnFail(R.drawable.biz_account_login_way_qq)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(5))
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	
		ImageLoader.getInstance().displayImage((String)mData.get(position).get("iconUri"), holder.img,options);
		holder.title.setText((String)mData.get(position).get("title"));
		holder.middle.setText((String)mData.get(position).get("descr"));
		holder.middleBottom.setText((String)mData.get(position).get("size"));
		holder.bottom.setText((String)mData.get(position).get("bottom"));
		holder.point.setText((String)mData.get(position).get("point"));
		
		// Each map must hold a non-null App here, because its hot flag and install status are read
		// without a check below.
		final App app=(App) mData.get(position).get("app");
		

		// Both branches set the colour because rows are recycled; without the else branch, a row
		// that once showed a hot app would keep red text for a non-hot one.
		if(app.getHot()==1){//热门
			ColorStateList redFont=context.getResources().getColorStateList(R.color.red);
			holder.bottom.setTextColor(redFont);
		}else{
			ColorStateList textColor=context.getResources().getColorStateList(R.color.black);
			holder.bottom.setTextColor(textColor);
		}
		
		// UNDOWNLOAD and DOWNLOAD both read 下载 and END reads 已结束; any other status, including one
		// that matches none of these, falls through to 签到.
		if(app.getInstallStatus().equals(InstallStatus.UNDOWNLOAD.getStatus())){
			holder.enterBtn.setText("下载");
		}else if(app.getInstallStatus().equals(InstallStatus.DOWNLOAD.getStatus())){
			holder.enterBtn.setText("下载");
		}else if(app.getInstallStatus().equals(InstallStatus.END.getStatus())){
			
			holder.enterBtn.setText("已结束");
		}else{
			holder.enterBtn.setText("签到");
		}
		
		// The listener is replaced on every bind, so a recycled button opens the App of the row it
		// now shows, captured through the final local app.
		holder.enterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(context,AppTaskDetailActivity.class);
				
				Bundle b=new Bundle();
				b.putSerializable("app", app);
	
				i.putExtras(b);
				context.startActivity(i);//触发新Activity 
			}
		});
		
		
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
		public TextView middleBottom;
		public TextView point;
		public Button enterBtn;
	}
	
	
	
}
