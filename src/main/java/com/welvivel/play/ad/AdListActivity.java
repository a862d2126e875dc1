/*
 * Fragment that shows a pull-to-refresh list of ad entries through AdAdapter, backed by an mData
 * list it shares with that adapter. init wires the adapter, the refresh listener and item clicks,
 * then uses the handler to call onDownPullRefresh 100 ms later. showMessage posts toasts through
 * mHandler so callers on other threads can use it.
 */
package com.welvivel.play.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdListActivity extends Fragment implements OnRefreshListener{

	private RefreshListView lv;
	private List<Map<String, Object>> mData = new ArrayList<Map<String,Object>>();
	
	AdAdapter adapter;
	PlayApplication app;
	private int pageNo=1;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	private View baseView;
	private Activity activity;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		baseView=inflater.inflate(R.layout.activity_ad_list, container,false);
		activity=getActivity();
		
		init();

		return baseView;
	}
	Handler mHandler=new Handler();
	public void init(){
		app=(PlayApplication)getActivity().getApplication();
		lv=(RefreshListView)baseView.findViewById(R.id.lv_ad);
		// The adapter keeps the same mData reference, so rows appear once mData is filled and the
		// adapter is notified.
		adapter = new AdAdapter(getActivity(), mData,R.layout.listview_task_item);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),TaskDetailActivity.class);//触发新Activity
				// 列表首行是下拉刷新头，故位置减一
				Map<String, Object> map = mData.get(position-1);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onDownPullRefresh();
			}
		},100);
		
	}
	public void showMessage(final String msg){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// getActivity() is read when the toast runs, not when showMessage is called.
					Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT).show();
				}
			});
	}
	@Override
	public void onDownPullRefresh() {
		

	}

	@Override
	public void onLoadingMore() {

	}

	
	
}
