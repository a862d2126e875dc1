/*
 * Shows the grab records of one red envelope order, fetched from the play service by the order id,
 * type and location passed in the intent. Pull-down refresh and load-more each call queryRedItem
 * on a background AsyncTask, turn the returned GroupRedItems into map rows for
 * SendItemRecordAdapter, and hand them to mData on the UI thread, with pageNo as the paging cursor
 * they share. Long-pressing an eligible row of a group envelope asks the service to resend it, and
 * sendGroupRedNotify then opens a ShareDialog. QQ share results come back through onActivityResult
 * to the IUiListener callbacks; onComplete reports the share to the service, and shareResult
 * stores the outcome.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryRedEnvItemResp;
import com.welvivel.guess.protocol.entity.SendGroupRedEnvelopeResp;
import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.GroupRedItem;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.SendGroupRedListener;
import com.welvivel.guess.protocol.service.ShareResultListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SendItemRecordAdapter;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.DialogToast;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;
import com.welvivel.play.view.ShareDialog;
import com.welvivel.play.view.SignDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchRedEnvelopeDetailActivity extends BaseActivity implements
		OnRefreshListener,IUiListener,ShareResultListener,SendGroupRedListener {
	private RefreshListView lv;
	SendItemRecordAdapter adapter;
	PlayApplication app;

	/**
	 * Rows shared with the adapter by reference; they are changed only in the onPostExecute
	 * methods, which run on the UI thread.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private String orderId;
	private String redType;
	private String lat, lng, address;
	/**
	 * Next page to request; written inside doInBackground and read by the next load.
	 */
	private int pageNo = 1;
	/**
	 * Created while the activity is constructed, so its posted runnables run on the main thread.
	 */
	Handler mHandler = new Handler();
	private String token;
	private int type;
	private Button btn_share_red_env;
	private String shareTitle;
	private String shareImage;
	private String shareUrl;
	private String remark;
	/**
	 * Tints the status bar red; the translucent flag is set only from KitKat, the first API level
	 * that has FLAG_TRANSLUCENT_STATUS.
	 */
	public void test() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {  
			// 透明状态栏  
			setTranslucentStatus(true);  
			}  
			// 创建状态栏的管理实例  
			SystemBarTintManager tintManager = new SystemBarTintManager(this);  
			// 激活状态栏着色  
			tintManager.setStatusBarTintEnabled(true);  
			// 设置状态栏着色通路  
			tintManager.setStatusBarTintResource(R.color.red); 
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)  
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
		app = (PlayApplication) getApplication();

		setContentView(R.layout.activity_query_env_item_record);
		test();
		
		btn_share_red_env=(Button) findViewById(R.id.btn_share_red_env);
		// Opens the daily sign-in dialog; each share text comes from preferences and falls back to
		// the built-in default when its key is absent.
		btn_share_red_env.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						String shareTitle=PreferencesUtils.getStringPreference(FetchRedEnvelopeDetailActivity.this, "10035", "中国最好玩的红包应用");
				        String shareSummary=PreferencesUtils.getStringPreference(FetchRedEnvelopeDetailActivity.this, "10016","每天上万个红包,摇到你手软");
				        String shareUrl=PreferencesUtils.getStringPreference(FetchRedEnvelopeDetailActivity.this, "10008", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welvivel.play");
				        String shareImage="http://shp.qpic.cn/ma_icon/0/icon_12254408_1486441379/96";
						SignDialog d=new SignDialog(FetchRedEnvelopeDetailActivity.this,"每日签到领现金(可以同时签到3个)", shareTitle, shareSummary, shareImage, shareUrl);
						d.show();
	}
	});
	
		// redType must be present, because the list handlers and row building call equals on it.
		orderId = getIntent().getStringExtra("orderId");
		redType = getIntent().getStringExtra("redType");
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		address = getIntent().getStringExtra("address");
		lv = (RefreshListView) findViewById(R.id.lv_send_record);
		System.out.println("xxxxxxxxx orderId=" + orderId + ",lat=" + lat
				+ ",lng=" + lng + ",redType=" + redType + ",address=" + address);

		// After 300 ms the header is shown and page 1 loads; the adapter and listeners set below
		// are attached synchronously in onCreate, so they are ready before this runs.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				lv.refersh();
				onDownPullRefresh();
			}
		}, 300);
		adapter = new SendItemRecordAdapter(this, mData,
				R.layout.listview_top_point);
		lv.setAdapter(adapter);

		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of mData, so position 1 reads mData index 0. A row
				// whose envelope has no winner stores null under "friend", so tapping it does
				// nothing.
				Customer c = (Customer) mData.get(position - 1).get("friend");
				if (c != null) {
					Intent intent = new Intent(FetchRedEnvelopeDetailActivity.this,
							ShowFriendActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("friend", c);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@SuppressWarnings("deprecation")
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int position, long id) {

				final Customer customer = (Customer) mData.get(position - 1)
						.get("friend");
				final GroupRedItem red = (GroupRedItem) mData.get(position - 1)
						.get("red");

				// only group envelopes whose luck is neither 0 nor 2 offer the menu
				if (!redType.equals("1")
						|| (red.getLuck() == 0 || red.getLuck() == 2)) {
					return true;
				}

				String[] names = { "代发红包" };
				AlertDialog alertDialog = new AlertDialog.Builder(
						FetchRedEnvelopeDetailActivity.this, R.style.ListDialog)
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only a positive numeric "Auth" value allows resending; the
								// default "0" shows the no-permission toast, and a non-numeric
								// stored value makes Long.valueOf throw.
								String auth = PreferencesUtils.getStringPreference(FetchRedEnvelopeDetailActivity.this,
										"Auth", "0");
								if (Long.valueOf(auth) > 0) {
									if (which == 0) {
										// Resends by envelope id; the reply arrives in
										// sendGroupRedNotify because this activity is the
										// listener.
										app.getPlayService().sendGroupRed(
										red.getId(), 0, 0L, "", "", "", 1, FetchRedEnvelopeDetailActivity.this);
									}
								}else{
									Toast.makeText(FetchRedEnvelopeDetailActivity.this, "您不是管理员，没有权限代发红包！", Toast.LENGTH_SHORT).show();
								}
							}
						}).create();
				/**
				 * 设置透明度
				 */
				Window window = alertDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 0.8f;
				window.setAttributes(lp);

				alertDialog.show();
				return true;
			}
		});

	}

	@Override
	public void onDownPullRefresh() {
		// A pull-down requests page 1. On success its rows replace mData and pageNo restarts from
		// there; a failed request leaves the list and pageNo as they were.
		final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// Rows are built in the local items list and reach mData only in onPostExecute, so the
		// adapter never sees a half-built page.
		new AsyncTask<Void, Void, Void>() {
			boolean loaded;

			@Override
			protected Void doInBackground(Void... params) {

				// Always asks for page 1, whatever pageNo holds.
				QueryRedEnvItemResp resp = app.getPlayService()
						.queryRedItem(1, orderId, lat, lng, address);
				System.out.println("xxxxxxx  " + (resp.getRedItems() == null ? 0 : resp.getRedItems().size()));
				// A non-empty errorMsg is toasted whatever the errorCode, so a failed call can
				// show both errorMsg and errorDescr.
				if (resp.getErrorMsg() != null
						&& !resp.getErrorMsg().equals("")) {
					showMessage(resp.getErrorMsg());
				}

				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					loaded = true;
					// pageNo is reset here and becomes 2 after a non-empty page, so the next
					// load-more asks for page 2. Because pageNo was just set to 1, an empty result
					// always takes the pageNo == 1 branch.
					pageNo = 1;
					List<GroupRedItem> reds = resp.getRedItems();

					if (reds != null && !reds.isEmpty()) {
						for (GroupRedItem red : reds) {

							Map<String, Object> map = new HashMap<String, Object>();

							try {
								String info = "";
								String detail = "";
								String s = "    ";
								System.out.println("================== " + redType
										+ "  " + red.getLuck());
								// Luck labels apply only when redType is "1": 3 gives both titles,
								// 2 and 1 give one each, and any other value leaves the four-space
								// prefix alone.
								if (redType.equals("1")) {
									if (red.getLuck() == 3) {
										s += "运气王+速度王";
									} else if (red.getLuck() == 2) {
										s += "速度王";
									} else if (red.getLuck() == 1) {
										s += "运气王";
									}
								}

								// Status "00" is shown as unclaimed with its creation time; any
								// other status reads the winner and grab time, so a null winner
								// throws and the catch drops only that row.
								if (!red.getStatus().equals("00")) {
									detail = red.getWinner().getNickName()
											+ " " + red.getWinner().getGender()
											+ " "
											+ red.getWinner().getPhoneMode();
									info = DateUtil.getTime(red.getGrabTime())
											+ " " + s;
								} else {
									detail = "未领取";
									info = DateUtil.getTime(red.getCreateTime());
								}

								// A non-numeric amount also lands in the catch and drops the row;
								// "title" and "middle" both begin with the same detail text.
								map.put("title", detail
										+ " "
										+ AmountUtils.changeF2Y(Long.valueOf(red
												.getAmount())) + "元 ");
								map.put("middle", detail);
								map.put("info", "" + info);
								// Rows without a winner get a fixed default image and an empty
								// openid.
								map.put("img", red.getWinner() == null ? "http://images.example/image/default_item_show.png"
										: red.getWinner().getHeadImg());
								map.put("openid",
										red.getWinner() == null ? "" : red
												.getWinner().getOpenId());
								map.put("status", red.getStatus());
								map.put("friend", red.getWinner());
								// "friend" and "red" are read back by the tap and long-press
								// handlers.
								map.put("red", red);
								
								items.add(map);

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						pageNo += 1;
					} else if (pageNo == 1) {
						showMessage("红包去哪了");
					} else {
						showMessage("没更多数据了");
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// loaded stays false on a failed call, so the existing rows are kept; the header
				// is hidden either way.
				if (loaded) {
					mData.clear();
					mData.addAll(items);
				}
				adapter.notifyDataSetChanged();
				lv.hideHeaderView();
			}

		}.execute();
	}

	/**
	 * Builds and shows the toast on the handler's thread, which is why doInBackground can call it.
	 * It appears at the top, 60 px down.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast t = Toast.makeText(FetchRedEnvelopeDetailActivity.this, msg,
						Toast.LENGTH_SHORT);
				t.setGravity(Gravity.TOP, 0, 60);
				t.show();
			}
		});
	}

	@Override
	public void onLoadingMore() {
		// Same row building as onDownPullRefresh, for the next page: it appends to mData and hides
		// the footer instead of the header when done.
		final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				// Requests the current pageNo. An empty page with pageNo above 1 shows the
				// no-more-data toast and leaves pageNo unchanged, so the next pull asks for the
				// same page again.
				QueryRedEnvItemResp resp = app.getPlayService()
						.queryRedItem(pageNo, orderId, lat, lng, address);
				System.out.println("xxxxxxx  " + (resp.getRedItems() == null ? 0 : resp.getRedItems().size()));
				// Unlike a refresh, errorMsg is toasted only when loading page 1.
				if (pageNo == 1) {
					if (resp.getErrorMsg() != null
							&& !resp.getErrorMsg().equals("")) {
						showMessage(resp.getErrorMsg());
					}
				}

				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					showMessage(resp.getErrorDescr());
				} else {
					List<GroupRedItem> reds = resp.getRedItems();

					if (reds != null && !reds.isEmpty()) {
						for (GroupRedItem red : reds) {

							Map<String, Object> map = new HashMap<String, Object>();
							try {
								String info = "";
								String detail = "";
								String s = "    ";
								System.out.println("================== " + redType
										+ "  " + red.getLuck());
								if (redType.equals("1")) {
									if (red.getLuck() == 3) {
										s += "运气王+速度王";
									} else if (red.getLuck() == 2) {
										s += "速度王";
									} else if (red.getLuck() == 1) {
										s += "运气王";
									}
								}

								if (!red.getStatus().equals("00")) {
									detail = red.getWinner().getNickName()
											+ " " + red.getWinner().getGender()
											+ " "
											+ red.getWinner().getPhoneMode();
									info = DateUtil.getTime(red.getGrabTime())
											+ " " + s;
								} else {
									detail = "未领取";
									info = DateUtil.getTime(red.getCreateTime());
								}

								map.put("title", detail
										+ " "
										+ AmountUtils.changeF2Y(Long.valueOf(red
												.getAmount())) + "元 ");
								map.put("middle", detail);
								map.put("info", "" + info);
								map.put("img", red.getWinner() == null ? "http://images.example/image/default_item_show.png"
										: red.getWinner().getHeadImg());
								map.put("openid",
										red.getWinner() == null ? "" : red
												.getWinner().getOpenId());
								map.put("status", red.getStatus());
								map.put("friend", red.getWinner());
								map.put("red", red);
								items.add(map);

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						pageNo += 1;
					} else if (pageNo == 1) {
						showMessage("红包去哪了");
					} else {
						showMessage("没更多数据了");
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Appends whatever rows were built; on a failed or empty call items is empty, so
				// only the footer is hidden.
				mData.addAll(items);
				adapter.notifyDataSetChanged();
				lv.hideFooterView();
			}

		}.execute();

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("QQ","-->onActivityResult " + requestCode  + " resultCode=" + resultCode);
		// Results with these request codes go to Tencent.onActivityResultData, which calls this
		// activity's onComplete, onCancel or onError. super is called for every code.
		if (requestCode == 11101
				|| requestCode == 10102
				|| requestCode == 10103
				|| requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					FetchRedEnvelopeDetailActivity.this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void shareResult(ShareResp resp) {
		// Both outcomes are posted to mHandler, so the dialog toast and the preference write run
		// on the UI thread; only success stores "1" under shareToQQZone.
		if (!ErrorEnums.SUCCESS.getErrorCode().equals(resp.getErrorCode())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					DialogToast.toast.show(FetchRedEnvelopeDetailActivity.this, "分享失败,请重试");
				}
			});
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
					DialogToast.toast.show(FetchRedEnvelopeDetailActivity.this, "恭喜您分享成功。");	
					PreferencesUtils.setStringPreferences(FetchRedEnvelopeDetailActivity.this, "shareToQQZone", "1");
				
			}
		});
	}
	@Override
	public void onCancel() {
		// A cancelled QQ share only shows a reminder; nothing is sent to the service.
		DialogToast.toast.show(this, "亲，分享到QQ空间可以获得一次摇红包的机会哦。");
		System.out.println("onCancel()");
	}
	@Override
	public void onComplete(Object result) {
		System.out.println(result.toString());
		// Reports a completed QQ Zone share to the service; its reply comes back through
		// shareResult because this activity is passed as the listener.
		app.getPlayService().share(null,ShareReq.QQ_ZONE_CHANNEL, ShareReq.APP_TYPE,FetchRedEnvelopeDetailActivity.this);
	}
	@Override
	public void onError(UiError error) {
		// A share error shows a toast and logs the error detail; the service is not told.
		DialogToast.toast.show(this, "分享失败。");
		System.out.println("onError"+error.errorDetail);
	}
	@Override
	public void sendGroupRedNotify(final SendGroupRedEnvelopeResp resp) {
		// Failure shows the server's errorDescr in a long toast. Success first calls setShareInfo
		// with the new order id, then opens a ShareDialog built from the new envelope's password
		// and remark and the response's share title, image and url.
		if (!resp.getErrorCode().equals(
				ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(FetchRedEnvelopeDetailActivity.this, resp.getErrorDescr(), Toast.LENGTH_LONG).show();
				}
			});
		}else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					setShareInfo(resp.getGroupRed().getOrderId());
					ShareDialog dialog = new ShareDialog(FetchRedEnvelopeDetailActivity.this,resp.getGroupRed().getOrderId(), "立即分享红包", resp.getGroupRed().getPassword(), resp.getShareTitle(), resp.getGroupRed().getRemark(), resp.getShareImage(), resp.getShareUrl());
					dialog.show();
				}
			});
		}
	}

}
