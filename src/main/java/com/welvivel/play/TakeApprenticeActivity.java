/*
 * Loads a help page from the server into a WebView with JavaScript on and caching off, and copies
 * each finished page's title into the title bar text.
 */
package com.welvivel.play;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welvivel.guess.protocol.util.ServerSetting;
import com.welvivel.play.ad.AdBaseActivity;

public class TakeApprenticeActivity extends AdBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_apprentice_help);
		
		webView = (WebView) findViewById(R.id.web_page);
		title_middle = (TextView)findViewById(R.id.title_middle);
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load fetch the page from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every link inside this WebView instead of handing it to
				// another app.
				return false;
			}

			public void onPageFinished(final WebView view, String url) {
				// mHandler is not declared in this class and comes from AdBaseActivity; the title
				// text is set through it.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						title_middle.setText (view.getTitle());
					}

				});
			}
		});
		// The address passes through ServerSetting.url before loading.
		webView.loadUrl(ServerSetting.url("http://203.0.113.10/guess_transaction/help/takeApprentice.htm"));
	}
	
	private TextView title_middle ;
	WebView webView;
}
