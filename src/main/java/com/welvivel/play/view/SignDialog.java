/*
 * Shows a dialog with a grid of four share targets (QQ Zone, WeChat timeline, Weibo and Alipay)
 * and sends the sign-in share content to the one that is tapped. init runs from onCreate, builds
 * the grid from the parallel icon and iconName arrays through getData, and the tapped position
 * picks the share method, so the array order and the click branches must stay in step. Only the QQ
 * Zone path reports back: its completion callback calls the play service's share with this dialog
 * as listener, and shareResult then posts the reward toast through mHandler. The other targets
 * hand the content to another activity or SDK and report nothing to this dialog.
 */
package com.welvivel.play.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.service.ShareResultListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.LoginActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.WBShareActivity;
import com.welvivel.play.apshare.ShareEntryActivity;
import com.welvivel.play.util.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到分享Dialog
 * 
 */
public class SignDialog extends Dialog implements ShareResultListener {
	
	 private GridView gview;
    private Activity context;
    private SimpleAdapter sim_adapter;
    private TextView tv_title;
    /**
     * One map per target with keys "image" and "text", in icon order; a grid position is an index
     * into this list.
     */
    private List<Map<String, Object>> data_list;
    private String dialogTitle;
    private String shareSummary;	//分享简介
    private String shareTitle;	//分享标题
    private String shareImage;	//分享图片
    private String shareUrl;	//分享url
    /**
     * Drawable ids in grid order; entry i pairs with iconName[i] and with branch i of the click
     * listener.
     */
    private int icon[] = {R.drawable.sns_qzone_icon,R.drawable.sns_weixin_timeline_icon,
        R.drawable.sns_sina_icon,R.drawable.share_alipay};	//分享平台图标
    private String iconName[]={"QQ空间","朋友圈","微博","支付宝"};	//分享平台名
    
    private String envId;
    private String token;
    /**
     * Built with the looper of the thread that constructs the dialog, so shareResult's posted
     * toast runs on that thread whatever thread the service calls back on.
     */
    public Handler mHandler = new Handler();
    
    /**
     * Only stores the share content; no views exist until init runs from onCreate.
     */
    public SignDialog(Activity context, String dialogTitle, String shareTitle,
    		String shareSummary, String shareImage, String shareUrl) {
        super(context, R.style.Dialog);
        this.context = context;
        this.dialogTitle = dialogTitle;
        this.shareSummary = shareSummary;
        this.shareTitle = shareTitle;
        this.shareImage = shareImage;
        this.shareUrl = shareUrl;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);
        gview = (GridView) view.findViewById(R.id.gview);
        tv_title = (TextView) view.findViewById(R.id.dialog_share_title);
        tv_title.setText(dialogTitle);
        data_list = new ArrayList<Map<String, Object>>();
        
        // getData fills data_list before the adapter is built, so the grid shows all four entries
        // without a data-change notification.
        getData();
        
