/*
 * Shows a help screen with a menu of seven topics and a WebView that loads the help page for the
 * tapped entry, starting with page 0. The URL is passed through ServerSetting.url before loading.
 * The WebView runs JavaScript, bypasses the cache and keeps link navigation inside itself.
 */
package com.welvivel.play;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvivel.guess.protocol.util.ServerSetting;
import com.welvivel.play.ad.AdBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PayHelpActivity extends AdBaseActivity {
	WebView webView;
	private ListView lv;
	public int selectItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_help);
		webView = (WebView) findViewById(R.id.web_page);
		lv = (ListView) findViewById(R.id.lv_menu);
		HashMap<String, Object> map = null;
		map = new HashMap<String, Object>();
		map.put("menu", "免费赚钱");
		// menus is declared at the bottom, but its initializer runs at construction, so it exists
		// before onCreate fills it.
		menus.add(map);

		map = new HashMap<String, Object>();
		map.put("menu", "摇红包");
		menus.add(map);

		map = new HashMap<String, Object>();
		map.put("menu", "接力红包");
		menus.add(map);

		map = new HashMap<String, Object>();
		map.put("menu", "猜红包");
		menus.add(map);

		map = new HashMap<String, Object>();
		map.put("menu", "发红包");
		menus.add(map);

		map = new HashMap<String, Object>();
		map.put("menu", "收徒");
		menus.add(map);

		map = new HashMap<String, Object>();
		map.put("menu", "社区");
		menus.add(map);
		// Binds each map's "menu" value to tv_menu in the row layout.
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, menus,
				R.layout.listview_help_menu, new String[] { "menu" },
				new int[] { R.id.tv_menu });
		lv.setAdapter(mSimpleAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The list position is used directly as the page parameter, so tapping the fourth
			// entry requests page=3.
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// 按菜单位置加载对应帮助页
				webView.loadUrl(ServerSetting.url("http://203.0.113.10/guess_transaction/help/play.htm?page="
						+ arg2));
			}
		});
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each page load go to the network instead of a cached copy.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the clicked link itself instead of handing
				// it to another app.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
					}
				});
			}
		});
		webView.loadUrl(ServerSetting.url("http://203.0.113.10/guess_transaction/help/play.htm?page=0"));

	}

	ArrayList<HashMap<String, Object>> menus = new ArrayList<HashMap<String, Object>>();

}
