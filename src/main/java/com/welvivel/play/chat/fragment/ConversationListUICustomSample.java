/*
 * Customizes the IM kit's conversation list. It supplies a title bar whose right action deletes
 * every conversation, turns search on, and draws Custom conversations itself. All custom
 * conversations share view type 0, so getCustomItemView chooses each row's layout from the body's
 * identity. The two system ids get a head, name and unread-count row held in ViewHolder1. The ad
 * id gets an app-task row, built from the latest message content parsed as JSON into an App and
 * held in ViewHolder. Other view types go back to the superclass. Because both custom layouts
 * share one view type, a recycled row may carry either holder, so each branch checks the tag
 * before reusing it.
 */
package com.welvivel.play.chat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.ad.protocol.entity.App;
import com.welvivel.ad.protocol.enums.InstallStatus;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.OpenIM;
import com.welvivel.play.R;
import com.welvivel.play.ad.AppTaskDetailActivity;

/**
 * Demo给出了IMConversationListUI类型的like IM下的示例
 *
 */
public class ConversationListUICustomSample extends IMConversationListUI {

	/**
	 * The single entry is the view type given to Custom conversations, and the array's length is
	 * the type count reported to the list. Adding a type means adding an entry here and a matching
	 * branch in getCustomItemView.
	 */
	private final int[] viewTypeArray = { 0 };

