/*
 * Shows the details of one issue passed in the "goods" extra: an image banner, a join-progress
 * bar, a section chosen by the issue status, and a paged list of join records. onCreate reads the
 * issue first, then initView wires the views and schedules the first list refresh, and initData
 * fills the banner, progress and status sections. Pull-down refresh and load-more run AsyncTasks
 * against the play service and merge results into mData on the main thread, with a generation
 * counter that drops stale pages. A bottom popup collects a join count, checks it against the
 * remaining person-times and opens payment. On restart the issue is reloaded through the loadIssue
 * callback, which redraws everything and restarts paging.
 */
package com.welvivel.play.duobao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.LoadIssueGoodsResp;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsPayCountResp;
import com.welvivel.guess.protocol.entity.vo.Image;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.guess.protocol.entity.vo.PayCount;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.IssueStatus;
import com.welvivel.guess.protocol.service.LoadIssueListener;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.banner.CircleFlowIndicator;
import com.welvivel.play.banner.ImagePagerAdapter;
import com.welvivel.play.banner.ViewFlow;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 期次详情界面
 *
 */
@SuppressLint("NewApi")
public class IssueGoodsActivity extends Activity implements OnRefreshListener, LoadIssueListener {

	private ViewFlow mViewFlow;  //广告栏
	private CircleFlowIndicator mFlowIndicator;  // 指示器
	private RefreshScrollListView lv;
	private JoinRecordAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is only changed on the main thread, followed by
	 * notifyDataSetChanged.
	 */
	private List<PayCount> mData = new ArrayList<PayCount>();
	private TextView tv_progress_title_left;  //总需人次
	private TextView tv_progress_right_title;
	private TextView tv_progress_right_count;
	private ProgressBar goods_progressbar;
	private IssueGoods issue;
	private TextView tv_goods_title;
	PlayApplication app;
	Handler mHandler = new Handler();
	private TextView tv_issue_number,tv_start_time,tv_issue_status;
	private RelativeLayout rl_history,rl_luck_show,rl_open;
	private ImageView winner_head_img;
	private TextView tv_luck_number,tv_winner_nickname,tv_winner_join_count,tv_winner_open_time;
	
	private PopupWindow mPopupWindow;
	private PopupWindow mPopupBackground;
	private ScrollView sv;
	private Button btn_duobao;
	private Button btn_luck_detail;
	
