/*
 * Runs a keyword search over forum posts and shows the results in a list that can be pulled to
 * refresh and extended by scrolling. Typing more than one character clears the list, resets paging
 * and asks for page 1. Scrolling to the end asks for the page in pageNo. Both requests run in an
 * AsyncTask that captures the keyword, searchGen and page when it starts. The task builds its rows
 * off the main thread and merges them into mData in onPostExecute only if no newer search has
 * begun. Tapping a row opens HotForumActivity with that row's Forum.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryForumResp;
import com.welvivel.guess.protocol.entity.vo.Forum;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.adpater.ForumAdapater;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryKeywordForumActivity extends Activity implements OnRefreshListener{

	
	private EditText et_search_keyword;
	private Button btn_search_keyword;
	private RefreshListView lv;
	/**
	 * Rows backing the adapter, one map per forum with keys title, info, other, img and forum; it
	 * is changed only on the main thread, in the text watcher or in onPostExecute.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	PlayApplication app;
	/**
	 * Next page that onLoadingMore will ask for; it is 1 after a new keyword and 2 once page 1 has
	 * returned forums.
	 */
	private int pageNo = 1;
	/**
	 * Search generation: each new keyword bumps it, and a task whose captured value no longer
	 * matches throws its rows away.
	 */
	private int searchGen;
	String keyword;
	ForumAdapater adapter;
	/**
	 * Created during construction on the main thread, so runnables posted to it from background
	 * tasks run on the main thread.
	 */
	Handler mHandler = new Handler();

	/**
	 * On API 19 and above it first makes the status bar translucent, then tints it red; onCreate
	 * calls it right after setContentView.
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
		setContentView(R.layout.activity_forum_keyword);
		test();
		et_search_keyword = (EditText) this.findViewById(R.id.et_search_keyword);
		btn_search_keyword = (Button) this.findViewById(R.id.btn_search_keyword);
		
		init();
		
		setClick();
	}
	
	public void init(){
		app = (PlayApplication) this.getApplication();
		lv = (RefreshListView) this.findViewById(R.id.refresh_view);
        // The adapter is given mData itself, so changes to that list appear once
        // notifyDataSetChanged is called.
        adapter = new ForumAdapater(this, mData, R.layout.listview_forum_item, true, getClass().getName());
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
        lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				Intent intent = new Intent(QueryKeywordForumActivity.this, HotForumActivity.class);
				// The list position is shifted by one before indexing mData, so position 1 reads
				// mData index 0.
				Forum f = (Forum) mData.get(position - 1).get("forum");
				Bundle bundle = new Bundle();
				bundle.putSerializable("forum", f);
				intent.putExtras(bundle);
				startActivity(intent);
			}
        	
        });
	}
	
	public void setClick(){
		btn_search_keyword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("xxxxx");
				// The button only closes the screen; searching is driven by the text watcher
				// below.
				QueryKeywordForumActivity.this.finish();
			}
		});
		
		et_search_keyword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
				// At least two characters are needed, so empty or one-character text leaves the
				// current results as they are.
				if(et_search_keyword.getText().toString().length() > 1){
					keyword = et_search_keyword.getText().toString();
					// Old results are cleared and pageNo reset before the refresh, so the old
					// keyword's rows and page count never carry over to the new keyword.
					mData.clear();
					adapter.notifyDataSetChanged();
			        pageNo = 1;
			        // Bumping the generation makes any task still running for the previous keyword
			        // discard its answer.
			        searchGen++;
		            onDownPullRefresh();
				}
			}
		});
	}
	
	/**
	 * Can be called from doInBackground because the toast is posted to the main-thread handler.
	 */
	public void showMessage(final String msg){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast t = Toast.makeText(QueryKeywordForumActivity.this, msg, Toast.LENGTH_SHORT);
				t.setGravity(Gravity.TOP, 0, 20);
				t.show();
			}
		});
	}
	
	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>(){  
            // Captured on the main thread when the task is created, so the background work uses
            // fixed values even if the user keeps typing.
            final int gen = searchGen;
            final String kw = keyword;
            final int page = pageNo;
            final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            boolean gotPage;
            @Override  
            protected Void doInBackground(Void... params) {  
                final QueryForumResp resp = app.getPlayService().queryForums(kw, page);
        		if(resp == null){
        			showMessage("没网络怎么查，不要为难我。");
        		}else{
        			if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
        				showMessage(resp.getErrorDescr());
        			}else{
        				final List<Forum> top = resp.getForums();
    					if(top != null && !top.isEmpty()){
    	    				for(Forum t : top){
    	    					Map<String, Object> map = new HashMap<String, Object>();
    	    					try{
    	    						map.put("title", t.getTitle());
    	    						// Keeps at most the first 15 characters and always adds "...":
    	    						// 40 characters give 15 plus "...", 10 characters give all 10
    	    						// plus "...".
    	    						map.put("info", t.getInfo().subSequence(0, t.getInfo().length() > 15 ? 15 : t.getInfo().length())+"...");
    	    						// Focus and reply counts joined with a slash, for example 12
    	    						// and 3 give "12/3".
    	    						map.put("other", t.getFocusCount() + "/" + t.getReplyCount());
    	    						map.put("img", t.getCustomer().getHeadImg());
    	    						map.put("forum", t);
    	    						rows.add(map);
    	    					}catch(Exception e){
    	    						e.printStackTrace();
    	    					}
    	    				}
    	    				// Set only when the page held forums, so an empty page leaves pageNo
    	    				// alone and the next scroll asks for the same page again.
    	    				gotPage = true;
    	    			}else{
    	    				// page is 1 only when nothing has ever matched this keyword.
    	    				if(page == 1){
    	    					showMessage("怎么没人发这样的贴,不如你去发一个。");
    	    				}else{
    	    					showMessage("没更多数据了");
    	    				}
    	    			}
        			}
        		}
                return null;  
            }  
            @Override  
            protected void onPostExecute(Void result) {  
            	// Results apply only if the keyword and pageNo are unchanged since the task
            	// started. If two loads both start at page 2, the first to finish appends and
            	// moves pageNo to 3, and the second sees the change and drops its rows.
            	if(gen == searchGen && page == pageNo){
            		mData.addAll(rows);
            		if(gotPage){
            			pageNo++;
            		}
            	}
            	// Runs whether or not the rows were applied, so the footer is hidden after every
            	// load.
            	adapter.notifyDataSetChanged();
                lv.hideFooterView();  
            }  
        }.execute(); 
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>(){  
            final int gen = searchGen;
            final String kw = keyword;
            final int page = 1;
            final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            boolean gotAnswer;
            boolean gotPage;
            @Override  
            protected Void doInBackground(Void... params) {  
                // Pull-to-refresh asks for page 1; a success answer replaces the rows in
                // onPostExecute, and a failed one leaves the rows and pageNo as they were.
                final QueryForumResp resp = app.getPlayService().queryForums(kw, page);
        		if(resp == null){
        			showMessage("没网络怎么查，不要为难我。");
        		}else{
        			if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
        				showMessage(resp.getErrorDescr());
        			}else{
        				// Marks any success answer, even one with no forums, so an empty result
        				// still clears the old keyword's rows.
        				gotAnswer = true;
        				final List<Forum> top = resp.getForums();
    					if(top != null && !top.isEmpty()){
    	    				for(Forum t : top){
    	    					Map<String, Object> map = new HashMap<String, Object>();
    	    					try{
    	    						map.put("title", t.getTitle());
    	    						map.put("info", t.getInfo().subSequence(0, t.getInfo().length() > 15 ? 15 : t.getInfo().length())+"...");
    	    						map.put("other", t.getFocusCount() + "/" + t.getReplyCount());
    	    						map.put("img", t.getCustomer().getHeadImg());
    	    						map.put("forum", t);
    	    						rows.add(map);
    	    					}catch(Exception e){
    	    						e.printStackTrace();
    	    					}
    	    				}
    	    				gotPage = true;
    	    			}else{
    	    				showMessage("怎么没人发这样的贴,不如你去发一个。");
    	    			}
        			}
        		}
                return null;  
            }  
            @Override  
            protected void onPostExecute(Void result) {  
            	// Unlike loading more, this does not compare pageNo, so a refresh overlapping a
            	// load still replaces the list.
            	if(gen == searchGen && gotAnswer){
            		mData.clear();
            		mData.addAll(rows);
            		// A page 1 with 10 forums sets pageNo to 2; an empty answer leaves pageNo at 1
            		// and the list empty.
            		pageNo = gotPage ? page + 1 : page;
            	}
            	adapter.notifyDataSetChanged();
                lv.hideHeaderView();  
            }  
        }.execute(); 
	}
}
