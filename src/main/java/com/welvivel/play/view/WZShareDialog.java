/*
 * Offers three share targets for a task (QQ Zone, WeChat timeline and Weibo). Tapping one first
 * opens a CopyDialog that tells the user where to paste; its positive button copies shareTitle to
 * the clipboard and then calls the share method for that position. One constructor takes a ready
 * Bitmap; the other takes an image URL and loads the bitmap into shareBitmap on a background
 * thread, which shareToWXFriend reads at share time, falling back to the launcher icon while it is
 * still null. The task id becomes part of the WeChat transaction, and no share result is reported
 * back.
 */
package com.welvivel.play.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvivel.play.LoginActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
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
 * 分享Dialog
 *
 */
public class WZShareDialog extends Dialog {

	private GridView gview;
	private Activity context;
	private SimpleAdapter sim_adapter;
	private TextView tv_title;
	private List<Map<String, Object>> data_list;
	private String dialogTitle;
	private String shareSummary; // 分享简介
	private String shareTitle; // 分享标题
	/**
	 * Set by the Bitmap constructor, or later by the loader thread of the URL constructor; stays
	 * null until then or when loading throws.
	 */
	private Bitmap shareBitmap; // 分享图片
	/**
	 * Set only by the URL constructor; QQ Zone is given this URL, not the bitmap.
	 */
	private String shareImage; // 分享图片地址
	private String shareUrl; // 分享url
	/**
	 * Used only in the WeChat transaction, for example 7 gives "WZ_7".
	 */
	private long taskId;
	/**
	 * Three drawable ids in grid order, parallel to iconName; a grid position indexes both.
	 */
	private int icon[] = { R.drawable.sns_qzone_icon,
			R.drawable.sns_weixin_timeline_icon, R.drawable.sns_sina_icon };
	private String iconName[] = { "QQ空间", "微信朋友圈", "新浪微博" };

	/**
	 * Takes the bitmap as is, so no loading starts and shareImage stays null.
	 */
	public WZShareDialog(Activity context, String dialogTitle,
			String shareTitle, String shareSummary, Bitmap shareImage,
			String shareUrl, long taskId) {
		super(context, R.style.Dialog);
		this.context = context;
		this.dialogTitle = dialogTitle;
		this.shareSummary = shareSummary;
		this.shareTitle = shareTitle;
		this.shareBitmap = shareImage;
		this.shareUrl = shareUrl;
		this.taskId = taskId;
	}