	public ConversationListUICustomSample(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public int getCustomItemViewTypeCount() {

		return viewTypeArray.length;
	}
	
	@Override
	public int getCustomItemViewType(YWConversation ywConversation) {
		// Custom conversations map to type 0 and every other type takes the superclass's answer,
		// so getCustomItemView handles rows that arrive with type 0 and passes the rest up.
		return ywConversation.getConversationType() == YWConversationType.Custom ? viewTypeArray[0] : super.getCustomItemViewType(ywConversation);
	}
	
	@Override
	public View getCustomConversationListTitle(Fragment fragment,
			Context context, LayoutInflater inflater) {
		// Inflated with a null root, so no parent applies layout parameters here. The right-hand
		// action calls deleteAllConversation on the shared kit's conversation service straight
		// away, with no confirmation step.
		View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.im_common_title, null);
		TextView title_middle = (TextView) view.findViewById(R.id.title_middle);
		title_middle.setText("会话");
		TextView title_right = (TextView) view.findViewById(R.id.title_right);
		title_right.setText("清空会话");
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IYWConversationService conversationService = OpenIM.mIMKit.getConversationService();
				conversationService.deleteAllConversation();
			}
		});
		return view;
	}
	
	@Override
	public boolean needHideTitleView(Fragment fragment) {
		return false;
	}
	
	@Override
	public boolean enableSearchConversations(Fragment fragment) {
		return true;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alibaba.mobileim.aop.custom.IMConversationListUI#
	 * getCustomItemView(android.support.v4.app.Fragment,
	 * com.alibaba.mobileim.conversation.YWConversation, android.view.View, int,
	 * com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper, android.view.ViewGroup)
	 */
	@Override
	public View getCustomItemView(Fragment fragment,
			YWConversation conversation, View convertView, int viewType,
			YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
		System.out.println("################################1 " + viewType);
		// Only the custom view type is handled below. A type-0 row whose body is not a
		// YWCustomConversationBody, or whose identity matches none of the three ids, is returned
		// as convertView was passed in.
		if (viewType==viewTypeArray[0]) {
			if (conversation.getConversationBody() instanceof YWCustomConversationBody) {
				YWCustomConversationBody conversationBody = (YWCustomConversationBody) conversation.getConversationBody();
				final String conversationId = conversationBody.getIdentity();
				// Both system conversations use the ViewHolder1 layout; only the head image and
				// the label differ between them.
				if (conversationId.equals(IMMainActivity.SYSTEM_TRIBE_CONVERSATION) || conversationId.equals(IMMainActivity.SYSTEM_FRIEND_REQ_CONVERSATION)) {
					ViewHolder1 viewHolder;
					// A null convertView means a new row: inflate against parent without attaching
					// it, look up the three views once, and keep them in the tag.
					if (convertView == null) {
						System.out.println("################################2 " + viewType);
						LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
						viewHolder = new ViewHolder1();
						convertView = inflater.inflate(
								R.layout.demo_custom_conversation_item_1, parent,
								false);
						viewHolder.head = (ImageView) convertView
								.findViewById(R.id.head);
						viewHolder.name = (TextView) convertView
								.findViewById(R.id.name);
						viewHolder.unread = (TextView) convertView
								.findViewById(R.id.unread);
						convertView.setTag(viewHolder);
					} else {
						// The ad row has the same view type, so the list can hand back an ad
						// layout tagged with ViewHolder. That is why the tag is checked, and a
						// fresh ViewHolder1 row is inflated when it does not match.
						if (convertView.getTag() instanceof ViewHolder1) {
							System.out.println("################################3 " + viewType);
							viewHolder = (ViewHolder1) convertView.getTag();
						} else {
							System.out.println("################################2 " + viewType);
							LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
							viewHolder = new ViewHolder1();
							convertView = inflater.inflate(
									R.layout.demo_custom_conversation_item_1, parent,
									false);
							viewHolder.head = (ImageView) convertView
									.findViewById(R.id.head);
							viewHolder.name = (TextView) convertView
									.findViewById(R.id.name);
							viewHolder.unread = (TextView) convertView
									.findViewById(R.id.unread);
							convertView.setTag(viewHolder);
						}
					}
					// The label starts empty and is set by whichever system id matched; the outer
					// check ensures one of the two does.
					String name = "";
					if (conversationId.equals(IMMainActivity.SYSTEM_TRIBE_CONVERSATION)) {
						System.out.println("################################6 ");
						// Each id applies its own default head first, and the setHeadView call
						// below then runs with the conversation for both ids.
						headLoadHelper.setTribeDefaultHeadView(viewHolder.head);
						name = "群系统消息";
					} else if (conversationId.equals(IMMainActivity.SYSTEM_FRIEND_REQ_CONVERSATION)) {
						System.out.println("################################5 ");
						headLoadHelper.setDefaultHeadView(viewHolder.head);
						name = "联系人系统消息";
					}
					headLoadHelper.setHeadView(viewHolder.head, conversation);
					viewHolder.name.setText(name);
					// Hidden first so that a recycled row which showed a count does not keep it
					// when this conversation has none. Counts above 99 are capped: 150 shows
					// "99+", while 7 shows "7".
					viewHolder.unread.setVisibility(View.GONE);
					int unreadCount = conversation.getUnreadCount();
					if (unreadCount > 0) {
						viewHolder.unread.setVisibility(View.VISIBLE);
						if (unreadCount > 99) {
							viewHolder.unread.setText("99+");
						} else {
							viewHolder.unread.setText(String
									.valueOf(unreadCount));
						}
					}
				}else if(conversationId.equals(IMMainActivity.AD_CONVERSATION)){
					// This condition reduces to: a recycled row whose tag is a ViewHolder.
					// Its tag is cast to ViewHolder and the row is rebound in place, looking every
					// view up again.
					if (convertView != null && convertView.getTag() instanceof ViewHolder){
						// Any exception from parsing or binding is printed, and a fresh untagged
						// row is returned in place of the recycled one.
						try {
							String json  = conversation.getLatestContent();
							
							// The ad row's data is the conversation's latest message content,
							// parsed by fastjson into an App. A payload that cannot become a
							// usable App ends in the catch below.
							final App app = JSON.parseObject(json, App.class);
							ViewHolder viewHolder = (ViewHolder) convertView.getTag();
							viewHolder.rightView = convertView.findViewById(R.id.task_center);
							viewHolder.point = (TextView) convertView.findViewById(R.id.task_right_point);
							viewHolder.img = (ImageView) convertView.findViewById(R.id.task_left_icon);
							viewHolder.title = (TextView) convertView.findViewById(R.id.task_left_title);
							viewHolder.middle = (TextView) convertView.findViewById(R.id.task_left_middle);
							viewHolder.middleBottom = (TextView) convertView.findViewById(R.id.task_middle_bottom);
							viewHolder.bottom = (TextView) convertView.findViewById(R.id.task_bottom);
							// The bottom text is hidden here and again after its text is set, so a
							// recycled ad row never shows the introduction. The fresh-row branch
							// leaves that view's visibility to the layout.
							viewHolder.bottom.setVisibility(View.GONE);
							viewHolder.enterBtn = (Button) convertView.findViewById(R.id.btn_task_detail);
							
							// The same placeholder shows while loading and on failure. Images are
							// cached in memory and on disk, drawn with corners rounded by 5
							// pixels, and decoded as RGB_565, which uses 2 bytes per pixel instead
							// of 4.
							DisplayImageOptions options = new DisplayImageOptions.Builder()
					        .showImageOnLoading(R.drawable.biz_account_login_way_qq) // resource or drawable
					        .showImageOnFail(R.drawable.biz_account_login_way_qq) // resource or drawable
					        .cacheInMemory(true)
					        .cacheOnDisk(true)
					        .displayer(new RoundedBitmapDisplayer(5))
					        .bitmapConfig(Bitmap.Config.RGB_565).build();
							
							ImageLoader.getInstance().displayImage(app.getIconUrl(), viewHolder.img,options);
							viewHolder.title.setText(app.getAppName());
							viewHolder.middle.setText(app.getCategory());
							// The size is shown as the raw value with "M" appended, so 12 gives
							// "12M".
							viewHolder.middleBottom.setText(app.getAppSize() + "M");
							viewHolder.bottom.setText(app.getIntroduction());
							viewHolder.bottom.setVisibility(View.GONE);
							// The reward value goes through Long.valueOf and then
							// AmountUtils.changeF2Y, and " 元" is appended to the result.
							viewHolder.point.setText(AmountUtils.changeF2Y(Long.valueOf(app.getRewardPoint())) + " 元");
							// A getHot() value of exactly 1 colors the bottom text red; every
							// other value, including 0, colors it black.
							if (app.getHot() == 1) {
								ColorStateList red = fragment.getActivity().getResources().getColorStateList(R.color.red);
								viewHolder.bottom.setTextColor(red);
							} else {
								ColorStateList black = fragment.getActivity().getResources().getColorStateList(R.color.black);
								viewHolder.bottom.setTextColor(black);
							}

							// The button label follows the install status string. UNDOWNLOAD and
							// DOWNLOAD share one label, END gets another, and any other status
							// gets the last label. Because getInstallStatus() is the receiver of
							// equals, a null status throws into the catch.
							if (app.getInstallStatus().equals(InstallStatus.UNDOWNLOAD.getStatus())) {
								viewHolder.enterBtn.setText("下载");
							} else if (app.getInstallStatus().equals(InstallStatus.DOWNLOAD.getStatus())) {
								viewHolder.enterBtn.setText("下载");
							} else if (app.getInstallStatus().equals(InstallStatus.END.getStatus())
									) {
								viewHolder.enterBtn.setText("已结束");
							}else{
								viewHolder.enterBtn.setText("签到");
							}

							// The activity and the parsed App are captured as finals for the
							// listener. A click starts AppTaskDetailActivity with the App under
							// the extra key "app", so App has to remain Serializable for
							// putSerializable.
							final Activity activity = fragment.getActivity();
							viewHolder.enterBtn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(activity,AppTaskDetailActivity.class);
									Bundle b = new Bundle();
									b.putSerializable("app", app);
									i.putExtras(b);
									activity.startActivity(i);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.listview_app_item, parent, false);
						}
						
					} else {
						// This branch runs when there is no recycled row, or the recycled row
						// holds no ViewHolder.
						ViewHolder viewHolder = new ViewHolder();
						LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
						convertView = inflater.inflate(R.layout.listview_app_item, parent, false);
						try {
							String json  = conversation.getLatestContent();
							
							final App app = JSON.parseObject(json, App.class);
							// The row is inflated before parsing, so a failed parse returns a fresh
							// untagged row.
							viewHolder.rightView = convertView.findViewById(R.id.task_center);
							viewHolder.point = (TextView) convertView.findViewById(R.id.task_right_point);
							viewHolder.img = (ImageView) convertView.findViewById(R.id.task_left_icon);
							viewHolder.title = (TextView) convertView.findViewById(R.id.task_left_title);
							viewHolder.middle = (TextView) convertView.findViewById(R.id.task_left_middle);
							viewHolder.middleBottom = (TextView) convertView.findViewById(R.id.task_middle_bottom);
							viewHolder.bottom = (TextView) convertView.findViewById(R.id.task_bottom);
							viewHolder.enterBtn = (Button) convertView.findViewById(R.id.btn_task_detail);
							
							DisplayImageOptions options = new DisplayImageOptions.Builder()
					        .showImageOnLoading(R.drawable.biz_account_login_way_qq) // resource or drawable
					        .showImageOnFail(R.drawable.biz_account_login_way_qq) // resource or drawable
					        .cacheInMemory(true)
					        .cacheOnDisk(true)
					        .displayer(new RoundedBitmapDisplayer(5))
					        .bitmapConfig(Bitmap.Config.RGB_565).build();
							
							ImageLoader.getInstance().displayImage(app.getIconUrl(), viewHolder.img,options);
							viewHolder.title.setText(app.getAppName());
							viewHolder.middle.setText(app.getCategory());
							viewHolder.middleBottom.setText(app.getAppSize() + "M");
							viewHolder.bottom.setText(app.getIntroduction());
							viewHolder.point.setText(AmountUtils.changeF2Y(Long.valueOf(app.getRewardPoint())) + " 元");
							
							if (app.getHot() == 1) {
								ColorStateList red = fragment.getActivity().getResources().getColorStateList(R.color.red);
								viewHolder.bottom.setTextColor(red);
							} else {
								ColorStateList black = fragment.getActivity().getResources().getColorStateList(R.color.black);
								viewHolder.bottom.setTextColor(black);
							}

							if (app.getInstallStatus().equals(InstallStatus.UNDOWNLOAD.getStatus())) {
								viewHolder.enterBtn.setText("下载");
							} else if (app.getInstallStatus().equals(InstallStatus.DOWNLOAD.getStatus())) {
								viewHolder.enterBtn.setText("下载");
							} else if (app.getInstallStatus().equals(InstallStatus.END.getStatus())) {
								viewHolder.enterBtn.setText("已结束");
							}else{
								viewHolder.enterBtn.setText("签到");
							}
							final Activity activity = fragment.getActivity();
							viewHolder.enterBtn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(activity,AppTaskDetailActivity.class);
									Bundle b = new Bundle();
									b.putSerializable("app", app);
									i.putExtras(b);
									activity.startActivity(i);
								}
							});
							
							// The tag is set only after every step has succeeded. A row whose
							// binding failed therefore stays untagged and, when recycled, comes
							// back through this branch rather than the rebind path.
							convertView.setTag(viewHolder);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Every type-0 row returns here, whichever branch ran, so no type-0 conversation
			// reaches the superclass's item view.
			return convertView;
		}
		return super.getCustomItemView(fragment, conversation, convertView,
				viewType, headLoadHelper, parent);
	}
	
	/**
	 * Holds the views of an ad row. The ad branches set it as the row's tag, and its presence on a
	 * recycled row is what sends the ad branch down the rebind path.
	 */
	public final class ViewHolder {
		public TextView title;
		public TextView bottom;
		public TextView middle;
		public TextView middleBottom;
		public TextView point;
		public ImageView img;
		public TextView viewBtn;
		public ImageView btn_add;
		public View leftView;
		public View rightView;
		public Button enterBtn;
	}
	
	/**
	 * 自定义item1
	 *
	 */
	public class ViewHolder1 {
		ImageView head;
		TextView name;
		TextView unread;
	}
	
	/**
	 * 自定义item2
	 *
	 */
	public class ViewHolder2 {
		ImageView head;
		TextView name;
		TextView time;
		TextView content;
		TextView atMsgNotify;// @all或@me消息提醒
		TextView draftNotify;// 草稿
		TextView unread;// 未读消息提醒
	}
	
	/**
	 * 自定义item3
	 *
	 */
	public class ViewHolder3 {
	}

}
