/*
 * Fills a GridView of number cells, each showing a map's number text in a colour chosen by its
 * oper value, plus a progress bar when oper is 1. Cells 10 and 11 are special: they are blue, use
 * fixed text sizes and hide the progress bar. They are also sized to the height of cell 0's
 * ll_number, which a layout listener stores in the static fixHeight. Because fixHeight is static,
 * every instance shares it, and once it is set no later adapter registers the listener again.
 */
package com.welvivel.play.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivel.play.R;

import java.util.List;
import java.util.Map;

public class GuessSimpleAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int list_item;
	private Context context;
	private GridView gridView;
	/**
	 * Height in pixels of cell 0's ll_number, which stays 0 until first measured. Cells 10 and 11
	 * use whatever value it holds when they are bound.
	 */
	public static int fixHeight = 0;

	public GuessSimpleAdapter(Context context, GridView gridView, List<Map<String, Object>> data, int list_item) {

		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = list_item;
		this.context = context;
		this.gridView = gridView;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ColorStateList csl;
		Resources resource = context.getResources();

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(list_item, null);
			holder.ll_number = (LinearLayout) convertView.findViewById(R.id.ll_number);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			// Original size in pixels, read once at inflation so it can be restored on each bind
			// after cells 10 and 11 have changed it.
			holder.textSize = holder.tv_number.getTextSize();
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		/*
		 * 重点代码：确定单号（原始）的高度，和逻辑数字的高度一致
		 */
		if (position == 0 && fixHeight == 0) {
			final LinearLayout llNumber = holder.ll_number;
			// The listener is never removed, so fixHeight is updated on every layout pass of that
			// view tree.
			holder.ll_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					fixHeight = llNumber.getHeight();
				}
			});
		} else if (position == 11 || position == 10) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, fixHeight);
			convertView.setLayoutParams(lp);
		}

		String number = (String) mData.get(position).get("number");
		String msg = (String) mData.get(position).get("msg");
		holder.tv_number.setText(number);
		// getTextSize returns pixels, hence COMPLEX_UNIT_PX. This undoes the sp sizes set for
		// cells 10 and 11 when a view is reused.
		holder.tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSize);

		/*
		 * oper:
		 * 0：黑颜色
		 * 1：橙黄颜色，显示进度条
		 * 2：红颜色
		 * 3：深绿颜色
		 */
		String oper = (String) mData.get(position).get("oper");
		// An oper value outside 0 to 3 leaves the colour and progress bar as the reused view had
		// them.
		if (oper.equals("1")) {
			holder.progressBar.setVisibility(View.VISIBLE);
			csl = resource.getColorStateList(R.color.orange_yellow);
			holder.tv_number.setTextColor(csl);
		} else if (oper.equals("0")) {
			holder.progressBar.setVisibility(View.INVISIBLE);
			csl = resource.getColorStateList(R.color.black);
			holder.tv_number.setTextColor(csl);
		} else if (oper.equals("2")) {
			holder.progressBar.setVisibility(View.INVISIBLE);
			csl = resource.getColorStateList(R.color.red);
			holder.tv_number.setTextColor(csl);
		} else if (oper.equals("3")) {
			holder.progressBar.setVisibility(View.INVISIBLE);
			csl = resource.getColorStateList(R.color.green_dark);
			holder.tv_number.setTextColor(csl);
		}

		// This runs after the oper branch, so it overrides that colour. setTextSize(20) is in sp,
		// and the bar is GONE so it takes no space.
		if (position == 11) {
			csl = resource.getColorStateList(R.color.blue);
			holder.tv_number.setTextColor(csl);
			holder.tv_number.setTextSize(20);
			holder.progressBar.setVisibility(View.GONE);
		}

		/**
		 * 参与人数字样
		 */
		if (position == 10) {
			csl = resource.getColorStateList(R.color.blue);
			holder.tv_number.setTextColor(csl);
			holder.tv_number.setTextSize(18);
			holder.progressBar.setVisibility(View.GONE);
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_msg;
		public TextView tv_progess_msg;
		public TextView tv_number;
		public float textSize;

		public LinearLayout ll_progress;
		public LinearLayout ll_number;
		public ProgressBar progressBar;
	}

}