	/**
	 * Starts loading right away, so the image may be ready by the time the user taps; a failed
	 * load is printed and shareBitmap stays null.
	 */
	public WZShareDialog(Activity context, String dialogTitle,
			String shareTitle, String shareSummary, final String shareImage,
			String shareUrl, long taskId) {
		super(context, R.style.Dialog);
		this.context = context;
		this.dialogTitle = dialogTitle;
		this.shareSummary = shareSummary;
		this.shareTitle = shareTitle;
		this.shareImage = shareImage;
		this.shareUrl = shareUrl;
		this.taskId = taskId;

		//在后台线程中加载分享图片
		new Thread(){
			public void run(){
				try {
					shareBitmap = Util.getbitmap(shareImage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.wz_dialog_share, null);
		setContentView(view);
		gview = (GridView) view.findViewById(R.id.gview);
		// Three columns for three entries put all targets in one row.
		gview.setNumColumns(3);
		gview.setVelocityScale(20);
		tv_title = (TextView) view.findViewById(R.id.dialog_share_title);
		tv_title.setText(dialogTitle);
		data_list = new ArrayList<Map<String, Object>>();

		getData();

		String[] from = { "image", "text" };
		sim_adapter = new SimpleAdapter(context, data_list,
				R.layout.dialog_share_item, from, new int[] { R.id.image,
						R.id.text });
		gview.setAdapter(sim_adapter);
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Fills the "{}" placeholder in both texts with a platform-specific label;
				// position 2 takes the else branch and uses its name, giving "复制[新浪微博]文字".
				final CopyDialog.Builder builder = new CopyDialog.Builder(context);
				//内容
				String message = "点击按钮一键复制上方文字框的内容,然后粘贴到{}处,这样转发的内容好友点击的概率会翻倍哦！";
				//标题
				String title = "复制{}文字";
				//判断点击分享平台
				if(position==0){
					message = message.replace("{}", "[转发理由]");
					title = title.replace("{}", "[转发理由]");
				}else if(position==1){
					message = message.replace("{}", "[微信朋友圈这一刻的想法]");
					title = title.replace("{}", "[微信朋友圈这一刻的想法]");
				}else{
					message = message.replace("{}", "[" + iconName[position] + "]");
					title = title.replace("{}", "[" + iconName[position] + "]");
				}

				builder.setCopyMessage(shareTitle);
				builder.setMessage(message);
				builder.setTitle(title);
				// iconName[position] requires position to be below 3, which holds for the three grid entries.
				builder.setPositiveButton("复制文字,进入"+iconName[position], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//复制文字
						ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(shareTitle);
						if (position == 0) {
							shareToQzone();
						} else if (position == 1) {
							Log.i("SHAKE", "WX");
							shareToWXFriend();
						} else if (position == 2) {
							shareToSinaWeiBo();
						}
					}
				});
				builder.create().show();
			}
		});
	}

	/**
	 * Appends one map per icon to data_list and returns that list; each call adds three more
	 * entries.
	 */
	public List<Map<String, Object>> getData() {
		// icon和iconName的长度是相同的，这里任选其一都可以
		for (int i = 0; i < icon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", icon[i]);
			map.put("text", iconName[i]);
			data_list.add(map);
		}
		return data_list;
	}

	/**
	 * Works like the sign-in dialog's QQ Zone share, but cuts the summary to its first 30
	 * characters and writes that back to the field, so a 45-character summary stays 30 characters
	 * for every later share.
	 */
	private void shareToQzone() {
		if (LoginActivity.mTencent == null) {
			LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					context);
		}
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		if (shareSummary.length() > 30) {
			shareSummary = shareSummary.substring(0, 30);
		}
		params.putString("summary", shareSummary);
		params.putString("targetUrl", shareUrl);
		ArrayList<String> imageList = new ArrayList<String>();
		imageList.add(shareImage);
		params.putStringArrayList("imageUrl", imageList);
		// Completion only prints the response; cancel and error do nothing.
		LoginActivity.mTencent.shareToQzone(context, params, new IUiListener() {
			@Override
			public void onCancel() {
			}
			@Override
			public void onComplete(Object obj) {
				System.out.println(obj.toString());
			}
			@Override
			public void onError(UiError error) {
			}
		});
	}

	public void shareToSinaWeiBo() {
	}

	/**
	 * Sends shareTitle and the share URL to the WeChat timeline, with a 120 by 120 thumbnail made
	 * from shareBitmap, or from the launcher icon if it is not loaded yet.
	 */
	public void shareToWXFriend() {
		if (PlayApplication.api == null) {
			PlayApplication.registWX(context);
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		Log.i("SHAKE", "WX SHARE URL " + webpage.webpageUrl);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		Log.i("SHAKE","WX SHARE transaction " + shareImage);

		// 图片尚未加载时使用应用图标
		Bitmap srcBmp = shareBitmap;
		boolean isFallback = false;
		if(srcBmp==null){
			srcBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
			isFallback = true;
		}
		int WX_THUMB_SIZE = 120;
		Bitmap thumbBmp = Bitmap.createScaledBitmap(srcBmp, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
		// Recycles only the launcher icon decoded here, never shareBitmap, and only when scaling
		// produced a separate bitmap, so the thumbnail is still usable for encoding.
		if (isFallback && srcBmp != thumbBmp) {
			srcBmp.recycle();
		}
		// The flag is false only when scaling returned shareBitmap itself.
		msg.thumbData = Util.bmpToByteArray(thumbBmp, thumbBmp != shareBitmap); // 设置缩略图
		Log.i("SHAKE", "WX SHARE image size " + msg.thumbData.length);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("WZ", taskId + "");
		Log.i("SHAKE", "WX SHARE transaction " + req.transaction);
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		// If the API is still null after registWX, the request is not sent.
		if (PlayApplication.api != null) {
			PlayApplication.api.sendReq(req);
		}
		Log.i("SHAKE", "WX SHARE END ");
	}

	/**
	 * Joins type and channel with an underscore, for example "WZ" and "7" give "WZ_7".
	 */
	private String buildTransaction(final String type, String channel) {
		return type + "_" + channel;
	}
}