        String[] from = {  "image","text" };
        sim_adapter = new SimpleAdapter(context, data_list, R.layout.dialog_share_item,from, new int[] { R.id.image, R.id.text });
        gview.setAdapter(sim_adapter);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0 to 3 map to QQ Zone, timeline, Weibo and Alipay; any other position
				// does nothing.
				if(position == 0){
					shareToQzone();
				}else if(position == 1){
					shareToWXFriend();
				}else if(position == 2){
					shareToSinaWeiBo();
				}else if(position == 3){
					shareToAlipay();
				}
			}
		});
    }
    
    /**
     * Appends one map per icon to data_list and returns that same list; each call adds another
     * four entries, since the list is not cleared.
     */
    public List<Map<String, Object>> getData(){
        //icon和iconName的长度是相同的，这里任选其一都可以
        for(int i=0;i<icon.length;i++){
          Map<String, Object> map=new HashMap<String, Object>();
          map.put("image", icon[i]);
          map.put("text", iconName[i]);
          data_list.add(map);
        }
        
        return data_list;
    }
    
    /**
     * Creates the shared Tencent instance held in LoginActivity only if it is still null, so later
     * shares reuse it.
     */
    private void shareToQzone() {
    	if (LoginActivity.mTencent == null) {
    		LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					context);
    	}
    	final Bundle params = new Bundle();
    	params.putInt("req_type", 1);
    	params.putString("title", shareTitle);
    	params.putString("summary", shareSummary);
    	params.putString("targetUrl", shareUrl);
    	ArrayList<String> imageList = new ArrayList<String>();
    	imageList.add(shareImage);
    	// The image goes as a one-element list of URL strings under "imageUrl".
    	params.putStringArrayList("imageUrl", imageList);
    	// Cancelling shows a toast saying the sign-in reward needs a share; completion reports the
    	// share to the play service as a QQ Zone sign-in share, which answers through shareResult;
    	// errors are only printed.
    	LoginActivity.mTencent.shareToQzone(context, params, new IUiListener(){

			@Override
			public void onCancel() {
				 DialogToast.toast.show(context, "分享后才可以获得签到奖励哦\ufe0f");
                 System.out.println("onCancel()");
			}

			@Override
			public void onComplete(Object arg0) {
				PlayApplication.getInstance().getPlayService().share(null, ShareReq.QQ_ZONE_CHANNEL, ShareReq.SIGN_TYPE, SignDialog.this);
			}

			@Override
			public void onError(UiError error) {
				 System.out.println("onError" + error.errorDetail);
			}
    		
    	});
    }

	/**
	 * Passes summary, title and URL, but not the image, as extras to WBShareActivity, which
	 * performs the share; no result comes back to this dialog.
	 */
	public void shareToSinaWeiBo(){
		Intent itent = new Intent();
		itent.putExtra("shareSummary", shareSummary);
		itent.putExtra("shareTitle", shareTitle);
		itent.putExtra("shareUrl", shareUrl);
		itent.setClass(context, WBShareActivity.class);
		context.startActivity(itent);
	}
  	
  	/**
  	 * Uses a fixed title instead of shareTitle and the launcher icon scaled to 120 by 120 as the
  	 * thumbnail.
  	 */
  	public void shareToWXFriend(){
  		if (PlayApplication.api == null) {
			PlayApplication.registWX(context);
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "中国最好玩的红包应用";
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		int WX_THUMB_SIZE = 120;
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("sign", "Friend");
		req.message = msg;
		// Posts to the WeChat timeline scene.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		// If the API is still null after registWX, the request is not sent.
		if (PlayApplication.api != null) {
			PlayApplication.api.sendReq(req);
		}

	}
  	/**
  	 * Joins type and channel with an underscore, for example "sign" and "Friend" give
  	 * "sign_Friend".
  	 */
  	private String buildTransaction(final String type, String channel) {
		return type + "_" + channel;
	}

	@Override
	public void shareResult(final ShareResp resp) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (resp.getShareType() == null) {
					return;
				} else if (resp.getShareType().equals(ShareReq.SIGN_TYPE)) {
					try {
						if (resp.getAmount() > 0) {
							String amt = AmountUtils.changeF2Y(Long.valueOf(resp.getAmount()));
							DialogToast.toast.show(context,
									"恭喜您签到成功,获得" + amt + "元奖励");
						} else {
							DialogToast.toast.show(context,
									"恭喜您签到成功");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Creates a new Alipay API object on every call and sends a web-page message with title,
	 * summary, shareImage as thumbnail URL and the fixed transaction "WebShare".
	 */
	public void shareToAlipay(){
		// 初始化支付宝的分享SDK
		IAPApi api = APAPIFactory.createZFBApi(context, ShareEntryActivity.APP_ID, false);
		APWebPageObject webPageObject = new APWebPageObject();
		webPageObject.webpageUrl = shareUrl;
		APMediaMessage mediaMessage = new APMediaMessage();
		mediaMessage.mediaObject = webPageObject;
		mediaMessage.title = shareTitle;
		mediaMessage.description = shareSummary;
		mediaMessage.thumbUrl = shareImage;
		SendMessageToZFB.Req webReq = new SendMessageToZFB.Req();
		webReq.message = mediaMessage;
		webReq.transaction = "WebShare";
		api.sendReq(webReq);
	}
}
