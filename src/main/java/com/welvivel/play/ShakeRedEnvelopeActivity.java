/*
 * Shake-to-grab red envelope screen. A shake sends a request to the play service, plays a
 * split-image animation and a vibration, and stops the shake listener so that only one request is
 * outstanding. shakeResult handles the answer on the UI thread through mHandler. On failure it
 * shows an error-specific message and restarts listening only for unrecognised errors; on success
 * it plays a sound and opens FetchRedEnvelopeResultActivity with the envelope details in a string
 * list. A separate share to QQ Zone goes through Tencent, gets reported to the play service in
 * onComplete, and on confirmation in shareResult stores "shareToQQZone" = "1" so that later
 * launches hide the share button.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.ShakeRedEnvelopeResp;
import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.ShakeRedEnvelopeListener;
import com.welvivel.guess.protocol.service.ShareResultListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.DialogToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShakeRedEnvelopeActivity extends Activity implements
		ShakeRedEnvelopeListener, IUiListener, ShareResultListener {

	PlayApplication app;
	Vibrator mVibrator;
	ShakeListener mShakeListener = null;
	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	private Button btn_do_task;
	private Button btn_share_qq_zone;
	private TextView title_right;
	private TextView title_left;
	private TextView tv_show_msg;
	Handler mHandler = new Handler();
	private TextView shake_alert;
	private ImageView query_not_fetch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		// Tints the status bar red; on API 19 and later the status bar is first made translucent
		// so the tint shows through.
		test();
		app = (PlayApplication) getApplication();
		mVibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);

		btn_do_task = (Button) findViewById(R.id.btn_do_task);
		btn_share_qq_zone = (Button) findViewById(R.id.btn_share_qq_zone);
		shake_alert = (TextView) findViewById(R.id.shake_alert);
		title_right = (TextView) findViewById(R.id.title_right);
		title_left = (TextView) findViewById(R.id.title_left);
		query_not_fetch = (ImageView) findViewById(R.id.query_not_fetch);
		mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
		mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);

		tv_show_msg = (TextView) findViewById(R.id.shake_red_env_alert);
		tv_show_msg.getPaint().setFakeBoldText(true);

		btn_do_task.setVisibility(View.GONE);
		btn_share_qq_zone.setVisibility(View.VISIBLE);
		shake_alert.setVisibility(View.VISIBLE);

		//分享到qq空间标志
		String shareFlag = PreferencesUtils.getStringPreference(ShakeRedEnvelopeActivity.this, "shareToQQZone", "0");
		System.out.println("xxxxxx shareFlag "+shareFlag);
		// Only the exact string "1", which shareResult writes after a confirmed share, hides the
		// share button and its hint; the default "0" keeps them visible.
		shareToZone = shareFlag.equals("1") ? true : false;
		if(shareToZone) {
			btn_share_qq_zone.setVisibility(View.GONE);
			shake_alert.setVisibility(View.GONE);
		}
		query_not_fetch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShakeRedEnvelopeActivity.this,
						QueryNotFetchRecordActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		});
		title_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ShakeRedEnvelopeActivity.this,
						QueryShakeActivity.class);
				startActivity(i);
				
			}
		});
		title_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ShakeRedEnvelopeActivity.this,
						QueryFetchRecordActivity.class);
				i.putExtra("type", 2);
				startActivity(i);
			}
		});

		btn_do_task.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ShakeRedEnvelopeActivity.this,
						PointWallActivity.class);
				startActivity(i);
				// Closes this screen after opening the point wall, so going back from there does
				// not return here.
				finish();
			}
		});
		btn_share_qq_zone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Reuses the Tencent instance held statically by LoginActivity and creates it here
				// only if it is still null.
				if (LoginActivity.mTencent == null) {
					LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ShakeRedEnvelopeActivity.this);
				}
				// QQ空间分享
				String appIcon = PreferencesUtils.getStringPreference(ShakeRedEnvelopeActivity.this, "10002", "");
				String shareTitle = PreferencesUtils.getStringPreference(ShakeRedEnvelopeActivity.this, "10015", "");
				String shareContent = PreferencesUtils.getStringPreference(ShakeRedEnvelopeActivity.this, "10016", "");

				final Bundle params = new Bundle();
				params.putInt("req_type", 6);
				params.putString("title", shareTitle);// 标题
				params.putString("summary", shareContent);// 摘要
				ArrayList<String> images = new ArrayList<String>();
				images.add(appIcon);
				params.putStringArrayList("imageUrl", images);
				params.putString("appName", getApplicationInfo().name);

				// This activity is passed as the IUiListener, so the outcome comes back in
				// onComplete, onCancel or onError.
				LoginActivity.mTencent.shareToQzone(ShakeRedEnvelopeActivity.this, params, ShakeRedEnvelopeActivity.this);

			}
		});
		
		// 初始化摇一摇监听
		mShakeListener = new ShakeListener(ShakeRedEnvelopeActivity.this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				// Sends the request and then stops the listener, so further shakes are ignored
				// until shakeResult or onRestart calls start() again.
				app.getPlayService().shakeRedEnvelope(
						ShakeRedEnvelopeActivity.this);
				startAnim(); // 开始 播放动画

				mShakeListener.stop();
				startVibrato(); // 开始 震动
			}
		});
	}

	public void test() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
		// OR-ing sets only the translucent-status bit and AND-ing with its complement clears only
		// that bit; all other window flags are left as they were.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 摇一摇动画
	 */
	public void startAnim() { // 定义摇动动画效果的方法
		// Each half moves by half its own height for 1000 ms and then back for the next 1000 ms,
		// because the second step has a start offset of 1000. The top half goes up (-0.5) then
		// down, and the bottom half mirrors it, so the two halves part and close over 2 seconds.
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-0.5f);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(1000);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		mImgUp.startAnimation(animup);

		// 上下两张图片开启动画效果
		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-0.5f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		mImgDn.startAnimation(animdn);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes shake detection when the user comes back from another screen, such as the result
		// page or a record page.
		mShakeListener.start();
	}

	/**
	 * 开启震动
	 */
	public void startVibrato() { // 定义震动
		// The pattern alternates off and on: wait 500 ms, vibrate 200 ms, wait 500 ms, vibrate 200
		// ms, for 1400 ms in total.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个参数是节奏数组，
																	// 第二个参数是重复起始下标，-1为不重复
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shake listener when the activity is destroyed; the null check covers the case
		// where onCreate never assigned it.
		if (mShakeListener != null)
			mShakeListener.stop();
	}

	@Override
	public void shakeResult(final ShakeRedEnvelopeResp resp) {
		
		// Every UI change in this callback is posted through mHandler, so it may be called from
		// any thread.
		if (!resp.getErrorCode()
				.equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Each playback creates its own MediaPlayer and releases it when playback
					// completes.
					final MediaPlayer player = MediaPlayer.create(ShakeRedEnvelopeActivity.this, R.raw.awe);
					player.setLooping(false);
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					player.start();
					if (resp
							.getErrorCode()
							.equals(ErrorEnums.FETCH_RED_ENVELOPE_EMPTY
									.getErrorCode())) {
						// For the empty-envelope, no-task-today and max-shakes codes, the listener
						// stays stopped and the task button is shown. Only the final else restarts
						// listening and hides the button with INVISIBLE, which keeps its layout
						// space.
						DialogToast.toast
								.show(ShakeRedEnvelopeActivity.this,
										"呜呜ˊ_>ˋ,当前没红包冒泡，你可以点下面的小兔子查看红包冒泡时间。\ufe0f");
						tv_show_msg.setText(resp.getErrorDescr());
						btn_do_task.setVisibility(View.VISIBLE);
					} else if (resp.getErrorCode().equals(
							ErrorEnums.TODAY_TASK_EMPTY.getErrorCode())) {
						tv_show_msg.setText(resp.getErrorDescr());
						btn_do_task.setVisibility(View.VISIBLE);
						DialogToast.toast
								.show(ShakeRedEnvelopeActivity.this,
										"亲，您今天还没做过任务呢，当日做一次任务就可以无限次摇了。\ufe0f");
					} else if (resp.getErrorCode().equals(
							ErrorEnums.SHAKE_MAX_TIMES.getErrorCode())) {
						tv_show_msg.setText(resp.getErrorDescr());
						btn_do_task.setVisibility(View.VISIBLE);
						DialogToast.toast
								.show(ShakeRedEnvelopeActivity.this,
										"♨\ufe0f亲，请休息会！30分钟后再继续摇。");
					} else {
						tv_show_msg.setText(resp.getErrorDescr());
						btn_do_task.setVisibility(View.INVISIBLE);
						mShakeListener.start();
					}
				}
			});
		} else {

			mHandler.post(new Runnable() {

				@Override
				public void run() {

					try {
						// The toast text comes from preference key "10017", with a built-in
						// fallback when it is absent.
						String str = PreferencesUtils.getStringPreference(ShakeRedEnvelopeActivity.this, "10017", "只摇不发是不是有点羞羞呢");
						Toast t = Toast.makeText(ShakeRedEnvelopeActivity.this, str, Toast.LENGTH_LONG);
						t.setGravity(Gravity.TOP,0,300);
						t.show();
						
						final MediaPlayer player = MediaPlayer.create(ShakeRedEnvelopeActivity.this, R.raw.hongbao_arrived);
						player.setLooping(false);
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
							}
						});
						player.start();

						btn_do_task.setVisibility(View.GONE);
						
						Intent i = new Intent(ShakeRedEnvelopeActivity.this,FetchRedEnvelopeResultActivity.class);
						// The list carries no keys, so its twelve entries are known only by
						// position: the amount converted by AmountUtils.changeF2Y, a combined
						// nickname/gender/phone-model line, open id, nickname, send time, fetch
						// time, order id, share title, share image, share URL, reward and token.
						ArrayList<String> redEnv = new ArrayList<String>();
						// Long.valueOf throws if redAmount is not numeric. The catch below then
						// stops the handler, so the result screen is not opened, although the
						// toast and sound have already started.
						redEnv.add(AmountUtils.changeF2Y(Long.valueOf(resp.getRedAmount())));
						redEnv.add(resp.getSenderNickname() + " " + resp.getSenderGender() + " " + resp.getSenderPhoneModel());
						redEnv.add(resp.getSenderOpenId());
						redEnv.add(resp.getSenderNickname());
						redEnv.add(resp.getSendTime());
						redEnv.add(resp.getFetchTime());
						redEnv.add(resp.getOrderId());
						redEnv.add(resp.getShareTitle());
						redEnv.add(resp.getShareImage());
						redEnv.add(resp.getShareUrl());
						redEnv.add(resp.getReward());
						redEnv.add(resp.getToken());
						i.putStringArrayListExtra("env", redEnv);
						startActivity(i);

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			});
		}

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("QQ", "-->onActivityResult " + requestCode + " resultCode="+ resultCode);
		// Only these request codes are forwarded to Tencent.onActivityResultData, with this
		// activity as the listener; all codes still reach super.
		if (requestCode == 11101 || requestCode == 10102
				|| requestCode == 10103 || requestCode == 10104)
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Set once in onCreate from the stored flag; shareResult hides the views and writes the
	 * preference but does not update this field.
	 */
	private boolean shareToZone = false;
	
	@Override
	public void shareResult(ShareResp resp) {
		// On failure it shows a retry prompt and leaves the share button visible; the success path
		// follows below.
		if (!ErrorEnums.SUCCESS.getErrorCode().equals(resp.getErrorCode())) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					DialogToast.toast.show(ShakeRedEnvelopeActivity.this, "分享失败,请重试");
				}
			});
			return;
		}
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				DialogToast.toast.show(ShakeRedEnvelopeActivity.this, "恭喜您分享成功,赶快摇一摇吧。");
				btn_share_qq_zone.setVisibility(View.GONE);
				shake_alert.setVisibility(View.GONE);
				//更新分享标志
				PreferencesUtils.setStringPreferences(ShakeRedEnvelopeActivity.this, "shareToQQZone", "1");
				
			}
		});
	}
	
	/*********************QQ空间分享开始***********************/
	@Override
	public void onCancel() {
		//取消
		DialogToast.toast.show(this, "亲，分享到QQ空间可以获得摇红包的机会哦。");
		System.out.println("onCancel()");
	}

	@Override
	public void onComplete(Object response) {
		//响应成功
		System.out.println(response.toString());
		
		 // Reports the completed share to the play service with the QQ Zone channel and app-type
		 // constants; the service's answer comes back through shareResult.
		 app.getPlayService().share(null, ShareReq.QQ_ZONE_CHANNEL, ShareReq.APP_TYPE,this);
		
	}

	@Override
	public void onError(UiError error) {
		//出错
		System.out.println("onError"+error.errorDetail);
	}
	/*********************QQ空间分享结束***********************/

}
