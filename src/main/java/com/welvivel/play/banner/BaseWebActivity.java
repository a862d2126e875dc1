/*
 * Shows a web page whose address comes from the launching intent's "url" extra, with a loading
 * label visible until a page finishes. onCreate wires the layout, enables JavaScript and makes
 * title_left close the activity, then calls initData, which subclasses may override. onDestroy
 * clears pending posts, stops and destroys the WebView, and nulls the field.
 */
package com.welvivel.play.banner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivel.play.R;

public class BaseWebActivity extends Activity {



	private TextView title_left;
	protected WebView mWebView;
	private ProgressBar web_progressbar;
	private TextView tv_loading;

	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		tv_loading = (TextView)this.findViewById(R.id.tv_loading);
		title_left = (TextView) findViewById(R.id.title_left);
		mWebView = (WebView) findViewById(R.id.web_page);
		mWebView.getSettings().setJavaScriptEnabled(true);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseWebActivity.this.finish();
			}
		});
		
		initData();
	}

	protected void initData() {
		Intent intent = getIntent();
		// getExtras() is null when the intent carries no extras, which would throw here, so
		// launchers must supply a "url" string.
		String url = intent.getExtras().getString("url");
		mWebView.setWebViewClient(new WebViewClient() {  
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)  
		 { //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边  
		 return false;  
		   }  
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				mHandler.post(new Runnable(){

					@Override
					public void run() {
						// onDestroy nulls mWebView, so a runnable that still runs after
						// destruction returns without touching the views.
						if (mWebView == null) {
							return;
						}
						tv_loading.setVisibility(View.GONE);
						mWebView.setVisibility(View.VISIBLE);
					}});
			}
		  });
		mWebView.loadUrl(url);
	}
	

	@Override
	protected void onDestroy() {
		// Removing pending callbacks first stops a queued onPageFinished runnable from running
		// against a destroyed WebView.
		mHandler.removeCallbacksAndMessages(null);
		mWebView.stopLoading();
		mWebView.destroy();
		super.onDestroy();

		mWebView = null;
	}

	// 屏蔽返回键
	@Override
	public void onBackPressed() {
		

	}

}
