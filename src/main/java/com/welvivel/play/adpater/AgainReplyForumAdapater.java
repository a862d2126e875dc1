/*
 * Binds the rows of a reply thread to one list layout: row 0 is a ReplyForum and every later row
 * is an AgainReplyForum nested under it. getView inflates the layout once per recycled view and
 * caches its children in a ViewHolder. On each bind it shows or hides sections to fit the row
 * type, because both types share the same views. Like and reward actions go through the play
 * service or a RewardDialog and write the returned lists and flags back into the ReplyForum held
 * in mData. They then post notifyDataSetChanged through mHander so the row is rebound from that
 * updated object. Images are laid out in one of five grid containers chosen by count, and tapping
 * one opens ImagePagerActivity through setImgOnclick and imageBrower.
 */
package com.welvivel.play.adpater;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.ad.protocol.util.DateFormat;
import com.welvivel.guess.protocol.entity.ForumAddLikeResp;
import com.welvivel.guess.protocol.entity.ForumRewardResp;
import com.welvivel.guess.protocol.entity.vo.AgainReplyForum;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.ReplyForum;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.FocusStatus;
import com.welvivel.guess.protocol.service.ForumAddLikeListener;
import com.welvivel.guess.protocol.service.ForumRewardListener;
import com.welvivel.play.ImagePagerActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.ShowForumFriendActivity;
import com.welvivel.play.ShowForumRewardActivity;
import com.welvivel.play.ShowFriendActivity;
import com.welvivel.play.view.RewardDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AgainReplyForumAdapater extends BaseAdapter {
	public static final int ITEM_TYPE_FORUM = 0;
	public static final int ITEM_TYPE_REPLY_FORUM = 1;
	private final int ITEM_TYPE_COUNT = 2;
	/**
	 * Created when the adapter is built, so it is bound to that thread's Looper. Service and
	 * dialog callbacks post through it so that notifyDataSetChanged and the toast run on that
	 * thread rather than on the thread the listener reports on.
	 */
	Handler mHander = new Handler();

	private LayoutInflater mInflater;
	/**
	 * Each map holds one row object: key "replyForum" at index 0 and key "againReplyForum" at
	 * every later index, matching the casts in getView.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * A single layout resource is used for both row types; the differences between them come only
	 * from the visibility calls in getView.
	 */
	private int list_item;
	boolean hiddenArrow;
	Activity context;
	/**
	 * Combined with the row position to compute ViewHolder.serial when a view is first inflated.
	 */
	private String tag;
	ColorStateList blueFont = null;
	ColorStateList blackFont = null;
	ColorStateList whiteColor = null;

	/**
	 * Looks up the three color state lists once here, so getView can recolor the like and reward
	 * buttons on every bind without resource lookups.
	 */
	public AgainReplyForumAdapater(Activity context,
			List<Map<String, Object>> data, int resource, boolean hiddenArrow,
			String tag) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = resource;
		this.hiddenArrow = hiddenArrow;
		this.context = context;
		this.tag = tag;
		blueFont = context.getResources().getColorStateList(R.color.blue);
		blackFont = context.getResources().getColorStateList(R.color.black);
		whiteColor = context.getResources().getColorStateList(R.color.white);
	}

	/**
	 * Shared by every image load in this adapter: bitmaps are cached in memory and on disk and
	 * decoded as ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	@Override
	public int getCount() {
		// One row per map in mData, so an empty list yields an empty view.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout's root layout params come from the list
			// at attach time rather than from the parent here.
			convertView = mInflater.inflate(list_item, null);
			holder.profile_head_img = (ImageView) convertView
					.findViewById(R.id.profile_head_img);
			holder.sender_nickname = (TextView) convertView
					.findViewById(R.id.sender_nickname);
			holder.send_time = (TextView) convertView
					.findViewById(R.id.send_time);
			holder.send_content = (TextView) convertView
					.findViewById(R.id.send_content);

			holder.like_count = (TextView) convertView
					.findViewById(R.id.like_count);
			holder.comment_count = (TextView) convertView
					.findViewById(R.id.comment_count);
			holder.reward_count = (TextView) convertView
					.findViewById(R.id.reward_count);
			// The count labels start hidden on a fresh view; row 0 turns like_count back on when
			// there are likers, and comment_count is decided after both branches.
			holder.like_count.setVisibility(View.GONE);
			holder.comment_count.setVisibility(View.GONE);
			holder.reward_count.setVisibility(View.GONE);

			holder.forum_show_img = (RelativeLayout) convertView
					.findViewById(R.id.forum_show_img);

			holder.one_img = (LinearLayout) convertView
					.findViewById(R.id.one_img);
			holder.one_img_one = (ImageView) convertView
					.findViewById(R.id.one_img_one);

			holder.two_img = (LinearLayout) convertView
					.findViewById(R.id.two_img);
			holder.two_img_one = (ImageView) convertView
					.findViewById(R.id.two_img_one);
			holder.two_img_two = (ImageView) convertView
					.findViewById(R.id.two_img_two);

			holder.three_img = (LinearLayout) convertView
					.findViewById(R.id.three_img);
			holder.three_img_one = (ImageView) convertView
					.findViewById(R.id.three_img_one);
			holder.three_img_two = (ImageView) convertView
					.findViewById(R.id.three_img_two);
			holder.three_img_three = (ImageView) convertView
					.findViewById(R.id.three_img_three);

			holder.four_img = (LinearLayout) convertView
					.findViewById(R.id.four_img);
			holder.four_img_one = (ImageView) convertView
					.findViewById(R.id.four_img_one);
			holder.four_img_two = (ImageView) convertView
					.findViewById(R.id.four_img_two);
			holder.four_img_three = (ImageView) convertView
					.findViewById(R.id.four_img_three);
			holder.four_img_four = (ImageView) convertView
					.findViewById(R.id.four_img_four);

			holder.five_img = (LinearLayout) convertView
					.findViewById(R.id.five_img);
			holder.five_img_one = (ImageView) convertView
					.findViewById(R.id.five_img_one);
			holder.five_img_two = (ImageView) convertView
					.findViewById(R.id.five_img_two);
			holder.five_img_three = (ImageView) convertView
					.findViewById(R.id.five_img_three);
			holder.five_img_four = (ImageView) convertView
					.findViewById(R.id.five_img_four);
			holder.five_img_five = (ImageView) convertView
					.findViewById(R.id.five_img_five);
			holder.forum_data = (RelativeLayout) convertView
					.findViewById(R.id.forum_data);
			holder.ll_comment = (LinearLayout) convertView
					.findViewById(R.id.ll_comment);
			holder.ll_like = (LinearLayout) convertView
					.findViewById(R.id.ll_like);
			holder.ll_reward = (LinearLayout) convertView
					.findViewById(R.id.ll_reward);

			holder.like_list = (RelativeLayout) convertView
					.findViewById(R.id.like_list);
			holder.like_img_1 = (ImageView) convertView
					.findViewById(R.id.like_img_1);
			holder.like_img_2 = (ImageView) convertView
					.findViewById(R.id.like_img_2);
			holder.like_img_3 = (ImageView) convertView
					.findViewById(R.id.like_img_3);
			holder.like_img_4 = (ImageView) convertView
					.findViewById(R.id.like_img_4);
			holder.like_img_5 = (ImageView) convertView
					.findViewById(R.id.like_img_5);
			holder.like_more = (TextView) convertView.findViewById(R.id.like_more);
			// The order added here sets which avatar slot shows which liker: slot i shows the i-th
			// entry of getAddLikes(), and there are five slots.
			holder.like_users.add(holder.like_img_1);
			holder.like_users.add(holder.like_img_2);
			holder.like_users.add(holder.like_img_3);
			holder.like_users.add(holder.like_img_4);
			holder.like_users.add(holder.like_img_5);
			// Hidden on a fresh view so nested rows never show it; row 0 shows it again when it
			// has likers.
			holder.like_list.setVisibility(View.GONE);

			holder.reward_img_btn = (ImageView) convertView
					.findViewById(R.id.reward_img_btn);
			holder.reward_txt_btn = (TextView) convertView
					.findViewById(R.id.reward_txt_btn);

			holder.reward_list = (RelativeLayout) convertView
					.findViewById(R.id.reward_list);
			holder.reward_img_1 = (ImageView) convertView
					.findViewById(R.id.reward_img_1);
			holder.reward_img_2 = (ImageView) convertView
					.findViewById(R.id.reward_img_2);
			holder.reward_img_3 = (ImageView) convertView
					.findViewById(R.id.reward_img_3);
			holder.reward_img_4 = (ImageView) convertView
					.findViewById(R.id.reward_img_4);
			holder.reward_img_5 = (ImageView) convertView
					.findViewById(R.id.reward_img_5);
          holder.reward_more=(TextView) convertView.findViewById(R.id.reward_more);
			// Same ordering rule as like_users: slot i shows the customer of the i-th reward
			// entry, with five slots in all.
			holder.reward_users.add(holder.reward_img_1);
			holder.reward_users.add(holder.reward_img_2);
			holder.reward_users.add(holder.reward_img_3);
			holder.reward_users.add(holder.reward_img_4);
			holder.reward_users.add(holder.reward_img_5);

			holder.forum_item_bottom = (RelativeLayout) convertView
					.findViewById(R.id.forum_item_bottom);
			holder.like_img_flag = (ImageView) convertView
					.findViewById(R.id.like_img_flag);
			holder.like_img_btn = (ImageView) convertView
					.findViewById(R.id.like_img_btn);
			holder.like_txt_btn = (TextView) convertView
					.findViewById(R.id.like_txt_btn);

			// Computed only when the view is first inflated, so a recycled view keeps the value
			// for the position it was created at, not the one it is now showing.
			holder.serial = (tag+position).hashCode();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Defaults for values that the two branches fill differently; nested rows leave replyCount
		// at 0 and images empty, which hides the comment count and the image grid further down.
		String senderNickName = null;
		String sendTime = null;
		String sendContent = null;
		String headImg = null;
		int replyCount = 0;
		Customer sender = null;
		List<String> images = new ArrayList<String>();
		// the first row is the reply itself, the rest are replies to it
		if (position == 0) {
			// Hidden for both row types.
			holder.forum_data.setVisibility(View.GONE);
			// Only row 0 shows the like/reward bar; the else branch hides it again, so each branch
			// must set it explicitly for recycled views.
			holder.forum_item_bottom.setVisibility(View.VISIBLE);
			final ReplyForum f = (ReplyForum) mData.get(position).get(
					"replyForum");
			sender = f.getCustomer();
			replyCount = f.getReplyCount();
			senderNickName = f.getCustomer().getNickName();
			sendTime = DateFormat.getTime(f.getReplyTime());
			sendContent = f.getReplyContent();
			// Copied into the local list so the image-grid code after the branches serves both row
			// types in the same way.
			images.addAll(f.getImgUrls());
			holder.ll_comment.setVisibility(View.GONE);
			headImg = f.getCustomer().getHeadImg();

			// When the current user has liked, the label counts the others. With 3 likers it reads
			// with 2 others (3 - 1); with exactly one liker it shows the you-only text.
			if (f.getLikeFlag() == FocusStatus.FOCUS.getStatus()) {
				holder.like_img_flag.setVisibility(View.VISIBLE);
				holder.like_img_flag
						.setBackgroundResource(R.drawable.love_blue);
				holder.like_img_btn.setBackgroundResource(R.drawable.love_blue);
				holder.like_count.setVisibility(View.VISIBLE);
				holder.like_txt_btn.setTextColor(blueFont);
				if (f.getAddLikes().size() > 1) {
					holder.like_count.setText("你和其他"
							+ (f.getAddLikes().size() - 1) + "人点了赞");
				} else {
					holder.like_count.setText("你点了赞");

				}

			} else {
				// When the current user has not liked, the label counts every liker; with 2 likers
				// it shows 2. With none, both the heart flag and the label are hidden.
				holder.like_txt_btn.setTextColor(blackFont);
				holder.like_img_flag
						.setBackgroundResource(R.drawable.love_black);
				holder.like_img_btn.setBackgroundResource(R.drawable.love_black);
				if (f.getAddLikes() != null && !f.getAddLikes().isEmpty()) {
					holder.like_img_flag.setVisibility(View.VISIBLE);
					holder.like_count.setVisibility(View.VISIBLE);
					holder.like_count.setText("其他" + f.getAddLikes().size()
							+ "人点了赞");
				} else {
					holder.like_img_flag.setVisibility(View.GONE);
					holder.like_count.setVisibility(View.GONE);
				}

			}
			// The listener is set again on every bind so a recycled view acts on this row's
			// ReplyForum. The callback empties and refills the same liker list and sets the like
			// flag on f, which is the object held in mData, so the posted rebind draws the new
			// state.
			holder.ll_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The first argument 1 is the same type value this adapter also passes to
					// RewardDialog and as the "type" extra.
					PlayApplication
							.getInstance()
							.getPlayService()
							.forumLike(1, f.getReplyForumId(),
									new ForumAddLikeListener() {

										@Override
										public void addLikeResult(
												ForumAddLikeResp forumAddLikeResp) {
											f.getAddLikes().clear();
											f.getAddLikes().addAll(
													forumAddLikeResp
															.getLikers());
											f.setLikeFlag(
													forumAddLikeResp.getStatus());
											mHander.post(new Runnable() {

												@Override
												public void run() {
													AgainReplyForumAdapater.this
															.notifyDataSetChanged();
												}
											});

										}
									});
				}
			});

			// The avatar strip appears only when there is at least one liker; otherwise it is
			// hidden so a recycled view does not show the previous row's likers.
			if (f.getAddLikes() != null && !f.getAddLikes().isEmpty()) {
				holder.like_list.setVisibility(View.VISIBLE);
				
				// Above five likers, the label shows "+" followed by the total, not the overflow:
				// 8 likers give five avatars and "+8". Tapping it opens the full liker list for
				// this reply.
				if(f.getAddLikes().size()>5){
					holder.like_more.setVisibility(View.VISIBLE);
				holder.like_more.setText("+"+f.getAddLikes().size());
				holder.like_more.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent=new Intent();
						intent.setClass(context, ShowForumFriendActivity.class);
						intent.putExtra("forum", f);
						intent.putExtra("title", f.getAddLikes().size()+"个点赞用户");
						intent.putExtra("type", 1);
						context.startActivity(intent);
					}
				});
				}else{
					holder.like_more.setVisibility(View.GONE);
				}
				
	
				// All five slots are hidden first, so a view that last showed five avatars shows
				// only two when this row has two likers.
				for (int i = 0; i < holder.like_users.size(); i++) {
					holder.like_users.get(i).setVisibility(View.GONE);

				}
				for (int i = 0; i < f.getAddLikes().size(); i++) {
					// Stops after the fifth slot. Any further likers are only reachable through
					// like_more.
					if (i >= holder.like_users.size()) {
						break;
					}
					holder.like_users.get(i).setVisibility(View.VISIBLE);
					final Customer liker = f.getAddLikes().get(i);
					// Each slot captures its own liker in a final local, so each avatar opens the
					// profile of that liker.
					holder.like_users.get(i).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							Intent intent=new Intent();
							intent.setClass(context, ShowFriendActivity.class);
							intent.putExtra("friend", liker);
							context.startActivity(intent);
						}
					});

					ImageLoader.getInstance().displayImage(
							f.getAddLikes().get(i).getHeadImg(),
							holder.like_users.get(i), options);
				}
			}else{
				holder.like_list.setVisibility(View.GONE);
			}
			// Reward button coloring follows the reward flag: blue when the user has already
			// rewarded, black otherwise.
			if (f.getRewardFlag() == FocusStatus.FOCUS.getStatus()) {
				holder.reward_txt_btn.setTextColor(blueFont);
				holder.reward_img_btn
						.setBackgroundResource(R.drawable.reward_blue);
			} else {

				holder.reward_txt_btn.setTextColor(blackFont);
				holder.reward_img_btn
						.setBackgroundResource(R.drawable.reward_black);
			}
			// Mirrors the liker strip: hidden when there are no rewards, "+" and the total above
			// five, all slots hidden and then refilled up to five.
			if (f.getRewards() != null && !f.getRewards().isEmpty()) {
				holder.reward_list.setVisibility(View.VISIBLE);
				
				if(f.getRewards().size()>5){
					holder.reward_more.setVisibility(View.VISIBLE);
				holder.reward_more.setText("+"+f.getRewards().size());
				holder.reward_more.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent=new Intent();
						intent.setClass(context, ShowForumRewardActivity.class);
						intent.putExtra("forum", f);
						intent.putExtra("title", f.getRewards().size()+"个打赏用户");
						intent.putExtra("type", 1);
						context.startActivity(intent);
					}
				});
				}else{
					holder.reward_more.setVisibility(View.GONE);
				}
				
				
				for (int i = 0; i < holder.reward_users.size(); i++) {

					holder.reward_users.get(i).setVisibility(View.GONE);

				}
				for (int i = 0; i < f.getRewards().size(); i++) {
					if (i >= holder.reward_users.size()) {
						break;
					}
					holder.reward_users.get(i).setVisibility(View.VISIBLE);
					// Reward entries wrap a Customer; the avatar and the profile intent both use
					// that customer.
					final Customer rewarder =f.getRewards().get(i).getCustomer();
					holder.reward_users.get(i).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							Intent intent=new Intent();
							intent.setClass(context, ShowFriendActivity.class);
							intent.putExtra("friend", rewarder);
							context.startActivity(intent);
						}
					});
					ImageLoader.getInstance().displayImage(
							f.getRewards().get(i).getCustomer().getHeadImg(),
							holder.reward_users.get(i), options);
				}
			}else{
				holder.reward_list.setVisibility(View.GONE);
			}
			// A user who has already rewarded gets a toast near the top of the screen, 80 px down,
			// instead of the dialog. Otherwise a RewardDialog is opened for this reply and its
			// author's head image.
			holder.ll_reward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (f.getRewardFlag() == FocusStatus.FOCUS.getStatus()) {
						mHander.post(new Runnable() {

							@Override
							public void run() {
								Toast t = Toast.makeText(context, "不能重复打赏",
										Toast.LENGTH_SHORT);
								t.setGravity(Gravity.TOP, 0, 80);
								t.show();
							}
						});
					} else {
						RewardDialog dialog = new RewardDialog(context, 1, f
								.getReplyForumId(), f.getCustomer()
								.getHeadImg(), new ForumRewardListener() {

							@Override
							public void rewardResult(
									ForumRewardResp forumRewardResp) {
								// Only a response whose error code equals SUCCESS changes f; any
								// other code leaves the rewards, the flag and the view as they
								// were.
								if (forumRewardResp.getErrorCode().equals(
										ErrorEnums.SUCCESS.getErrorCode())) {
									// Clears and refills the existing list rather than replacing
									// it, so the object in mData sees the new rewards before the
									// posted rebind.
									f.getRewards().clear();
									f.getRewards().addAll(
											forumRewardResp.getRewards());
									f.setRewardFlag(forumRewardResp
											.getRewardFlag());
									mHander.post(new Runnable() {

										@Override
										public void run() {
											AgainReplyForumAdapater.this
													.notifyDataSetChanged();
										}
									});
								}
							}
						});
						dialog.show();

					}
				}
			});

		} else {
			// Nested replies show none of the like and reward sections and show ll_comment; this
			// is the reverse of row 0, so every section is set here for recycled views.
			holder.forum_data.setVisibility(View.GONE);
			holder.like_list.setVisibility(View.GONE);
			holder.reward_list.setVisibility(View.GONE);
			holder.forum_item_bottom.setVisibility(View.GONE);
			holder.ll_comment.setVisibility(View.VISIBLE);
			AgainReplyForum f = (AgainReplyForum) mData.get(position).get(
					"againReplyForum");
			sender = f.getCustomer();
			senderNickName = f.getCustomer().getNickName();
			sendTime = DateFormat.getTime(f.getReplyTime());
			sendContent = f.getReplyContent();
			headImg = f.getCustomer().getHeadImg();

		}
		// Only row 0 can reach this with a count; a count of 4 shows 4 followed by the comment
		// suffix, and 0 hides the label.
		if (replyCount > 0) {
			holder.comment_count.setVisibility(View.VISIBLE);
			holder.comment_count.setText(replyCount + "条评论");
		} else {
			holder.comment_count.setVisibility(View.GONE);
		}
		// Final copy so the click listener below can use the sender.
		final Customer c = sender;
		// With no head image, the pending load is cancelled so a late bitmap from the row this
		// view showed before cannot land here. The image and its click handler are then cleared.
		if (headImg != null && !headImg.equals("")) {
			ImageLoader.getInstance().displayImage(headImg,
					holder.profile_head_img, options);
			holder.profile_head_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (c != null) {
						Intent intent = new Intent();
						intent.setClass(context, ShowFriendActivity.class);
						intent.putExtra("friend", c);
						context.startActivity(intent);
					}
				}
			});
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.profile_head_img);
			holder.profile_head_img.setImageDrawable(null);
			holder.profile_head_img.setOnClickListener(null);
		}

		holder.sender_nickname.setText(senderNickName);
		holder.send_time.setText(sendTime);
		holder.send_content.setText(sendContent);
		// Exactly one of the five grid containers is made visible, chosen by the image count. For
		// 3 images only three_img shows, and its three views get indices 0, 1 and 2.
		if (images != null && !images.isEmpty()) {
			if (images.size() == 1) {
				holder.forum_show_img.setVisibility(View.VISIBLE);
				holder.one_img.setVisibility(View.VISIBLE);
				holder.two_img.setVisibility(View.GONE);
				holder.three_img.setVisibility(View.GONE);
				holder.four_img.setVisibility(View.GONE);
				holder.five_img.setVisibility(View.GONE);
				// Each image view is bound to its index in the same list, so a tap opens the
				// viewer on that image.
				setImgOnclick(holder.one_img_one, 0, images);
				ImageLoader.getInstance().displayImage(images.get(0),
						holder.one_img_one, options);
			} else if (images.size() == 2) {
				holder.forum_show_img.setVisibility(View.VISIBLE);
				holder.one_img.setVisibility(View.GONE);
				holder.two_img.setVisibility(View.VISIBLE);
				holder.three_img.setVisibility(View.GONE);
				holder.four_img.setVisibility(View.GONE);
				holder.five_img.setVisibility(View.GONE);
				setImgOnclick(holder.two_img_one, 0, images);
				setImgOnclick(holder.two_img_two, 1, images);
				ImageLoader.getInstance().displayImage(images.get(0),
						holder.two_img_one, options);
				ImageLoader.getInstance().displayImage(images.get(1),
						holder.two_img_two, options);
			} else if (images.size() == 3) {
				holder.forum_show_img.setVisibility(View.VISIBLE);
				holder.one_img.setVisibility(View.GONE);
				holder.two_img.setVisibility(View.GONE);
				holder.three_img.setVisibility(View.VISIBLE);
				holder.four_img.setVisibility(View.GONE);
				holder.five_img.setVisibility(View.GONE);
				setImgOnclick(holder.three_img_one, 0, images);
				setImgOnclick(holder.three_img_two, 1, images);
				setImgOnclick(holder.three_img_three, 2, images);
				ImageLoader.getInstance().displayImage(images.get(0),
						holder.three_img_one, options);
				ImageLoader.getInstance().displayImage(images.get(1),
						holder.three_img_two, options);
				ImageLoader.getInstance().displayImage(images.get(2),
						holder.three_img_three, options);
			} else if (images.size() == 4) {
				holder.forum_show_img.setVisibility(View.VISIBLE);
				holder.one_img.setVisibility(View.GONE);
				holder.two_img.setVisibility(View.GONE);
				holder.three_img.setVisibility(View.GONE);
				holder.four_img.setVisibility(View.VISIBLE);
				holder.five_img.setVisibility(View.GONE);
				setImgOnclick(holder.four_img_one, 0, images);
				setImgOnclick(holder.four_img_two, 1, images);
				setImgOnclick(holder.four_img_three, 2, images);
				setImgOnclick(holder.four_img_four, 3, images);
				ImageLoader.getInstance().displayImage(images.get(0),
						holder.four_img_one, options);
				ImageLoader.getInstance().displayImage(images.get(1),
						holder.four_img_two, options);
				ImageLoader.getInstance().displayImage(images.get(2),
						holder.four_img_three, options);
				ImageLoader.getInstance().displayImage(images.get(3),
						holder.four_img_four, options);
			} else if (images.size() == 5) {
				holder.forum_show_img.setVisibility(View.VISIBLE);
				holder.one_img.setVisibility(View.GONE);
				holder.two_img.setVisibility(View.GONE);
				holder.three_img.setVisibility(View.GONE);
				holder.four_img.setVisibility(View.GONE);
				holder.five_img.setVisibility(View.VISIBLE);
				setImgOnclick(holder.five_img_one, 0, images);
				setImgOnclick(holder.five_img_two, 1, images);
				setImgOnclick(holder.five_img_three, 2, images);
				setImgOnclick(holder.five_img_four, 3, images);
				setImgOnclick(holder.five_img_five, 4, images);
				ImageLoader.getInstance().displayImage(images.get(0),
						holder.five_img_one, options);
				ImageLoader.getInstance().displayImage(images.get(1),
						holder.five_img_two, options);
				ImageLoader.getInstance().displayImage(images.get(2),
						holder.five_img_three, options);
				ImageLoader.getInstance().displayImage(images.get(3),
						holder.five_img_four, options);
				ImageLoader.getInstance().displayImage(images.get(4),
						holder.five_img_five, options);
			} 
		} else {
			// With no images, every grid container and the wrapper are hidden. This is always the
			// case for nested rows, since images stays empty for them.
			holder.one_img.setVisibility(View.GONE);
			holder.two_img.setVisibility(View.GONE);
			holder.three_img.setVisibility(View.GONE);
			holder.four_img.setVisibility(View.GONE);
			holder.five_img.setVisibility(View.GONE);
			holder.forum_show_img.setVisibility(View.GONE);

		}

		return convertView;
	}

	/**
	 * Multiplies by the screen density and truncates toward zero: 10 dp at density 1.5 gives 15
	 * px, and at 2.75 gives 27 px.
	 */
	public int convertDpToPixel(int dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float px = dp * metrics.density;
		return (int) px;
	}

	/**
	 * The listener captures the list and converts it to an array only when tapped, passing the
	 * tapped index along.
	 */
	public void setImgOnclick(ImageView imageView, final int position,final List<String> urls) {
		imageView.setOnClickListener(new View.OnClickListener() {

		
			@Override
			public void onClick(View view) {
				imageBrower(position, urls.toArray(new String[0]));
			}
			
			
		});
	}

	// opens the full-size image viewer at the given index
	private void imageBrower(int position, String[] urls) {
		// The full URL array travels with the index, so the viewer receives every image of the
		// row, not just the one tapped.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Holds the child views found once per inflated layout, attached to the view through setTag so
	 * rebinding a recycled view skips findViewById.
	 */
	public final class ViewHolder {
		public ImageView profile_head_img;
		public TextView sender_nickname;
		public TextView send_time;
		public TextView send_content;

		public TextView like_count;
		public TextView comment_count;
		public TextView reward_count;

		/**
		 * Wraps the five grid containers; exactly one of them is visible when a row has from one
		 * to five images, and the wrapper is hidden when it has none.
		 */
		public RelativeLayout forum_show_img;

		private LinearLayout one_img;
		public ImageView one_img_one;

		private LinearLayout two_img;
		public ImageView two_img_one;
		public ImageView two_img_two;

		private LinearLayout three_img;
		public ImageView three_img_one;
		public ImageView three_img_two;
		public ImageView three_img_three;

		private LinearLayout four_img;
		public ImageView four_img_one;
		public ImageView four_img_two;
		public ImageView four_img_three;
		public ImageView four_img_four;

		private LinearLayout five_img;
		public ImageView five_img_one;
		public ImageView five_img_two;
		public ImageView five_img_three;
		public ImageView five_img_four;
		public ImageView five_img_five;

		public RelativeLayout forum_data;
		public LinearLayout ll_comment;
		public LinearLayout ll_like;
		public LinearLayout ll_reward;

		public RelativeLayout like_list;
		public ImageView like_img_1;
		public ImageView like_img_2;
		public ImageView like_img_3;
		public ImageView like_img_4;
		public ImageView like_img_5;
		public TextView like_more;
		/**
		 * Filled in slot order when the view is created; getView indexes into it instead of naming
		 * each like_img field.
		 */
		public List<ImageView> like_users = new ArrayList<ImageView>();

		public ImageView reward_img_btn;
		public TextView reward_txt_btn;
		public RelativeLayout reward_list;
		public ImageView reward_img_1;
		public ImageView reward_img_2;
		public ImageView reward_img_3;
		public ImageView reward_img_4;
		public ImageView reward_img_5;
		public TextView reward_more;
		/**
		 * Filled in slot order like like_users and used the same way for reward avatars.
		 */
		public List<ImageView> reward_users = new ArrayList<ImageView>();

		/**
		 * The bar holding the like and reward buttons; visible only for row 0.
		 */
		public RelativeLayout forum_item_bottom;

		public ImageView like_img_flag;
		public ImageView like_img_btn;
		public TextView like_txt_btn;
		public int serial;// 位置序号
	}

}
