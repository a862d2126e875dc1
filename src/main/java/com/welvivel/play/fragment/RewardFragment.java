/*
 * An activity, not a fragment despite its name. It tints the status bar red, sets a title, and
 * shows two fragments as swipeable tabs through TabSwipPager, closing itself if the pager rejects
 * them. Each onStart asks the ad service for the point balance, and getPoint posts it into the
 * right-hand title on success.
 */
package com.welvivel.play.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivel.ad.protocol.QueryPointResp;
import com.welvivel.ad.protocol.http.ErrorEnum;
import com.welvivel.ad.protocol.service.QueryPointListener;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.QueryDepositRecordActivity;
import com.welvivel.play.QueryRewardFragmentActivity;
import com.welvivel.play.R;
import com.welvivel.play.forum.util.TabSwipPager;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;

public  class RewardFragment extends FragmentActivity implements QueryPointListener
{

	private LinearLayout llTabSwipPager;
	private TabSwipPager tabSwipPager;
	private ArrayList<Fragment>fragmentsList;
	private String[] tags;
	private TextView title_middle,title_right;
	private PlayApplication app;
	/**
	 * Bound to the looper of the creating thread, so getPoint can update the title from a callback
	 * thread.
	 */
	private Handler handler=new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_fragment);
		app=(PlayApplication)getApplication();
		// Runs after setContentView. The translucent flag is set only on API 19 and up, but the
		// tint manager is set up on every version.
		test();
		// findView must come before initView, because initData writes into title_middle.
		findView();
		initView();
	}
	
	public void findView(){
		llTabSwipPager=(LinearLayout)findViewById(R.id.llTabSwipPager);
		title_right=(TextView)findViewById(R.id.title_right);
		title_middle=(TextView)findViewById(R.id.title_middle);
		
		
	}
	
	
	public void test(){
		
		if(Build.VERSION.SDK_INT >= 19){
			setTranslucentStatus(true);	
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);
		
	}
	
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        // Setting or clearing the translucent-status bit leaves all other window flags
	        // untouched.
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
	
	private void initView(){	
	  initData();
	  tabSwipPager = new TabSwipPager(getApplicationContext(),getSupportFragmentManager(),llTabSwipPager);
		  // If the pager refuses the fragments and labels, the activity closes at once.
		  if(!tabSwipPager.setFragmentList(fragmentsList, tags)){
			  finish();
		  }
	}
	
	private void initData(){	 
		title_middle.setText("订单查询");
	   
	    //这个是滑动的ViewPager对应的界面fragment  
		fragmentsList=new ArrayList<Fragment>();
		fragmentsList.add(new QueryDepositRecordActivity());	
		fragmentsList.add(new QueryRewardFragmentActivity());
	  	

		// One label per page, in the same order as fragmentsList.
		tags=new String[]{"任务奖励","收徒奖励"};
	}
	
	protected void onStart() {
		super.onStart();
		// Called in onStart, so the balance is fetched again each time the activity comes back to
		// the foreground.
		app.getAdService().queryPoint(this);
	}
	
	@Override
	public void getPoint(final QueryPointResp resp) {
		   // A reply that is not SUCCESS leaves the title as it was.
		   if(resp.getErrorCode().equals(ErrorEnum.SUCCESS.getErrorCode()))
		   {
			    handler.post(new Runnable() {  
				
			    @Override  
			    public void run() {  
				  title_right.setText(resp.getPoint()+"分");
			     }}); 
		   }
	}
}
