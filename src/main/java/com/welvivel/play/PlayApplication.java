/*
 * Application class that sets up the app's SDKs and shared services once per process and hands
 * them out through static fields and getters. onCreate first binds the chat SDK's UI and data
 * customisation classes to its pointcuts and stops early inside that SDK's TCMS service process.
 * Otherwise it goes on to set up HTTP, device info, the PlayProxyService, the ad service, WeChat
 * and VJ, the image loader, push registration in the main process, the push logger and message
 * handler, and the map SDK. The order matters: registWX reads device, and the push handler is
 * built with playService, so both must be assigned before those calls.
 */
package com.welvivel.play;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.wxlib.util.SysUtil;
import com.baidu.mapapi.SDKInitializer;
import com.fingermobi.vj.listener.IVJAPI;
import com.fingermobi.vj.listener.IVJAppidStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welvivel.ad.protocol.service.AdService;
import com.welvivel.guess.protocol.HttpClientHandler;
import com.welvivel.guess.protocol.service.PlayProxyService;
import com.welvivel.guess.protocol.util.PhoneInfo;
import com.welvivel.play.chat.fragment.ConversationListUICustomSample;
import com.welvivel.play.chat.fragment.IMContactsOperationCustom;
import com.welvivel.play.chat.fragment.IMContactsUICustom;
import com.welvivel.play.chat.fragment.IMConversationListOperationCustom;
import com.welvivel.play.chat.fragment.IMNotificationCustom;
import com.welvivel.play.chat.fragment.chatting.ChattingOperationCustomSample;
import com.welvivel.play.chat.fragment.chatting.ChattingUICustomSample;
import com.welvivel.play.fragment.RedFragment;
import com.welvivel.play.util.AppConfig;
import com.welvivel.play.util.MiMessageReceiver;
import com.welvivel.play.util.PreferencesUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;

import java.util.List;

/**
 * 
 * 类描述 : Application配置.
 *
 */
public class PlayApplication extends MultiDexApplication {	
	
	/**
	 * Runs before onCreate, so classes held in secondary dex files can be loaded by everything
	 * onCreate does.
	 */
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	
	/**
	 * Set first in onCreate, so getContext works even in the TCMS process where onCreate returns
	 * early.
	 */
	private static Context sContext;

	static PhoneInfo device;

	private static MiMessageReceiver.DemoHandler handler = null;
	
	private PlayProxyService playService;
	
	private AdService adService;
	
	public RedFragment.TokenBroadCast tokenBroadCast;


	/**
	 * Assigned only after the chat SDK block; in the TCMS process onCreate returns first, so
	 * getInstance stays null there.
	 */
	private static PlayApplication _instance;

	public static IWXAPI api;

	public static IVJAPI ivjapi;

	public static PlayApplication getInstance() {
		return _instance;
	}

	public static Context getContext() {
		return sContext;
	}

	@Override
	public void onCreate() {
		sContext = this;
		// An exception from the chat SDK setup is shown as a long toast and logged, and the rest
		// of onCreate still runs.
		try {
			SysUtil.setApplication(this);
			// 关闭云旺SDK的调试日志
			SysUtil.enableLogcatProcess(false);

			// 运行在云旺tcms进程中时不做后续初始化
			if (SysUtil.isTCMSServiceProcess(this)) {
				// Returning here ends onCreate in this process, so playService, adService, api and
				// the push handler are never set in it.
				return;
			}
			// 阿里百川——添加会话界面定制aop
			AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUICustomSample.class);
			//阿里百川——添加底层数据定制aop
			AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, IMConversationListOperationCustom.class);
			//阿里百川——添加联系人界面定制aop
			AdviceBinder.bindAdvice(PointCutEnum.CONTACTS_UI_POINTCUT, IMContactsUICustom.class);
			//阿里百川——添加联系人底层数据定制aop
			AdviceBinder.bindAdvice(PointCutEnum.CONTACTS_OP_POINTCUT, IMContactsOperationCustom.class);
			