	/**
	 * On API 19 and above the status bar is made translucent first, then the tint manager colours
	 * it red.
	 */
	public void test(){
		 if (Build.VERSION.SDK_INT >= 19) {
			 setTranslucentStatus(true);
		 }
		 SystemBarTintManager tintManager = new SystemBarTintManager(this);
		 tintManager.setStatusBarTintEnabled(true);
		 tintManager.setStatusBarTintResource(R.color.red);
	}
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
			}
		win.setAttributes(winParams);
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before test() and initView(), because both look up or style views
		// of this window.
		setContentView(R.layout.activity_issue_detail);
		test();
		app = (PlayApplication)getApplication();
		// The issue must be read before initView(), which already uses its create time and id.
		issue = (IssueGoods)getIntent().getSerializableExtra("goods");
		initView();
		initData();
	}

	private void initView() {
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);   //广告栏
		mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		
		// Caches the views that initData() and initBanner() fill in, and wires clicks to the
		// detail, history, join-record and purchase screens.
		sv = (ScrollView)findViewById(R.id.sv);
		 tv_goods_title = (TextView)findViewById(R.id.tv_goods_title);
		 goods_progressbar = (ProgressBar)findViewById(R.id.goods_progressbar);
		 tv_progress_title_left = (TextView)findViewById(R.id.tv_progress_title_left);
		 tv_progress_right_title = (TextView)findViewById(R.id.tv_progress_right_title);
		 tv_progress_right_count = (TextView)findViewById(R.id.tv_progress_right_count);
		 tv_issue_number = (TextView)findViewById(R.id.tv_issue_number);
		 tv_issue_status = (TextView)findViewById(R.id.tv_issue_status);
		 tv_start_time = (TextView)findViewById(R.id.tv_start_time);
		 tv_luck_number = (TextView)findViewById(R.id.tv_luck_number);
		 winner_head_img = (ImageView)findViewById(R.id.winner_head_img);
		 tv_winner_nickname = (TextView)findViewById(R.id.tv_winner_nickname);
		 tv_winner_join_count = (TextView)findViewById(R.id.tv_winner_join_count);
		 tv_winner_open_time = (TextView)findViewById(R.id.tv_winner_open_time);
		 rl_luck_show = (RelativeLayout)findViewById(R.id.rl_luck_show);
		 rl_open = (RelativeLayout)findViewById(R.id.rl_open);
		 btn_luck_detail = (Button)findViewById(R.id.btn_luck_detail);
		 btn_luck_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IssueGoodsActivity.this,GenLuckNumberDetailActivity.class);
				intent.putExtra("issue", issue);
				startActivity(intent);
			}
		 });
		 rl_open.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IssueGoodsActivity.this,GenLuckNumberDetailActivity.class);
					intent.putExtra("issue", issue);
					startActivity(intent);
				}
		});
		 tv_start_time.setText("开始日期 "+DateUtil.getTime(issue.getCreateTime())  + " ");
		rl_history = (RelativeLayout)findViewById(R.id.rl_history);
		rl_history.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IssueGoodsActivity.this,HistoryOpenActivity.class);
				intent.putExtra("issue", issue);
				startActivity(intent);
			}
		});
		 btn_duobao = (Button)findViewById(R.id.btn_duobao);
		 btn_duobao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupMenu(v);
			}
		});
		lv = (RefreshScrollListView)findViewById(R.id.lv_send_record);
		// Scrolls the outer ScrollView back to its top.
		sv.smoothScrollTo(0, 0);//当前屏幕的左上角为（0,0）
		adapter = new JoinRecordAdapter(IssueGoodsActivity.this, mData,R.layout.listview_duobao_record);
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is shifted down by one before indexing mData, so position 1 opens
				// the first record.
				PayCount sale = mData.get(position-1);
				Intent intent = new Intent(IssueGoodsActivity.this,JoinRecordActivity1.class);
				Bundle bundle=new Bundle();    
				bundle.putSerializable("sale", sale);
				bundle.putSerializable("issue", issue);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The first page of records is requested 300 ms after setup through the same path as a
		// pull-down refresh.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				onDownPullRefresh();
			}
		}, 300);
		
	}
	/**
	 * URLs of the goods images; it is cleared on each initData() call so a reload does not repeat
	 * them.
	 */
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	/**
	 * Called from onCreate and again from loadIssue, so every value it shows is recomputed from
	 * the current issue.
	 */
	public void initData() {
		imageUrlList.clear();
		List<Image> images = issue.getGoods().getImages();
		for(Image img:images){
			imageUrlList.add(img.getUrl());
		}
		initBanner(imageUrlList);
		tv_goods_title.setText(issue.getGoods().getTitle());
	}
	private void initBanner(ArrayList<String> imageUrlList) {
		mViewFlow.setAdapter(new ImagePagerAdapter(IssueGoodsActivity.this, imageUrlList, null, null).setInfiniteLoop(true));
		// The side buffer is set to the real image count.
		mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际图片张数
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(4500);
		// The starting position is a multiple of the image count, for example 3 images give 3000.
		mViewFlow.setSelection(imageUrlList.size() * 1000);
		
		// Total person-times is the sale price divided by the divide unit. For example, a price of
		// 100 and a unit of 1 give a maximum of 100, and 30 joins leave 70.
		goods_progressbar.setMax((int)(issue.getSalePrice()/issue.getDevideUnit()));
		goods_progressbar.setProgress(issue.getJoinCount().intValue());
		tv_progress_title_left.setText("总需 "+ issue.getSalePrice().longValue() / issue.getDevideUnit().longValue() + " 人次");
		tv_progress_right_title.setText("剩余");
		tv_progress_right_count.setText("" + (issue.getSalePrice().longValue() / issue.getDevideUnit().longValue() - issue.getJoinCount().longValue()));
		// END hides the buy button and the opening row and shows the winner section. OPENING shows
		// only the opening row. Any other status is shown as on sale with the buy button visible.
		if( IssueStatus.END.getStatus() == issue.getStatus()){
			btn_duobao.setVisibility(View.GONE);
			tv_issue_status.setText(IssueStatus.END.getName());
			tv_issue_status.setBackgroundResource(R.color.red);
			rl_luck_show.setVisibility(View.VISIBLE);
			rl_open.setVisibility(View.GONE);
			tv_luck_number.setText("幸运号码："+issue.getLuckNumber());
			tv_winner_nickname.setText("幸运星："+issue.getWinner().getNickName());
			// Shows the winner's joins over the total person-times, for example 5/100.
			tv_winner_join_count.setText("参加人次："+issue.getWinnerJoinCount() +"/"+(issue.getSalePrice().longValue() / issue.getDevideUnit().longValue()));
			tv_winner_open_time.setText("揭晓时间："+ DateUtil.getTime(issue.getOpenTime()));
			 // The winner's head image is loaded with the rounded, cached options declared below.
			 ImageLoader.getInstance().displayImage(issue.getWinner().getHeadImageUrl(),winner_head_img, options);
		}else if(IssueStatus.OPENING.getStatus() == issue.getStatus()){
			rl_luck_show.setVisibility(View.GONE);
			btn_duobao.setVisibility(View.GONE);
			tv_issue_status.setText(IssueStatus.OPENING.getName());
			tv_issue_status.setBackgroundResource(R.color.deepcolor);
			rl_open.setVisibility(View.VISIBLE);
		}else{
			rl_open.setVisibility(View.GONE);
			rl_luck_show.setVisibility(View.GONE);
			btn_duobao.setVisibility(View.VISIBLE);
			tv_issue_status.setText(IssueStatus.SALE.getName());
			tv_issue_status.setBackgroundResource(R.color.green_dark);
		}
		tv_issue_number.setText("第"+issue.getIssueNumber()+"期");
	}
	
	/**
	 * A full-screen background popup goes under the purchase popup, and tapping it closes both.
	 */
	private void showPopupMenu(View v) {
		//加載背景，全屏顯示
		View bgView = View.inflate(PlayApplication.getContext(), R.layout.demo_popup_window_bg, null);
		bgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopupWindow();
			}
		});	
		// The background popup is created once and reused on later shows.
		if(mPopupBackground == null){
			mPopupBackground = new PopupWindow(bgView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		mPopupBackground.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// The purchase view is inflated again on each call, and its listeners close over this
		// call's count field and total label.
		View view = View.inflate(PlayApplication.getContext(), R.layout.popup_window_duobao, null);
		final EditText count = (EditText)view.findViewById(R.id.et_count);
		TextView tv_buy_remain = (TextView)view.findViewById(R.id.tv_buy_remain);
		RelativeLayout add = (RelativeLayout)view.findViewById(R.id.rl_1_3);
		RelativeLayout reduce = (RelativeLayout)view.findViewById(R.id.rl_1_1);
		RelativeLayout count_5 = (RelativeLayout)view.findViewById(R.id.rl_count_5);
		RelativeLayout count_20 = (RelativeLayout)view.findViewById(R.id.rl_count_20);
		RelativeLayout count_50 = (RelativeLayout)view.findViewById(R.id.rl_count_50);
		RelativeLayout count_100 = (RelativeLayout)view.findViewById(R.id.rl_count_100);
		TextView unit = (TextView)view.findViewById(R.id.tv_unit);
	    final TextView totalAmount = (TextView)view.findViewById(R.id.amount_alert);
		Button btn_pay = (Button)view.findViewById(R.id.btn_pay);
		unit.setText("("+issue.getDevideUnit()+"红包币／人次)");
		// The starting total is the count field's preset text multiplied by the unit. For example,
		// "1" with a unit of 10 shows 10.
		totalAmount.setText(Integer.parseInt(count.getText().toString())*issue.getDevideUnit().longValue()+" 红包币");
		ImageView cancel = (ImageView)view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopupWindow();
			}
		});
		// The purchase window is built only on the first show. It is made focusable with
		// input-method settings so the soft keyboard can open for the count field.
		if(mPopupWindow == null){
			mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true); 
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		count.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				count.requestFocus();
				
			}
		});
		tv_buy_remain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fills the count with everything still remaining, for example 70 when 30 of 100
				// have joined.
				count.setText(""+ (issue.getSalePrice().longValue() / issue.getDevideUnit().longValue() - issue.getJoinCount().longValue()));
			}
		});
		// Increments the count by one. An empty field becomes 1. At or above the remainder, the
		// field is set to the remainder and a toast warns, so 70 of 70 stays at 70.
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(count.getText().toString().equals("")){
					count.setText("1");
				}else{
					int current = Integer.parseInt(count.getText().toString());
					if(current >=(issue.getSalePrice()/issue.getDevideUnit()-issue.getJoinCount())){
						count.setText(""+ (issue.getSalePrice().longValue() / issue.getDevideUnit().longValue() - issue.getJoinCount().longValue()));
						Toast toast = Toast.makeText(IssueGoodsActivity.this, "已超限", Toast.LENGTH_SHORT);
						toast.show();
					}else{
						count.setText((current+1)+"");
					}
				}
			}
		});
		// Decrements the count with a floor of 1. An empty field or a value of 1 or less becomes
		// 1.
		reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(count.getText().toString().equals("")){
					count.setText("1");
				}else{
					int current = Integer.parseInt(count.getText().toString());
					if(current <= 1){
						count.setText("1");
					}else{
						count.setText((current-1)+"");
					}
				}
			}
		});
		count_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				count.setText("5");
			}
		});
		count_20.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				count.setText("20");
			}
		});
		count_50.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				count.setText("50");
			}
		});
		count_100.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				count.setText("100");
			}
		});
		count.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Recomputes the total whenever the count changes, treating an empty field as 1. For
			// example, "5" with a unit of 10 shows 50.
			@Override
			public void afterTextChanged(Editable editable) {
				String text = count.getText().toString();
		    	int current = 1;
		    	if(text.equals("")){
		    		current = 1;
		    	}else{
		    		current = Integer.parseInt(text);
		    	}
		    	totalAmount.setText(current*issue.getDevideUnit()+" 红包币");
			}
		});
		// Checks the count in order: empty, then below 1, then above the remainder. Each failure
		// shows its own toast and stops. With 70 remaining, 80 shows the limit 70. Only a valid
		// count opens the payment screen with the issue and amount.
		btn_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String text = count.getText().toString();
		    	if(text.equals("")){
		    		Toast toast = Toast.makeText(IssueGoodsActivity.this, "请输入人次", Toast.LENGTH_SHORT);
					toast.show();
		    	}else{
		    		Long amount = Long.parseLong(text);
		    		if(amount < 1){
		    			Toast toast = Toast.makeText(IssueGoodsActivity.this, "参与人次不能小于1", Toast.LENGTH_SHORT);
						toast.show();
						return;
		    		}
		    		long remain = (issue.getSalePrice()/issue.getDevideUnit()-issue.getJoinCount());
		    		if(amount > remain){
		    			Toast toast = Toast.makeText(IssueGoodsActivity.this, "参与人次不能大于"+remain, Toast.LENGTH_SHORT);
						toast.show();
						return;
		    		}
		    		Intent intent = new Intent(IssueGoodsActivity.this,DuoBaoPayActivity.class);
		    		intent.putExtra("issue", issue);
		    		intent.putExtra("amount",amount);
		    		startActivity(intent);
		    	}
			}
		});
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM,0 , 0);
	}
	
	/**
	 * Dismisses whichever of the two popups exist. Both may be null before the first purchase
	 * popup.
	 */
	private void hidePopupWindow(){
		if(mPopupBackground != null)
			mPopupBackground.dismiss();
		if(mPopupWindow != null)
			mPopupWindow.dismiss();
	}
	
	/**
	 * Toasts are posted through the handler because the network callbacks call this from AsyncTask
	 * background threads.
	 */
	public void showMessage(final String msg){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast toast = Toast.makeText(IssueGoodsActivity.this, msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 60);
				toast.show();
				
			}
		});
	}

	/**
	 * Used for the winner head image: launcher icon while loading and on failure, memory and disk
	 * caching, no scaling, rounded corners of radius 50 and RGB_565 bitmaps.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_launcher)
	.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
	.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
	.displayer(new RoundedBitmapDisplayer(50))
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Next page for load-more. A successful refresh sets it to 2, and each successful load-more
	 * adds one.
	 */
	private int pageNo = 1;
	/**
	 * Refresh generation. Each pull-down refresh increments it, and any task whose captured value
	 * no longer matches discards its page.
	 */
	private int loadGen = 0;

	@Override
	public void onDownPullRefresh() {
		// Taking a new generation here makes results from earlier refreshes and pending load-mores
		// stale.
		final int gen = ++loadGen;
		new AsyncTask<Void, Void, Void>() {
			List<PayCount> page = new ArrayList<PayCount>();
			boolean ok;

			@Override
			protected Void doInBackground(Void... params) {
				// Pull-down always requests page 1. Paging restarts only after a successful
				// response, so a failed refresh keeps the current list and page.
				QueryIssueGoodsPayCountResp resp = app.getPlayService().queryJoinDuoBaoRecord(issue.getIssueId(), 1);
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					List<PayCount> joinList = resp.getPayList();
					for(PayCount joinRecord:joinList){
						page.add(joinRecord);
					}
					ok = true;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the main thread, so page 1 replaces mData there unless a newer refresh has
				// started; the adapter is notified and the header is hidden.
				if (ok && gen == loadGen) {
					mData.clear();
					mData.addAll(page);
					pageNo = 2;
				}
				// The adapter is notified and the header hidden on failure or staleness too, so
				// the refresh indicator always ends.
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}
		}.execute();
	}

	@Override
	public void onLoadingMore() {
		// The current generation is captured without incrementing, so a refresh that starts before
		// this page returns makes it be dropped.
		final int gen = loadGen;
		new AsyncTask<Void, Void, Void>() {
			List<PayCount> page = new ArrayList<PayCount>();
			boolean ok;

			@Override
			protected Void doInBackground(Void... params) {
				// pageNo is read when the background work runs. It only advances in onPostExecute,
				// so a failed page is requested again next time.
				QueryIssueGoodsPayCountResp resp = app.getPlayService().queryJoinDuoBaoRecord(issue.getIssueId(), pageNo);
				if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					List<PayCount> joinList = resp.getPayList();
					for(PayCount joinRecord:joinList){
						page.add(joinRecord);
					}
					ok = true;
					
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Appends after the existing rows. For example, after a refresh pageNo is 2, this
				// appends page 2 and sets pageNo to 3.
				if (ok && gen == loadGen) {
					mData.addAll(page);
					pageNo++;
				}
				adapter.notifyDataSetChanged();
				// The footer is hidden whether or not the page was used.
				lv.hideFooterView();
			}
		}.execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		hidePopupWindow();
		app.getPlayService().loadIssue(issue.getIssueId(),this);
	}

	@Override
	public void loadIssue(final LoadIssueGoodsResp resp) {
		// The callback's work is posted to the main thread because it replaces the issue and
		// touches views and mData.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				issue = resp.getIssue();
				initData();
				// The list is emptied and paging reset before a fresh page-1 refresh, so records
				// from the old issue state are not mixed with new ones.
				mData.clear();
				adapter.notifyDataSetChanged();
				pageNo = 1;
				onDownPullRefresh();
			}
		});
	}
}
