/*
 * Shows a share dialog with a grid of four targets: QQ friend, QQ zone, WeChat chat and WeChat
 * timeline. Tapping a target sends the page link through the Tencent QQ SDK or the WeChat SDK. The
 * dialog can be built from either a BaseActivity or a BaseFragment. Exactly one of context and
 * context1 is set, and each method picks the non-null one with the same ternary. Before sending,
 * envId is handed to the host through setShareInfo or stored in WXEntryActivity.envId, so the code
 * handling the share result can tell what was shared. The QQ client in LoginActivity.mTencent and
 * the WeChat api in PlayApplication.api are static and are created on first use.
 */
package com.welvivel.play.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvivel.play.BaseActivity;
import com.welvivel.play.BaseFragment;
import com.welvivel.play.LoginActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.util.Util;
import com.welvivel.play.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog extends Dialog {

	/**
	 * Set only by the activity constructor; null when the dialog is built from a fragment.
	 */
	private BaseActivity context;
	/**
	 * Set only by the fragment constructor; null when the dialog is built from an activity.
	 */
	private BaseFragment context1;
	private String shareUrl;
	private String shareTitle;
	private String shareSummary;
	private String dialogTitle;
	private String shareImage;
	private String envId;
	private String token;
	
	/**
	 * Parallel to iconName, and in the same order as the click positions in init. getData loops
	 * over icon.length, so iconName must be at least as long.
	 */
	private int[] icon = {R.drawable.sns_qqfriends_icon, R.drawable.sns_qzone_icon,R.drawable.sns_weixin_icon,R.drawable.sns_weixin_timeline_icon};
	private String[] iconName ={"QQ好友","QQ空间","微信","微信朋友圈"};
	private TextView tv_title;
	private List<Map<String, Object>> data_list;
	private SimpleAdapter sim_adapter;// 适配器
	private GridView gview;

	public ShareDialog(BaseActivity context, String envId, String dialogTitle, String token,String shareTitle, String shareSummary, 
			String shareImage, String shareUrl) {
		super(context, R.style.Dialog);
		this.context = context;
		this.envId = envId;
		this.dialogTitle = dialogTitle;
		this.token = token;
		this.shareSummary = shareSummary;
		this.shareTitle = shareTitle;
		this.shareImage = shareImage;
		this.shareUrl = shareUrl;
	}
	public ShareDialog(BaseFragment context, String envId, String dialogTitle, String token,String shareTitle, String shareSummary, 
			String shareImage, String shareUrl) {
		super(context.getActivity(), R.style.Dialog);
		this.context1 = context;
		this.envId = envId;
		this.dialogTitle = dialogTitle;
		this.token = token;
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
		// Inflates with the activity, or with the fragment's activity when built from a fragment.
		LayoutInflater inflater = LayoutInflater.from(context != null ? context : context1.getActivity());
		View view = inflater.inflate(R.layout.dialog_share, null);
		setContentView(view);
		gview = (GridView)view.findViewById(R.id.gview);
		tv_title = (TextView) view.findViewById(R.id.dialog_share_title);
		tv_title.setText(dialogTitle);
		data_list = new ArrayList<Map<String, Object>>();  
		// Fills data_list before the adapter is created over the same list, so the grid shows four
		// cells at once.
		getData();  
        //新建适配器  
        String [] from ={"image","text"};  
        // The from keys must match the map keys put by getData; each key is bound to the view with
        // the same position in this array inside dialog_share_item.
        int [] to = {R.id.image,R.id.text};  
        sim_adapter = new SimpleAdapter(context != null ? context : context1.getActivity(),data_list, R.layout.dialog_share_item, from, to);  
        //配置适配器  
        gview.setAdapter(sim_adapter);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the order of the icon arrays: 0 QQ friend, 1 QQ zone, 2 WeChat
				// chat, 3 WeChat timeline.
				if(position == 0){
					shareToQQ();
				}else if(position == 1){
					shareToQzone();
				}else if(position == 2){
					shareToWXChat();
				}else if(position == 3){
					shareToWXFriend();
				}else if(position == 4){
					shareToSinaWeiBo();
				}
			}
		});
	}
	
	 public List<Map<String, Object>> getData(){  
		 for(int i = 0;i < icon.length; i++){
			 Map<String, Object> map = new HashMap<String, Object>();  
	         map.put("image", icon[i]);  
	         map.put("text", iconName[i]);  
	         data_list.add(map);  
		 }
        return data_list;  
    }
	
	private void shareToQQ() {
		if (LoginActivity.mTencent == null) {
			// The static client is created once and reused by both QQ share methods and, through
			// the same field, by LoginActivity.
			LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context != null ? context : context1.getActivity());
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		if(shareSummary.length() > 30){
			shareSummary = shareSummary.substring(0, 30);
		}
		// The summary sent is only the token line, or an empty string when token is null.
		params.putString("summary", token != null ?"红包口令:"+token : "");
		params.putString("targetUrl", shareUrl);
		params.putString("imageUrl", shareImage);
		// The host is given envId before sharing. The host is also cast to IUiListener to receive
		// the SDK result, so a host that does not implement it throws ClassCastException here.
		if(context != null)context.setShareInfo(envId);
		else context1.setShareInfo(envId);
		LoginActivity.mTencent.shareToQQ(context != null ? context : context1.getActivity(), params, (IUiListener) (context != null ? context : context1));
	}
	
	private void shareToQzone() {
		if (LoginActivity.mTencent == null) {
			LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context != null ? context : context1.getActivity());
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		if(shareSummary.length() > 30){
			shareSummary = shareSummary.substring(0, 30);
		}
		params.putString("summary", token != null ?"红包口令:"+token : "");
		params.putString("targetUrl", shareUrl);
		ArrayList<String> imageList = new ArrayList<String>();
		imageList.add(shareImage);
		// QQ zone takes a list of image URLs under "imageUrl", whereas QQ friend takes a single
		// string.
		params.putStringArrayList("imageUrl", imageList);
		if(context != null)context.setShareInfo(envId);
		else context1.setShareInfo(envId);
		LoginActivity.mTencent.shareToQzone(context != null ? context : context1.getActivity(), params, (IUiListener) (context != null ? context : context1));
	}
	
	public void shareToSinaWeiBo(){
	}
	
	public void shareToWXChat() {
		// Registers the WeChat api on first use; if it is still null afterwards, the send at the
		// end is skipped.
		if(PlayApplication.api == null) PlayApplication.registWX(context != null ? context : context1.getActivity());
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = this.shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		// In chat, the description carries title, token line and summary. The timeline method
		// swaps the two fields so that the combined text is in the title.
		msg.description = shareTitle+(token == null ? "" :"红包口令:"+token)+"\n" + shareSummary;
		Bitmap shareBitmap = BitmapFactory.decodeResource((context != null ? context : context1.getActivity()).getResources(), R.drawable.ic_launcher);
		final int WX_THUMB_SIZE = 120;
		// The thumbnail is the launcher icon scaled to 120 by 120 px; the full-size bitmap is
		// recycled once the scaled copy exists.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
		shareBitmap.recycle(); 
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Gives a transaction string of "redChat" followed by the current milliseconds, so
		// requests made in different milliseconds get different ids.
		req.transaction = buildTransaction("red", "Chat");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// Stored in a static field so WXEntryActivity can read it when WeChat returns its
		// response.
		WXEntryActivity.envId = this.envId;
		if(PlayApplication.api != null) PlayApplication.api.sendReq(req);
	}
	
	public void shareToWXFriend() {
		if(PlayApplication.api == null) PlayApplication.registWX(context != null ? context : context1.getActivity());
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl =this.shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle+(token == null ? "" :"红包口令:"+token)+"\n" + shareSummary;
		msg.description = shareTitle;
		Bitmap shareBitmap = BitmapFactory.decodeResource((context != null ? context : context1.getActivity()).getResources(), R.drawable.ic_launcher);
		final int WX_THUMB_SIZE = 120;
		Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
		shareBitmap.recycle(); 
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("red", "Friend");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		WXEntryActivity.envId = this.envId;
		if(PlayApplication.api != null) PlayApplication.api.sendReq(req);
	}
	
	private String buildTransaction(final String type, String channel) {
		// When type is null, the prefix is dropped and only the channel and the time remain.
		return (type == null) ? channel + String.valueOf(System.currentTimeMillis()) : type + channel + System.currentTimeMillis();
	}
}