			//阿里百川——添加聊天界面定制aop
			AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustomSample.class);
			/**
			 * 阿里百川——添加聊天界面底层数据定制aop
			 */
			AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_POINTCUT, ChattingOperationCustomSample.class);

			// The pointcut bindings run in every process but the TCMS one; only the SDK init below
			// is limited to the main process.
			AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, IMNotificationCustom.class);

			if (SysUtil.isMainProcess()) { // 只在主进程中初始化UI
				YWAPI.init(this, IM_APP_KEY);
			}
		} catch (Exception ex) {
 			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}
		
		_instance = this;
		NoHttp.initialize(this);

		// 关闭NoHttp的Log输出
		Logger.setTag("NoHttpSample");
		Logger.setDebug(false);
		
		AppConfig.getInstance();

		// set trace to true
		HttpClientHandler.debug = true;
		// 初始化手机摘要信息
		device = PhoneInfo.getInstance(this);
		
		playService = new PlayProxyService(this, R.raw.server_trust,
				R.string.APP_MARKET_CHANNEL);

		// Only when the market channel string is "00000" is extendCode read from EXTEND_CHANNEL
		// and stored under "EXTEND_CODE"; for any other channel extendCode stays null.
		if(this.getResources().getString(R.string.APP_MARKET_CHANNEL).equals("00000")){
			extendCode = this.getResources().getString(R.string.EXTEND_CHANNEL);
			PreferencesUtils.setStringPreferences(this, "EXTEND_CODE", extendCode);
		}
		
		adService = new AdService(this,"YOUR_AD_SERVICE_KEY");
		
		// 注册微信
		registWX(this);
		
		// 初始化图片加载器
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(config);
		
		//小米推送
		if (shouldInit()) {
		    // shouldInit limits push registration to the main process.
		    MiPushClient.registerPush(this, APP_ID, APP_KEY);
		}

		// Routes the push SDK's log lines to Log.d under TAG; tag changes from the SDK are
		// ignored.
		LoggerInterface newLogger = new LoggerInterface() {

		    @Override

		    public void setTag(String tag) {

		        // ignore

		    }

		    @Override

		    public void log(String content, Throwable t) {

		        Log.d(TAG, content, t);

		    }

		    @Override

		    public void log(String content) {

		        Log.d(TAG, content);

		    }

		};

		com.xiaomi.mipush.sdk.Logger.setLogger(this, newLogger);
		// The handler is static and built once per process, with the playService created above.
		if (handler == null) {
			handler = new MiMessageReceiver.DemoHandler(
					getApplicationContext(),playService );
		}
	 
		 SDKInitializer.initialize(getApplicationContext());
	}


	public static String extendCode ;
	
	
	
	/**
	 * 注册微信并初始化VJ
	 * 
	 * @param context
	 */
	public static void registWX(Context context) {

		try {
			api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
			api.registerApp("YOUR_WX_APP_ID");

			ivjapi = new IVJAPI();
			ivjapi.setAppid("YOUR_VJ_APP_ID");
			// The game id is the decimal hash code of the device MAC address string. If device is
			// null here, the exception is caught below and ivjapi is left without init.
			ivjapi.setGameid(String.valueOf( device.getMacAddress().hashCode() )); 

			ivjapi.init(context, new IVJAppidStatus() {
				@Override
				public void appidStatus(int status) {

					// Each status value is only printed; unlisted values are ignored.
					switch (status) {

					case 0:

						System.out.println("v+ VJ_APPID_INVALID");

						break;

					case -1:

						System.out.println("v+ VJ_ERROR");

						break;

					case 1:

						System.out.println("v+ VJ_SUCCESS");

						break;

					case 2:

						System.out.println("v+ VJ_CLOSE");

						break;

					case 3:

						System.out.println("v+ VJ_ON_PRESENT");

						break;

					default:

						break;

					}

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public PlayProxyService getPlayService() {
		return playService;
	}

	/**
	 * Replaces the service that screens obtain through getPlayService from then on.
	 */
	public void setPlayService(PlayProxyService playService) {
		this.playService = playService;
	}
	
	/**
	 * Returns true only if a running process has this pid and the package name as its process
	 * name, which is the main process; any other process of the app gets false.
	 */
	private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

	// 小米推送
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    public static final String TAG = "com.welvivel.play";
    
    public final static String IM_APP_KEY  = "YOUR_IM_APP_KEY";
    public final static String NAMESPACE="openim";
    
    // QQ
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	public static MiMessageReceiver.DemoHandler getHandler() {
		return handler;
	}

	public AdService getAdService() {
		return adService;
	}

	public void setAdService(AdService adService) {
		this.adService = adService;
	}
	 

}
