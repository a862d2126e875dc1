/*
 * Shows one app-download task and drives it from download through install to timed sign-ins.
 * onCreate reads the App from the intent and asks the ad service for its details. The reply
 * handlers (appDetail, downLoad, downFinished, install, signResult) hand their view work to the
 * handler, which builds or relabels the sign-in columns, screenshot-task rows and screenshot
 * images. The main button either opens the installed app or collects a check code through a
 * dialog; a NoHttp download then runs, the APK goes to the system installer, and a package-added
 * broadcast reports the install with the same check code. A sign-in button launches the app, and
 * ObserveAppRunning polls every ten seconds until the required minutes are reached or the app
 * leaves the foreground.
 */
package com.welvivel.play.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.ad.protocol.DownLoadAppResp;
import com.welvivel.ad.protocol.DownLoadFinishedResp;
import com.welvivel.ad.protocol.InstallAppResp;
import com.welvivel.ad.protocol.LoadAppDetailResp;
import com.welvivel.ad.protocol.SignAppResp;
import com.welvivel.ad.protocol.SignUploadResp;
import com.welvivel.ad.protocol.entity.App;
import com.welvivel.ad.protocol.entity.ScreenTask;
import com.welvivel.ad.protocol.entity.SignTask;
import com.welvivel.ad.protocol.enums.InstallStatus;
import com.welvivel.ad.protocol.enums.ScreenOrderStatus;
import com.welvivel.ad.protocol.enums.SignStatus;
import com.welvivel.ad.protocol.http.ErrorEnum;
import com.welvivel.ad.protocol.service.DownFinishedListener;
import com.welvivel.ad.protocol.service.DownLoadAppListener;
import com.welvivel.ad.protocol.service.InstallAppListener;
import com.welvivel.ad.protocol.service.LoadAppDetailListener;
import com.welvivel.ad.protocol.service.SignAppListener;
import com.welvivel.ad.protocol.service.SignUploadListener;
import com.welvivel.ad.protocol.util.AppUtil;
import com.welvivel.ad.protocol.util.PhoneInfo;
import com.welvivel.play.ImagePagerActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.nohttp.CallServer;
import com.welvivel.play.nohttp.Snackbar;
import com.welvivel.play.util.AppConfig;
import com.welvivel.play.view.DialogToast;
import com.welvivel.play.view.VerificationCodeDialog;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.error.ArgumentError;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.StorageReadWriteError;
import com.yolanda.nohttp.error.StorageSpaceNotEnoughError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the listener for all six ad-service replies, so every service call below passes this
 * activity; the non-empty reply handlers compare the reply's error code with SUCCESS before
 * touching any view.
 */
