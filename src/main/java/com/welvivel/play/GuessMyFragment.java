/*
 * Shows the current user's guess records in a pull-to-refresh list, loading one page at a time
 * from the play service. Both refresh and load-more run the service call in an AsyncTask, turn
 * each record into a four-key map in a local list, and copy that list into mData only in
 * onPostExecute, then notify the adapter. pageNo is shared between the two paths: refresh resets
 * it and load-more requests it, and both advance it after a non-empty page. Background errors and
 * empty pages are reported as toasts posted through mHandler.
 */
package com.welvivel.play;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryGuessRecordResp;
import com.welvivel.guess.protocol.entity.vo.GuessRedRecord;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.GuessRecordAdapter;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's guess records page by page. Pull-down refresh reloads page 1 and replaces mData;
 * load-more appends the next page.
 */
public class GuessMyFragment extends Fragment implements OnRefreshListener{

	private View baseView;
	private Activity activity;
	PlayApplication app;
	private RefreshListView lv;
	/**
	 * Backing list handed to the adapter; it is changed only in onPostExecute, so the adapter
	 * never sees a half-built page.
	 */
	private List<Map<String,Object>> mData=new ArrayList<Map<String,Object>>();
	GuessRecordAdapter adapter;
	/**
	 * Next page for load-more to request; a successful refresh sets it to 1, then to 2 if page 1
	 * had records.
	 */
	private int pageNo=1;
	/**
	 * Bound to the looper of the thread that constructs the fragment; background tasks use it to
	 * reach that thread.
	 */
	Handler mHandler=new Handler();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("fragment_my_guess onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("fragment_my_guess onCreate");
	}
	
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The fragment may be detached by the time the post runs; the toast is then
				// dropped.
				if(getActivity()!=null)
					Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("fragment_my_guess onCreateView");
		baseView=inflater.inflate(R.layout.fragment_my_guess, container, false);
		activity=getActivity();
		
		init();
		
		return baseView;
	}

	
	public void init(){
		// Needs baseView already inflated, so it must run from onCreateView after the inflate.
		app=(PlayApplication)getActivity().getApplication();
		lv=(RefreshListView)baseView.findViewById(R.id.lv_guess_record);
		adapter=new GuessRecordAdapter(getActivity(), mData, R.layout.listview_guess_record);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this); // 接口监听
		// The first refresh is deferred 100 ms so it starts after onCreateView has returned the
		// view.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onDownPullRefresh();
			}
		}, 100);
		
	}
	
	@Override
	public void onDownPullRefresh() {
		final List<Map<String,Object>> loaded=new ArrayList<Map<String,Object>>();
		new AsyncTask<Void, Void, Void>() {	
			boolean ok;
			@Override
			protected Void doInBackground(Void... params) {
				// Refresh always asks for page 1, whatever pageNo holds.
				QueryGuessRecordResp resp=app.getPlayService().queryGuessRecord(1, 1);
				if(resp==null){
					showMessage("加载数据失败");						
				} else 
				{			
					if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
						showMessage(resp.getErrorDescr());
					}else{			
						ok=true;
						pageNo=1;
						List<GuessRedRecord> records = resp.getRecords();
						// A null or empty page leaves pageNo at 1 and means there are no records
						// at all.
						if(records != null && !records.isEmpty())
						{
							// Each record becomes a map with the keys leftTop, leftBottom,
							// rightTop and rightBottom; an exception skips only that record, and
							// the loop continues.
							for(GuessRedRecord record : records)
							{
								Map<String,Object> map=new HashMap<String,Object>();
								try{
								map.put("leftTop", record.getGuesser().getNickName());
								map.put("leftBottom", DateUtil.getTime(record.getCreateTime()));
								String rightTop=" + "+
										""+AmountUtils.changeF2Y(Long.valueOf(record.getPayAmount())) + " 元";
								// A zero payAmount replaces the amount text with a fixed label,
								// while any other value shows as " + <converted amount> 元".
								if(record.getPayAmount()==0){
									rightTop="猜中了";							
								}
								map.put("rightTop", rightTop);
								
								map.put("rightBottom", record.getGuessToken());
								loaded.add(map);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							// After page 1 this makes pageNo 2, so the next load-more requests
							// page 2.
							pageNo++;
						}else
						{
							// pageNo was just set to 1 above, so in this method an empty page
							// always shows the no-records message.
							if(pageNo==1)
							{
								showMessage("您还没有提现记录");			
							}else
								showMessage("没更多数据了");							
						}
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// onPostExecute runs on the UI thread, so the adapter is told about the new
				// rows only after the whole page is processed.
				if(ok)
					mData.clear();
				// On failure loaded is empty and ok is false, so the old rows stay; the header is
				// hidden in every case.
				mData.addAll(loaded);
				adapter.notifyDataSetChanged();
				lv.hideHeaderView(); // 隐藏头布局
			}					
		}.execute();
	}

	@Override
	public void onLoadingMore() {
		final List<Map<String,Object>> loaded=new ArrayList<Map<String,Object>>();
		new AsyncTask<Void, Void, Void>() {	
			@Override
			protected Void doInBackground(Void... params) {
				// Requests the page in pageNo and advances it only when that page has records, so
				// an empty page is asked for again next time.
				QueryGuessRecordResp resp=app.getPlayService().queryGuessRecord(1, pageNo);
				if(resp==null){
					showMessage("加载数据失败");
				}else if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
					showMessage(resp.getErrorDescr());
				}else{			
					List<GuessRedRecord> records = resp.getRecords();
					if(records != null && !records.isEmpty())
					{
						for(GuessRedRecord record : records)
						{
							Map<String,Object> map=new HashMap<String,Object>();
							try{
							map.put("leftTop", record.getGuesser().getNickName());
							map.put("leftBottom", DateUtil.getTime(record.getCreateTime()));
							String rightTop=" + "+
									""+AmountUtils.changeF2Y(Long.valueOf(record.getPayAmount())) + " 元";
							if(record.getPayAmount()==0){
								rightTop="猜中了";							
							}
							map.put("rightTop", rightTop);								
							// Concatenating with "" stores the token as a String, and a null token
							// becomes "null".
							map.put("rightBottom", record.getGuessToken()+"");
							loaded.add(map);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						pageNo++;
					}else
					{
						if(pageNo==1)
						{
							showMessage("您还没有提现记录");			
						}else
							showMessage("没更多数据了");
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// Appends to the rows already shown; only refresh clears them.
				mData.addAll(loaded);
				adapter.notifyDataSetChanged();
				lv.hideFooterView(); // 隐藏脚布局
			}					
		}.execute();
	}

}