public class AppTaskDetailActivity extends AdBaseActivity implements LoadAppDetailListener, DownLoadAppListener,
		DownFinishedListener, InstallAppListener, SignAppListener, SignUploadListener {
	private static final String PROGRESS_KEY = "download_single_progress";

	/**
	 * Registered in init for the custom download action and unregistered in onDestroy; it relabels
	 * btn_do_task from the status and progress extras.
	 */
	AppDownReceiver appDownReceiver;

	// 手机屏幕宽度
	private int screenWidth;
	// 手机屏幕高度
	private int screenHeight;;

	private ImageView app_icon;
	private TextView app_category;
	private TextView app_name;
	private TextView app_introduce;
	private TextView reward_point;
	private TextView app_size;
	private Button btn_do_task;
	private TableRow sign_list;
	private TableRow img_list;

	/**
	 * Registered in init for package added, removed and changed broadcasts with the package
	 * scheme; only an added package that matches app is acted on.
	 */
	InstallAppReceiver installAppReceiver;

	LoadAppDetailResp resp;

	private TableLayout table_screen;
	private TableLayout table_img_list;

	private View app_sign;
	private View app_screen;
	private View app_screen_img;

	private View app_descr;
	private TextView app_descr_tv;
	private TextView title;

	/**
	 * Check code typed into the verification dialog, kept so the later downFinished and
	 * installResult calls send the same code that downLoadApp was given.
	 */
	private String installCheckCode;

	/**
	 * The task's app, read from the intent extra in onCreate; the handlers below read its package
	 * name, and install() overwrites its install status.
	 */
	App app = null;
	PlayApplication playApp = null;
	/**
	 * Single shared Runnable: posting it starts the ten-second polling, and removing it from
	 * handler stops it, as onRestart and onDestroy do.
	 */
	ObserveAppRunning observe = new ObserveAppRunning();
	VerificationCodeDialog dialog;
	/**
	 * Built once with this activity and reused on every main-button click, which resets the
	 * package name and both button listeners before each create().
	 */
	final VerificationCodeDialog.Builder builder = new VerificationCodeDialog.Builder(this);

	/**
	 * Created while the activity is constructed on the UI thread, so runnables that service
	 * callbacks post here touch views on that thread.
	 */
	Handler handler = new Handler();

	Resources resource = null;
	ColorStateList grayFont = null;
	ColorStateList redFont = null;

	/**
	 * The download request.
	 */
	private DownloadRequest mDownloadRequest;

	/**
	 * Foreground time counted by ObserveAppRunning in 10,000 ms steps; the sign-in button resets
	 * it to zero before each run.
	 */
	long totalMillis = 0;
	/**
	 * Minutes of use a sign-in needs; starts at 3 and is replaced by the minute count of a
	 * SIGN-status task whenever its button is enabled, e.g. 5 gives a 300,000 ms target.
	 */
	int maxMinute = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_app_detail);

		// The starting intent must carry an App under the key app; every later step reads this
		// object.
		app = (App) getIntent().getExtras().get("app");

		playApp = (PlayApplication) getApplication();
		// Safe to request before the views are bound: appDetail posts its work to the handler, and
		// that runnable cannot run until onCreate returns and the views and colour lists below are
		// set.
		playApp.getAdService().loadAppDetail(app.getAppId(), this);

		findView();
		init();

		// grayFont and redFont are used by the rows that appDetail builds.
		resource = getResources();
		grayFont = resource.getColorStateList(R.color.black);
		redFont = resource.getColorStateList(R.color.red);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Scales by display density and truncates: 120 dp at density 2.0 gives 240 px, 30 dp at 1.5
	 * gives 45 px.
	 */
	@Override
	public int convertDpToPixel(int dp) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return (int) (dp * dm.density);
	}

	/**
	 * Inverse of convertDpToPixel, also truncating: 241 px at density 2.0 gives 120 dp.
	 */
	public int convertPixelToDp(int pixel) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return (int) (pixel / dm.density);

	}

	/**
	 * Binds every view field; it must run before init and before any posted reply handler, since
	 * all of them write to these views.
	 */
	public void findView() {
		title = (TextView) findViewById(R.id.title_middle);
		app_introduce = (TextView) findViewById(R.id.app_introduce);
		reward_point = (TextView) findViewById(R.id.reward_point);
		app_size = (TextView) findViewById(R.id.app_size);
		app_descr_tv = (TextView) findViewById(R.id.app_descr_tv);
		app_category = (TextView) findViewById(R.id.app_category);
		app_name = (TextView) findViewById(R.id.app_name);

		app_icon = (ImageView) findViewById(R.id.app_icon);
		btn_do_task = (Button) findViewById(R.id.btn_do_task);
		sign_list = (TableRow) findViewById(R.id.sign_list);
		table_screen = (TableLayout) findViewById(R.id.table_screen);
		table_img_list = (TableLayout) findViewById(R.id.table_img_list);

		app_sign = findViewById(R.id.app_sign);
		app_screen = findViewById(R.id.app_screen);
		app_screen_img = findViewById(R.id.app_screen_img);
		app_descr = findViewById(R.id.app_descr);

	}

	/**
	 * Fills the header from the App extra, wires the main button and registers both receivers;
	 * called once from onCreate, and onDestroy undoes the registrations.
	 */
	public void init() {
		title.setText(app.getAppName());
		app_introduce.setText(app.getIntroduction());
		reward_point.setText("");
		// app_size shows the reward points and app_category the category plus size in megabytes,
		// while reward_point is blanked for the task number or prompts set later.
		app_size.setText("奖励 " + app.getRewardPoint() + " 分");
		app_category.setText(app.getCategory() + "  " + app.getAppSize() + "M");
		app_name.setText(app.getAppName());

		// The icon shows a placeholder while loading and on failure, is cached in memory and on
		// disk, gets corners rounded by 5, and uses RGB_565, which takes half the memory of
		// ARGB_8888.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.biz_account_login_way_qq).showImageOnFail(R.drawable.biz_account_login_way_qq)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5)).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(app.getIconUrl(), app_icon, options);

		btn_do_task.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the app only when it is installed and the server status is END or INSTALL;
				// any other pair, such as installed but UNDOWNLOAD, takes the check-code download
				// path.
				boolean isInstalled = AppUtil.checkApkExist(AppTaskDetailActivity.this, app.getPackageName());
				if (isInstalled
						&& (app.getInstallStatus().equals(InstallStatus.END.getStatus()) || app.getInstallStatus().equals(
								InstallStatus.INSTALL.getStatus()))) {
					// 开启应用
					PackageManager packageManager = getPackageManager();
					// FLAG_ACTIVITY_NEW_TASK starts the target app in its own task rather than on
					// top of this activity.
					Intent intent = packageManager.getLaunchIntentForPackage(app.getPackageName());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {

					PhoneInfo phoneInfo = PhoneInfo.getInstance(AppTaskDetailActivity.this);
					// A SIM card is required before the check-code dialog is shown.
					if (!phoneInfo.haveSIM()) {
						DialogToast.toast.show(AppTaskDetailActivity.this, "请插入SIM卡");
					} else {
						builder.setPackageName(app.getPackageName());
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// The code is stored before the request goes out, so downFinished
								// and installResult can later reuse it.
								String checkCode = builder.getCheckcode();
								installCheckCode = checkCode;

								// This activity is passed as the DownLoadAppListener, so the reply
								// reaches downLoad, which closes the dialog and starts the file
								// download on success.
								playApp.getAdService().downLoadApp(checkCode, app.getPackageName(), AppTaskDetailActivity.this);
							}
						});

						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});

						// A new dialog is created on each click; the field keeps the latest one so
						// downLoad can cancel it.
						dialog = builder.create();
						dialog.show();
					}
				}
			}
		});

		appDownReceiver = new AppDownReceiver();
		IntentFilter filter = new IntentFilter();
		// The sender must broadcast exactly this action for AppDownReceiver to receive progress.
		filter.addAction("com.welvivel.ad.downapp.RECEIVER");
		registerReceiver(appDownReceiver, filter);

		// 安装完成后广播接收者
		installAppReceiver = new InstallAppReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		intentFilter.addDataScheme("package");
		registerReceiver(installAppReceiver, intentFilter);
	}

	/**
	 * On a successful reply, rebuilds the three dynamic sections on the UI thread: one column per
	 * sign-in task, one row per screenshot task and one row of screenshot images, then shows the
	 * description if present. Error replies change nothing.
	 */
	@Override
	public void appDetail(final LoadAppDetailResp resp) {
		if (resp.getErrorCode().equals(ErrorEnum.SUCCESS.getErrorCode())) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// A task id of -1 leaves the reward line as it was.
					if (resp.getAppDetail().getTaskId() != -1) {
						reward_point.setText("任务号:" + resp.getAppDetail().getTaskId().toString());
					}
					List<SignTask> signList = resp.getAppDetail().getSignTasks();
					// An empty list hides the section; a non-empty one clears the old columns
					// first, so a reload after onRestart does not duplicate them.
					if (signList.isEmpty()) {
						app_sign.setVisibility(View.GONE);
					} else {
						sign_list.removeAllViews();
						app_sign.setVisibility(View.VISIBLE);
					}
					// The comparator returns -1 whenever the left task has SIGN status and 1
					// otherwise, moving SIGN tasks toward the front; install and signResult sort
					// their replies the same way so their indexes line up with these columns.
					Collections.sort(signList, new Comparator<SignTask>() {
						@Override
						public int compare(SignTask lhs, SignTask rhs) {
							if (lhs.getStatus() == SignStatus.SIGN.getStatus()) {
								return -1;
							}
							return 1;
						}
					});
					int index = 0;
					for (final SignTask sign : signList) {
						LinearLayout layout = new LinearLayout(AppTaskDetailActivity.this);
						// Each column is 120 dp wide, and its height fits its content.
						TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(convertDpToPixel(120),
								LinearLayout.LayoutParams.WRAP_CONTENT);

						layout.setLayoutParams(layoutParams);
						layout.setOrientation(LinearLayout.VERTICAL);

						// The first column uses the plain table background and later ones use the
						// right-hand variant.
						if (index != 0) {
							layout.setBackgroundResource(R.drawable.app_sign_table_right);
						} else {
							layout.setBackgroundResource(R.drawable.app_sign_table);
						}

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.CENTER;

						TextView txt = new TextView(AppTaskDetailActivity.this);
						txt.setLayoutParams(params);

						txt.setText("第" + sign.getStartDay() + "天");

						// The label unit depends on thresholds: 45 shows 45 minutes, 150 shows
						// 150/60 = 2 hours, 3000 shows 3000/1440 = 2 days; zero or negative keeps
						// the day-number label set just above.
						long remainTime = sign.getRemainTime();
						if (remainTime <= 60 && remainTime > 0) {
							txt.setText(remainTime + "分钟后");
						} else if (remainTime > 60 && remainTime <= 1440) {
							txt.setText(remainTime / 60 + "小时后");
						} else if (remainTime > 1440) {
							txt.setText(remainTime / 1440 + "天后");
						}

						txt.setTextColor(grayFont);
						txt.setTextSize(13);

						TextView txt1 = new TextView(AppTaskDetailActivity.this);
						txt1.setLayoutParams(params);

						try {
							txt1.setText("体验" + sign.getMinute() + "分钟\n奖励" + sign.getRewardPoint() + "分");
						} catch (Exception e) {
							e.printStackTrace();
						}

						txt1.setTextColor(grayFont);
						txt1.setTextSize(14);

						LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						btnLayoutParams.height = convertDpToPixel(30);
						btnLayoutParams.topMargin = convertDpToPixel(8);

						

						// Inflated without a parent, so its layout params are set explicitly; it
						// is the third child added below, which is why install and signResult
						// fetch index 2.
						Button btn =  (Button) LayoutInflater.from(AppTaskDetailActivity.this).inflate(R.layout.btn_normal, null);
						btn.setLayoutParams(btnLayoutParams);
						btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Launches the app, resets the counter and schedules the first
								// ObserveAppRunning check ten seconds later; if launching throws,
								// the exception is printed and nothing is scheduled.
								try {
									PackageManager packageManager = getPackageManager();
									Intent intent = packageManager.getLaunchIntentForPackage(app.getPackageName());
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									totalMillis = 0;
									handler.postDelayed(observe, 10 * 1000);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
						// Only a SIGN task whose app is installed gets an enabled button, which
						// also sets maxMinute to that task's minutes; every other status shows a
						// disabled label.
						if (sign.getStatus() == SignStatus.EXPIRED.getStatus()) {
							btn.setText("已过期");
							btn.setEnabled(false);
						} else if (sign.getStatus() == SignStatus.FINISHED.getStatus()) {
							btn.setText("已完成");
							btn.setEnabled(false);
						} else if (sign.getStatus() == SignStatus.NOT_STARED.getStatus()) {
							btn.setText("未开始");
							btn.setEnabled(false);
						} else if (sign.getStatus() == SignStatus.SIGN.getStatus()) {
							boolean isInstall = AppUtil.checkApkExist(AppTaskDetailActivity.this, app.getPackageName());
							if (isInstall) {
								btn.setText("签到");
								maxMinute = sign.getMinute();
								btn.setEnabled(true);
							} else {
								btn.setText("请下载");
								btn.setEnabled(false);
							}
						} else if (sign.getStatus() == SignStatus.DOWNLOAD_AGAIN.getStatus()) {
							btn.setText("重新下载");
							btn.setEnabled(false);
						} else if (sign.getStatus() == SignStatus.UNDOWNLOAD.getStatus()) {
							btn.setText("未下载");
							btn.setEnabled(false);
						}

						layout.addView(txt);
						layout.addView(txt1);
						layout.addView(btn);

						sign_list.addView(layout);
						index++;
					}

					// Same clear-or-hide handling as the sign-in list.
					List<ScreenTask> screenTasks = resp.getAppDetail().getScreenTasks();
					if (screenTasks.isEmpty()) {
						app_screen.setVisibility(View.GONE);
					} else {
						app_screen.setVisibility(View.VISIBLE);
						table_screen.removeAllViews();
					}

					for (final ScreenTask screenTask : screenTasks) {
						TableLayout.LayoutParams screenLayoutParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

						TableRow screenRow = new TableRow(AppTaskDetailActivity.this);
						screenRow.setLayoutParams(screenLayoutParams);

						// Width 0 with weights 4 and 2 splits the row's width 2:1 between the text
						// block and the button cell.
						TableRow.LayoutParams layoutParams4 = new TableRow.LayoutParams(0,
								TableRow.LayoutParams.WRAP_CONTENT, 4f);
						layoutParams4.weight = 4f;
						LinearLayout content = new LinearLayout(AppTaskDetailActivity.this);
						content.setOrientation(LinearLayout.VERTICAL);
						content.setBackgroundResource(R.drawable.app_sign_table);
						content.setLayoutParams(layoutParams4);

						TableRow.LayoutParams rowButtonLayoutParams = new TableRow.LayoutParams(0,
								TableRow.LayoutParams.FILL_PARENT, 2f);
						rowButtonLayoutParams.weight = 2f;
						rowButtonLayoutParams.gravity = Gravity.CENTER;

						RelativeLayout rowButton = new RelativeLayout(AppTaskDetailActivity.this);
						rowButton.setBackgroundResource(R.drawable.app_sign_table_right);
						rowButton.setLayoutParams(rowButtonLayoutParams);

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.CENTER;

						TextView txt = new TextView(AppTaskDetailActivity.this);
						txt.setText(screenTask.getDescr());
						txt.setTextColor(grayFont);
						txt.setTextSize(15);

						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params2.gravity = Gravity.CENTER;

						TextView txt2 = new TextView(AppTaskDetailActivity.this);
						String str = "";
						String btnText = "TODO";
						if (screenTask.getStatus() == ScreenOrderStatus.ORDER_NOT_START.getStatus()) {
							str = "未完成";
							btnText = "做任务";
						} else if (screenTask.getStatus() == ScreenOrderStatus.AUDIT_PASS.getStatus()) {
							str = "已完成";
							btnText = "查看";
						} else if (screenTask.getStatus() == ScreenOrderStatus.AUDIT_REFUSED.getStatus()) {
							str = "审核未通过";
							btnText = "重新做";
						} else if (screenTask.getStatus() == ScreenOrderStatus.AUDIT_INIT.getStatus()) {
							str = "等待审核";
							btnText = "查看";
						}
						txt2.setText(str);
						txt2.setTextColor(grayFont);
						txt2.setTextSize(15);

						LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						params3.gravity = Gravity.CENTER;
						params3.topMargin = 5;

						TextView txt3 = new TextView(AppTaskDetailActivity.this);
						txt3.setText("奖励" + screenTask.getRewardPoint() + "分");
						txt3.setTextColor(redFont);
						txt3.setTextSize(15);

						RelativeLayout.LayoutParams rowButtonLayoutParams2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						rowButtonLayoutParams2.height = convertDpToPixel(35);
						rowButtonLayoutParams2.alignWithParent = true;
						rowButtonLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);

						Button button =  (Button) LayoutInflater.from(AppTaskDetailActivity.this).inflate(R.layout.btn_normal, null);	
						button.setText(btnText);
						button.setLayoutParams(rowButtonLayoutParams2);

						button.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Every row's button opens ScreenTaskActivity with the app name,
								// the package and this row's ScreenTask, whatever the status.
								Intent intent = new Intent(AppTaskDetailActivity.this, ScreenTaskActivity.class);
								intent.putExtra("appName", app.getAppName());
								intent.putExtra("packageName", app.getPackageName());

								
								Bundle bundle = new Bundle();
								// putSerializable takes a Serializable, so ScreenTask must
								// implement it to be passed this way.
								bundle.putSerializable("screenTask", screenTask);
								intent.putExtras(bundle);
								
								startActivity(intent);
							}
						});

						content.addView(txt, params);
						content.addView(txt2, params2);
						content.addView(txt3, params3);
						rowButton.addView(button);
						screenRow.addView(content);
						screenRow.addView(rowButton);
						table_screen.addView(screenRow);

					}

					// 加载任务图
					final List<String> imgUrls = resp.getAppDetail().getScreenImages();
					TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					TableRow imgRow = new TableRow(AppTaskDetailActivity.this);
					imgRow.setLayoutParams(tableLayoutParams);

					// The single image row is added only when there are URLs; an empty list only
					// hides the section and leaves any old table contents in place.
					if (!imgUrls.isEmpty()) {
						table_img_list.removeAllViews();
						table_img_list.addView(imgRow);
						app_screen_img.setVisibility(View.VISIBLE);
					} else {
						app_screen_img.setVisibility(View.GONE);
					}

					for (int i = 0; i < imgUrls.size(); i++) {
						// Copied to a final local so each click listener opens the pager at its
						// own image.
						final int position = i;
						String url = imgUrls.get(i);

						TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
								TableRow.LayoutParams.WRAP_CONTENT);
						// The margins are raw pixels, 10 px on each side, while the size set below
						// is 160 by 240 dp.
						layoutParams2.setMargins(10, 0, 10, 0);

						ImageView img = new ImageView(AppTaskDetailActivity.this);
						layoutParams2.width = convertDpToPixel(160);
						img.setScaleType(ScaleType.FIT_XY);
						layoutParams2.height = convertDpToPixel(240);
						img.setLayoutParams(layoutParams2);
						img.setBackgroundResource(R.color.red);

						DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build();
						ImageLoader.getInstance().displayImage(url, img, imageOptions);
						img.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Passes the whole URL list so the pager can swipe, starting at
								// the tapped index.
								imageBrower(position, imgUrls.toArray(new String[0]));
							}
						});
						imgRow.addView(img);
					}

					// Shows the description only when it is non-empty; otherwise app_descr keeps
					// whatever visibility it had.
					if (resp.getAppDetail().getAppDescr() != null && !resp.getAppDetail().getAppDescr().equals("")) {
						app_descr.setVisibility(View.VISIBLE);
						app_descr_tv.setText(resp.getAppDetail().getAppDescr());
					}

				}
			});

		}
	}

	/**
	 * On success, locks the main button, closes the check-code dialog and starts the file download
	 * from the returned URL; check-code errors only show the server's description, and other error
	 * codes change nothing.
	 */
	@Override
	public void downLoad(final DownLoadAppResp resp) {
		if (resp.getErrorCode().equals(ErrorEnum.SUCCESS.getErrorCode())) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					btn_do_task.setText("下载中");
					btn_do_task.setEnabled(false);
					if (dialog != null) {
						dialog.cancel();
					}
					DialogToast.toast.show(AppTaskDetailActivity.this, "正在下载中，请在此等待。");
					download(resp.getDownLoadUrl());
				}
			});

		} else if (resp.getErrorCode().equals(ErrorEnum.CHECK_CODE_ERROR.getErrorCode())
				|| resp.getErrorCode().equals(ErrorEnum.CHECK_CODE_TIMEOUT_ERROR.getErrorCode())) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					DialogToast.toast.show(AppTaskDetailActivity.this, resp.getErrorDescr());
				}
			});
		}
	}

	/**
	 * Runs each time the screen returns to the foreground. When the app is installed, it enables
	 * the main button and labels it from the install status: INSTALL and END get the enter label,
	 * matching the launch branch of the click handler, and an unknown status falls back to the
	 * download label. When the app is not installed, the button keeps its current text.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		boolean isInstalled = AppUtil.checkApkExist(AppTaskDetailActivity.this, app.getPackageName());
		if (isInstalled) {
			// 未下载
			if (app.getInstallStatus().equals(InstallStatus.UNDOWNLOAD.getStatus())) {
				btn_do_task.setEnabled(true);
				btn_do_task.setText("下载");
			} else if (app.getInstallStatus().equals(InstallStatus.DOWNLOAD.getStatus())) {
				btn_do_task.setEnabled(true);
				btn_do_task.setText("重新下载");
			} else if (app.getInstallStatus().equals(InstallStatus.INSTALL.getStatus())) {
				btn_do_task.setEnabled(true);
				btn_do_task.setText("进入");
			} else if (app.getInstallStatus().equals(InstallStatus.END.getStatus())) {
				btn_do_task.setEnabled(true);
				btn_do_task.setText("进入");
			} else {
				btn_do_task.setEnabled(true);
				btn_do_task.setText("下载");
			}
		}
	}

	/**
	 * Stops polling first so a pending check cannot run after teardown, then unregisters the two
	 * receivers from init; unregisterReceiver throws for a receiver that was never registered, so
	 * init must have run.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(observe);
		unregisterReceiver(appDownReceiver);
		unregisterReceiver(installAppReceiver);
		super.onDestroy();
	}

	/**
	 * download finish
	 */
	@Override
	public void downFinished(final DownLoadFinishedResp resp) {
		// Only updates the displayed task number; -1 leaves it unchanged.
		if (resp.getErrorCode().equals(ErrorEnum.SUCCESS.getErrorCode())) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (resp.getTaskId() != -1) {
						reward_point.setText("任务号:" + resp.getTaskId().toString());
					}
				}
			});
		}
	}

	// 安装完成后的响应
	@Override
	public void install(final InstallAppResp resp) {
		// Copies the new install status into app for onStart and the main button, then relabels
		// the existing sign-in buttons in place instead of rebuilding them.
		if (resp.getErrorCode().equals(ErrorEnum.SUCCESS.getErrorCode())) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (resp.getTaskId() != -1) {
						reward_point.setText("任务号:" + resp.getTaskId().toString());
					}

					app.setInstallStatus(resp.getInstallStatus());

					// 对签到排序
					Collections.sort(resp.getSignTasks(), new Comparator<SignTask>() {
						@Override
						public int compare(SignTask lhs, SignTask rhs) {
							if (lhs.getStatus() == SignStatus.SIGN.getStatus()) {
								return -1;
							}
							return 1;
						}
					});

					// Pairs child i with reply task i after the same sort, so the reply must hold
					// at least as many tasks as there are columns.
					int count = sign_list.getChildCount();
					for (int i = 0; i < count; i++) {
						LinearLayout child = (LinearLayout) sign_list.getChildAt(i);
						// Index 2 is the button added after the two text views in appDetail.
						Button btn = (Button) child.getChildAt(2);
						SignTask sign = resp.getSignTasks().get(i);
						if (sign.getStatus() == SignStatus.EXPIRED.getStatus()) {
							btn.setText("已过期");
							btn.setEnabled(false);
						} else if (sign.getStatus() == SignStatus.FINISHED.getStatus()) {
							btn.setText("已完成");
							btn.setEnabled(false);
						} else if (sign.getStatus() == SignStatus.NOT_STARED.getStatus()) {
							btn.setText("未开始");
							btn.setEnabled(false);
						} else if (sign.getStatus() == SignStatus.SIGN.getStatus()) {
							boolean isInstall = AppUtil.checkApkExist(AppTaskDetailActivity.this, app.getPackageName());
							if (isInstall) {
								reward_point.setText("请签到");
								btn.setText("签到");
								btn.setEnabled(true);
								maxMinute = sign.getMinute();
								// When a sign-in is open and the app is installed, the main button
								// is disabled and labelled as installed.
								btn_do_task.setEnabled(false);
								btn_do_task.setText("已安装");
							} else {
								btn.setText("请下载");
								btn.setEnabled(false);
							}
						} else if (sign.getStatus() == SignStatus.DOWNLOAD_AGAIN.getStatus()) {
							btn.setText("重新下载");
							btn.setEnabled(false);
						} else if (sign.getStatus() == SignStatus.UNDOWNLOAD.getStatus()) {
							btn.setText("未下载");
							btn.setEnabled(false);
						}
					}
				}
			});
		}
	}

	/**
	 * Returning here reloads the details and cancels any pending check, so coming back to this
	 * screen stops the timed use without a sign call.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		playApp.getAdService().loadAppDetail(app.getAppId(), this);
		handler.removeCallbacks(observe);
	}

	// 签到响应
	@Override
	public void signResult(final SignAppResp resp) {
		// Relabels buttons the way install does, but only for non-empty replies; statuses outside
		// the four handled here leave that button unchanged.
		if (resp.getErrorCode().equals(ErrorEnum.SUCCESS.getErrorCode())) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (!resp.getSignTasks().isEmpty()) {
						Collections.sort(resp.getSignTasks(), new Comparator<SignTask>() {
							@Override
							public int compare(SignTask lhs, SignTask rhs) {
								if (lhs.getStatus() == SignStatus.SIGN.getStatus()) {
									return -1;
								}
								return 1;
							}
						});

						int count = sign_list.getChildCount();
						for (int i = 0; i < count; i++) {
							LinearLayout child = (LinearLayout) sign_list.getChildAt(i);
							Button btn = (Button) child.getChildAt(2);
							SignTask sign = resp.getSignTasks().get(i);

							if (sign.getStatus() == SignStatus.EXPIRED.getStatus()) {
								btn.setText("已过期");
								btn.setEnabled(false);
							} else if (sign.getStatus() == SignStatus.FINISHED.getStatus()) {
								btn.setText("已完成");
								btn.setEnabled(false);
							} else if (sign.getStatus() == SignStatus.NOT_STARED.getStatus()) {
								btn.setText("未开始");
								btn.setEnabled(false);
							} else if (sign.getStatus() == SignStatus.SIGN.getStatus()) {
								// 判断是否已经安装，安装才能签到
								boolean isInstall = AppUtil.checkApkExist(AppTaskDetailActivity.this, app.getPackageName());
								if (isInstall) {
									btn.setText("签到");
									btn.setEnabled(true);
									maxMinute = sign.getMinute();
								} else {
									btn.setText("请下载");
									btn.setEnabled(false);
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Replies to signUpload arrive here and are ignored.
	 */
	@Override
	public void signUploadResult(SignUploadResp resp) {
	}

	// 下载
	private void download(String downUrl) {
		// Works as a toggle: a request that has started and not finished is cancelled by a second
		// call. Otherwise a new request is made only if there is none or the last one finished,
		// and a queued request that has not started is left alone.
		if (mDownloadRequest != null && mDownloadRequest.isStarted() && !mDownloadRequest.isFinished()) {
			mDownloadRequest.cancel();
		} else {
			// create the download request.
			if (mDownloadRequest == null || mDownloadRequest.isFinished()) {
				// Saves to the app root folder under the package name plus .apk, e.g.
				// com.example.game.apk.
				mDownloadRequest = NoHttp.createDownloadRequest(downUrl, AppConfig.getInstance().APP_PATH_ROOT, app
						.getPackageName() + ".apk", true, false);

				// add to queue.
				CallServer.getDownloadInstance().add(0, mDownloadRequest, downloadListener);
				btn_do_task.setEnabled(false);
			}
		}
	}

	/**
	 * download listener.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		// These callbacks update btn_do_task directly. On start, a resumed download first shows
		// its existing percentage, then the button shows the start label and stays disabled.
		@Override
		public void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount) {
			// A zero total is skipped so the division cannot fail; resuming with 300 of 1200 bytes
			// gives 300*100/1200 = 25, computed in long before the cast.
			if (allCount != 0) {
				int progress = (int) (beforeLength * 100 / allCount);
				updateProgress(progress);
			}
			btn_do_task.setText(R.string.download_start);
			btn_do_task.setEnabled(false);
		}

		// Re-enables the button with the download-again label and maps the exception type to a
		// reason string, which is formatted into the generic error template; unmatched types get
		// the unknown reason.
		@Override
		public void onDownloadError(int what, Exception exception) {
			Logger.e(exception);
			btn_do_task.setText(R.string.download_status_again_download);
			btn_do_task.setEnabled(true);
			String error = getString(R.string.download_error);
			String errorCode = null;
			if (exception instanceof ServerError) {
				errorCode = getString(R.string.download_error_server);
			} else if (exception instanceof NetworkError) {
				errorCode = getString(R.string.download_error_network);
			} else if (exception instanceof StorageReadWriteError) {
				errorCode = getString(R.string.download_error_storage);
			} else if (exception instanceof StorageSpaceNotEnoughError) {
				errorCode = getString(R.string.download_error_space);
			} else if (exception instanceof TimeoutError) {
				errorCode = getString(R.string.download_error_timeout);
			} else if (exception instanceof UnKnownHostError) {
				errorCode = getString(R.string.download_error_un_know_host);
			} else if (exception instanceof URLError) {
				errorCode = getString(R.string.download_error_url);
			} else if (exception instanceof ArgumentError) {
				errorCode = getString(R.string.download_error_argument);
			} else {
				errorCode = getString(R.string.download_error_un);
			}
			error = String.format(Locale.getDefault(), error, errorCode);
			DialogToast.toast.show(AppTaskDetailActivity.this, error);
		}

		@Override
		public void onProgress(int what, int progress, long fileCount) {
			updateProgress(progress);
		}

		// Reports completion to the ad service with the stored check code, keeps the button locked
		// and opens the installer on the saved file; the install is later picked up by
		// InstallAppReceiver.
		@Override
		public void onFinish(int what, String filePath) {
			Logger.d("Download finish, file path: " + filePath);
			Snackbar.show(AppTaskDetailActivity.this, getText(R.string.download_status_finish));
			playApp.getAdService().downFinished(installCheckCode, app.getPackageName(), AppTaskDetailActivity.this);
			btn_do_task.setEnabled(false);
			installApp(new File(filePath));

		}

		// A cancelled download leaves the button disabled.
		@Override
		public void onCancel(int what) {
			btn_do_task.setEnabled(false);
		}

		// The button shows the raw percentage, e.g. 42 becomes 42%.
		private void updateProgress(int progress) {
			String sProgress = getString(R.string.download_progress);
			sProgress = String.format(Locale.getDefault(), sProgress, progress);
			btn_do_task.setText(progress + "%");
		}
	};

	/**
	 * Status 1 means progress, 2 means finished and reports downFinished with the stored check
	 * code, and any other value means failure; the button is disabled in every case. The sender
	 * must include a status extra, since equals is called on it.
	 */
	public class AppDownReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String status = intent.getStringExtra("status");
			int progress = intent.getIntExtra("progress", 0);
			if (status.equals("1")) {
				btn_do_task.setText(progress + "%");
				reward_point.setText("请在此等待");
			} else if (status.equals("2")) {
				btn_do_task.setText("正在安装");
				playApp.getAdService().downFinished(installCheckCode, app.getPackageName(), AppTaskDetailActivity.this);
				reward_point.setText("");
			} else {
				btn_do_task.setText("下载失败");
				reward_point.setText("请重新下载");
			}
			btn_do_task.setEnabled(false);
		}
	}

	// 安装apk
	public void installApp(File file) {
		// From Android N (API 24), a FileProvider content URI is needed because exposing a file
		// URI to another app throws. The authority must match a declared provider, and
		// FLAG_GRANT_READ_URI_PERMISSION lets the installer read the file.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(this, "com.welvivel.play.fileprovider", file) : Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 安装完成后广播接收者
	class InstallAppReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 接收安装广播
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// The data string has the form package:name, so the part after the colon is the
				// package name, e.g. package:com.example.game gives com.example.game.
				String packageName = intent.getDataString().split(":")[1];

				// Only the task's own package triggers installResult, sent with the check code
				// from the dialog; the reply arrives in install().
				if (packageName.equals(app.getPackageName())) {
					// 安装成功
					playApp.getAdService().installResult(packageName, installCheckCode, AppTaskDetailActivity.this);
				}
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
				// 变更
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
				// 替换
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				// 卸载
			}
		}
	}

	/**
	 * Back is refused while a download has started and not finished.
	 */
	@Override
	public void onBackPressed() {
		if (mDownloadRequest != null && mDownloadRequest.isStarted() && !mDownloadRequest.isFinished()) {
			DialogToast.toast.show(AppTaskDetailActivity.this, "正在下载中，不能退出。");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Opens ImagePagerActivity with the URL array and the start index under the keys image_urls
	 * and image_index.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(AppTaskDetailActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		AppTaskDetailActivity.this.startActivity(intent);
	}

	// 观察应用运行
	class ObserveAppRunning implements Runnable {

		@Override
		public void run() {

			// Each run checks whether the task app is in the foreground; a null or non-matching
			// package name counts as having left it.
			String lastPackage = AppUtil.isAppOnForeground(AppTaskDetailActivity.this, app.getPackageName());
			boolean result = true;
			if (lastPackage == null || !lastPackage.contains(app.getPackageName())) {
				result = false;
			}
			if (result) {
				// Adds the ten seconds since the last check. With maxMinute 3 the target is
				// 180,000 ms, so after the first check 180 - 10 = 170 s remain, and the eighteenth
				// check reaches the target and calls sign.
				totalMillis += 10 * 1000;
				if (totalMillis < (60 * 1000 * maxMinute)) {
					System.out.println("体验 " + (totalMillis / 1000) + " 秒");
					// Removing before re-posting keeps at most one pending copy of this runnable.
					handler.removeCallbacks(this);
					long remain = (maxMinute * 60) - totalMillis / 1000;
					DialogToast.toast.show(AppTaskDetailActivity.this, "棒棒哒（＾_＾）,已体验 " + totalMillis / 1000 + " 秒,还剩" + remain + "秒就完成啦，继续加油哦!");
					handler.postDelayed(this, 10 * 1000);
				} else {
					// Target reached: asks the service to sign and stops polling; the reply comes
					// to signResult.
					playApp.getAdService().sign(app.getPackageName(), AppTaskDetailActivity.this);
					System.out.println("完成体验 " + (totalMillis / 1000) + " 秒");
					handler.removeCallbacks(this);
					DialogToast.toast.show(AppTaskDetailActivity.this, "棒棒哒,完成了体验");
				}
			} else {
				// Leaving the app early reports the SDK level, the package and the foreground
				// package through signUpload and does not repost, so polling stays stopped until a
				// sign-in button is pressed again.
				playApp.getAdService().signUpload(Build.VERSION.SDK_INT, app.getPackageName(), lastPackage, AppTaskDetailActivity.this);
				System.out.println("退出体验 ");
				DialogToast.toast.show(AppTaskDetailActivity.this, "体验未完成，请重新［签到］并体验3分钟。");
			}
		}
	}

}
