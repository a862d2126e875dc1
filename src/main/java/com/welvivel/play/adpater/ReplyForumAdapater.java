/*
 * Binds a post and its replies to list rows. The row at position 0 is filled from a Forum stored
 * under the "forum" key of its map, and every later row from a ReplyForum stored under
 * "replyForum". getView builds or reuses one ViewHolder per row and fills in the author, the time,
 * the text, an image grid of one to five pictures, the like and reward state, and a red-envelope
 * badge for the post. Like and reward taps call the play service or a RewardDialog. Their
 * callbacks overwrite the entity's likers or rewards and its flag in place, then post
 * notifyDataSetChanged through mHander so the rows are rebound from the updated objects. Taps on
 * images, avatars and the badge start other activities and pass the tapped data as extras.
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

import com.alibaba.sdk.android.media.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.ad.protocol.util.DateFormat;
import com.welvivel.guess.protocol.entity.ForumAddLikeResp;
import com.welvivel.guess.protocol.entity.ForumRewardResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.Forum;
import com.welvivel.guess.protocol.entity.vo.ReplyForum;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.FocusStatus;
import com.welvivel.guess.protocol.enums.RedType;
import com.welvivel.guess.protocol.service.ForumAddLikeListener;
import com.welvivel.guess.protocol.service.ForumRewardListener;
import com.welvivel.play.FetchRedEnvelopeDetailActivity;
import com.welvivel.play.ImagePagerActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.RedPointMapActivity;
import com.welvivel.play.ShowForumFriendActivity;
import com.welvivel.play.ShowForumRewardActivity;
import com.welvivel.play.ShowFriendActivity;
import com.welvivel.play.view.GuessDialog;
import com.welvivel.play.view.RewardDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each element of mData is a map, and the keys read here are "forumType" (an Integer view type),
 * "forum" and "replyForum". getItem returns null, so callers must read row data from their own
 * list rather than through the adapter.
 */
public class ReplyForumAdapater extends BaseAdapter {
	
	/**
	 * These are the view-type values expected under "forumType". ListView requires getItemViewType
	 * to return a value from 0 to getViewTypeCount() minus one, so a new type also needs
	 * ITEM_TYPE_COUNT raised.
	 */
	public static final int ITEM_TYPE_FORUM = 0;
	public static final int ITEM_TYPE_REPLY_FORUM = 1;
	private final int ITEM_TYPE_COUNT = 2;
	
	private LayoutInflater mInflater;
	/**
	 * The caller's list is held by reference, not copied. Changes made to it elsewhere show up
	 * only after notifyDataSetChanged is called on this adapter.
	 */
	private List<Map<String, Object>>mData;
	/**
	 * Layout resource inflated for every row. It must contain every view id looked up in getView,
	 * because each looked-up view is used straight away without a null check.
	 */
	private int list_item;
	boolean hiddenArrow;
	Activity context;
	/**
	 * Text tints for the like and reward labels: blue when the current user has liked or rewarded,
	 * black otherwise.
	 */
	ColorStateList blueFont = null;
	ColorStateList blackFont = null;

	/**
	 * Prefix that is combined with the row position to derive ViewHolder.serial.
	 */
	private String tag;
	
	/**
	 * Created with the no-argument constructor, so it posts to the Looper of the thread that
	 * constructed the adapter. Service callbacks use it to run notifyDataSetChanged and toasts on
	 * that thread.
	 */
	Handler mHander = new Handler();
	 
	
	/**
	 * Every image load in this adapter uses these options: decoded bitmaps are cached in memory
	 * and on disk at full ARGB_8888 quality, so scrolling back to a row reuses the cached avatar
	 * or picture.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.ARGB_8888)
	.build();
	
	/**
	 * The two color lists are resolved once here rather than on every bind.
	 */
	public ReplyForumAdapater(Activity context,List<Map<String, Object>>data, int list_item, boolean hiddenArrow, String tag){
		mInflater = LayoutInflater.from(context);
		mData = data;
		this.list_item = list_item;
		this.hiddenArrow = hiddenArrow;
		this.context = context;
		this.tag = tag;
		blueFont = context.getResources().getColorStateList(R.color.blue);
		blackFont = context.getResources().getColorStateList(R.color.black);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Rows are not exposed through the adapter; this always returns null.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// The position itself serves as the id, so ids shift when rows are inserted or removed.
		return arg0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Reads the Integer stored under "forumType". When mData is null or the position is past
		// its end, the BaseAdapter default is used. Each map must carry that key, since unboxing a
		// missing value throws.
		return mData != null && (position < mData.size()) ? (Integer)mData.get(position).get("forumType") : super.getItemViewType(position);
	}
	@Override
	public int getViewTypeCount() {
		return ITEM_TYPE_COUNT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is read, but the switch has only a default branch. Every row therefore uses the
		// same layout, and the choice between post and reply below is made by position alone.
		int type = getItemViewType(position);
		switch (type) {
		default:
			ViewHolder holder;
			// Views are looked up once per inflated row and kept in a ViewHolder set as the view's
			// tag, so recycled rows skip the lookups. Everything bound below must be set again on
			// each call, because a reused view still carries the previous row's visibility, text
			// and listeners.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(list_item, null);
				holder.red_img = (LinearLayout)convertView.findViewById(R.id.red_img);
				holder.red_img_one = (ImageView)convertView.findViewById(R.id.red_img_one);
				holder.red_img.setVisibility(View.GONE);
				holder.profile_head_img = (ImageView)convertView.findViewById(R.id.profile_head_img);
				holder.sender_nickname = (TextView)convertView.findViewById(R.id.sender_nickname);
				holder.send_time = (TextView)convertView.findViewById(R.id.send_time);
				holder.send_content = (TextView)convertView.findViewById(R.id.send_content);
				holder.like_count = (TextView)convertView.findViewById(R.id.like_count);
				holder.comment_count= (TextView)convertView.findViewById(R.id.comment_count);
				holder.reward_count= (TextView)convertView.findViewById(R.id.reward_count);
				
				// The counters start hidden and are shown later only when there is something to
				// count.
				holder.like_count.setVisibility(View.GONE);
				holder.comment_count.setVisibility(View.GONE);
				holder.reward_count.setVisibility(View.GONE);
				
				holder.one_img = (LinearLayout)convertView.findViewById(R.id.one_img);
				holder.one_img_one = (ImageView)convertView.findViewById(R.id.one_img_one);
				holder.two_img = (LinearLayout)convertView.findViewById(R.id.two_img);
				holder.two_img_one = (ImageView)convertView.findViewById(R.id.two_img_one);
				holder.two_img_two = (ImageView)convertView.findViewById(R.id.two_img_two);
				holder.three_img = (LinearLayout)convertView.findViewById(R.id.three_img);
				holder.three_img_one = (ImageView)convertView.findViewById(R.id.three_img_one);
				holder.three_img_two = (ImageView)convertView.findViewById(R.id.three_img_two);
				holder.three_img_three = (ImageView)convertView.findViewById(R.id.three_img_three);
				holder.four_img = (LinearLayout)convertView.findViewById(R.id.four_img);
				holder.four_img_one = (ImageView)convertView.findViewById(R.id.four_img_one);
				holder.four_img_two = (ImageView)convertView.findViewById(R.id.four_img_two);
				holder.four_img_three = (ImageView)convertView.findViewById(R.id.four_img_three);
				holder.four_img_four = (ImageView)convertView.findViewById(R.id.four_img_four);
				holder.five_img = (LinearLayout)convertView.findViewById(R.id.five_img);
				holder.five_img_one = (ImageView)convertView.findViewById(R.id.five_img_one);
				holder.five_img_two = (ImageView)convertView.findViewById(R.id.five_img_two);
				holder.five_img_three = (ImageView)convertView.findViewById(R.id.five_img_three);
				holder.five_img_four = (ImageView)convertView.findViewById(R.id.five_img_four);
				holder.five_img_five = (ImageView)convertView.findViewById(R.id.five_img_five);
				holder.forum_data = (RelativeLayout)convertView.findViewById(R.id.forum_data);
				holder.ll_comment = (LinearLayout)convertView.findViewById(R.id.ll_comment);
				holder.ll_like = (LinearLayout)convertView.findViewById(R.id.ll_like);
				holder.ll_reward = (LinearLayout)convertView.findViewById(R.id.ll_reward);
				
				holder.like_list = (RelativeLayout)convertView.findViewById(R.id.like_list);
				holder.like_img_1 = (ImageView)convertView.findViewById(R.id.like_img_1);
				holder.like_img_2 = (ImageView)convertView.findViewById(R.id.like_img_2);
				holder.like_img_3 = (ImageView)convertView.findViewById(R.id.like_img_3);
				holder.like_img_4 = (ImageView)convertView.findViewById(R.id.like_img_4);
				holder.like_img_5 = (ImageView)convertView.findViewById(R.id.like_img_5);
				holder.like_more = (TextView)convertView.findViewById(R.id.like_more);
				// The five avatar slots are kept in display order so the binding loops can reach
				// the i-th liker by index; reward_users below does the same for rewarders.
				holder.like_users.add(holder.like_img_1);
				holder.like_users.add(holder.like_img_2);
				holder.like_users.add(holder.like_img_3);
				holder.like_users.add(holder.like_img_4);
				holder.like_users.add(holder.like_img_5);
				holder.like_list.setVisibility(View.GONE);
				holder.reward_list = (RelativeLayout)convertView.findViewById(R.id.reward_list);
				holder.reward_img_1 = (ImageView)convertView.findViewById(R.id.reward_img_1);
				holder.reward_img_2 = (ImageView)convertView.findViewById(R.id.reward_img_2);
				holder.reward_img_3 = (ImageView)convertView.findViewById(R.id.reward_img_3);
				holder.reward_img_4 = (ImageView)convertView.findViewById(R.id.reward_img_4);
				holder.reward_img_5 = (ImageView)convertView.findViewById(R.id.reward_img_5);
				holder.reward_more = (TextView)convertView.findViewById(R.id.reward_more);
				holder.reward_users.add(holder.reward_img_1);
				holder.reward_users.add(holder.reward_img_2);
				holder.reward_users.add(holder.reward_img_3);
				holder.reward_users.add(holder.reward_img_4);
				holder.reward_users.add(holder.reward_img_5);
				holder.like_list.setVisibility(View.GONE);
				
				holder.reward_img_btn = (ImageView)convertView.findViewById(R.id.reward_img_btn);
				holder.reward_txt_btn = (TextView)convertView.findViewById(R.id.reward_txt_btn);
				holder.like_img_flag = (ImageView)convertView.findViewById(R.id.like_img_flag);
				holder.like_img_btn = (ImageView)convertView.findViewById(R.id.like_img_btn);
				holder.like_txt_btn = (TextView)convertView.findViewById(R.id.like_txt_btn);
				// Computed only when the view is inflated, so a recycled view keeps the serial of
				// the position it was first built for.
				holder.serial = (tag + position).hashCode();
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}
					
			// Reset on every bind. Only the post row turns the badge back on at the end, so a
			// reply row that reuses the post's view never shows it.
			holder.red_img.setVisibility(View.GONE);
			// Stays null for reply rows, which is what limits the red-envelope block at the end to
			// the post.
			Forum forum = null;
			Customer customer;
			int replyCount;
			String nickname;
			String time;
			String content;
			String headImg;
			// A new list on each bind, filled with the entity's image URLs; setImgOnclick captures
			// it for the image viewer.
			List<String> imgUrls = new ArrayList<String>();
			// Position 0 is always treated as the post itself, and every other position as a
			// reply.
			if(position == 0){
				// The post row hides forum_data and the comment button, which reply rows show.
				holder.forum_data.setVisibility(View.GONE);
				forum = (Forum)mData.get(position).get("forum");
				// Final copy so the click listeners and service callbacks below can reach this
				// Forum. They change it in place, and the rebind triggered by notifyDataSetChanged
				// reads the new values back through mData.
				final Forum f = forum;
				customer = forum.getCustomer();
				replyCount = forum.getReplyCount();
				nickname = forum.getCustomer().getNickName();
				// The post's creation time is shown as delivered, while reply times are passed
				// through DateFormat.getTime.
				time = forum.getCreateTime();
				content = forum.getInfo();
				imgUrls.addAll(forum.getImgUrls());
				
				holder.ll_comment.setVisibility(View.GONE);
				headImg = forum.getCustomer().getHeadImg();
				
				// The like summary counts the current user separately. Liked with 3 likers gives
				// "你和其他2人点了赞" (2 = 3 - 1), and liked alone gives "你点了赞". Not liked with 3 likers
				// gives "其他3人点了赞", and not liked with no likers hides the count.
				if(forum.getLikeFlag() == FocusStatus.FOCUS.getStatus()){
					holder.like_count.setVisibility(View.VISIBLE);
					holder.like_img_flag.setVisibility(View.VISIBLE);
					holder.like_img_flag.setBackgroundResource(R.drawable.love_blue);
					holder.like_img_btn.setBackgroundResource(R.drawable.love_blue);
					holder.like_txt_btn.setTextColor(blueFont);
					if(forum.getAddLikes().size()>1){
						holder.like_count.setText("你和其他" + (forum.getAddLikes().size()-1) + "人点了赞");
					}
					else{
						holder.like_count.setText("你点了赞");
					}
				}
				else{
					holder.like_txt_btn.setTextColor(blackFont);
					holder.like_img_flag.setBackgroundResource(R.drawable.love_black);
					holder.like_img_btn.setBackgroundResource(R.drawable.love_black);
					if(forum.getAddLikes()!=null && !forum.getAddLikes().isEmpty()){
						holder.like_img_flag.setVisibility(View.VISIBLE);
						holder.like_count.setVisibility(View.VISIBLE);
						holder.like_count.setText("其他" + forum.getAddLikes().size() + "人点了赞");
					}
					else{
						holder.like_count.setVisibility(View.GONE);
					}
				}
				
				// For the post, the reward flag only switches the button's icon and tint;
				// rewarders appear as avatars in reward_list further down.
				if(forum.getRewardFlag() == FocusStatus.FOCUS.getStatus()){
					holder.reward_txt_btn.setTextColor(blueFont);
					holder.reward_img_btn.setBackgroundResource(R.drawable.reward_blue);
				}
				else{
					holder.reward_txt_btn.setTextColor(blackFont);
					holder.reward_img_btn.setBackgroundResource(R.drawable.reward_black);
				}
				
				// Listeners are reassigned on every bind so a recycled view always acts on the
				// current row's object.
				holder.ll_like.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Target type 0 marks the post, while the reply branch passes 1 with the
						// reply's id. The response carries the full liker list and the new status,
						// which replace the local copies rather than adjusting a count, so the row
						// shows exactly what the service returned.
						PlayApplication.getInstance().getPlayService().forumLike(0, f.getForumId(), new ForumAddLikeListener(){
							@Override
							public void addLikeResult(ForumAddLikeResp forumAddLikeResp) {
								f.getAddLikes().clear();
								f.getAddLikes().addAll(forumAddLikeResp.getLikers());
								f.setLikeFlag(forumAddLikeResp.getStatus());
								// Posted through mHander so the refresh runs on the thread that
								// created the adapter, whatever thread the service calls back on.
								mHander.post(new Runnable(){
									@Override
									public void run() {
										notifyDataSetChanged();
									}
								});
							}
							
						});
					}
				});
				
				holder.ll_reward.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// If the user has already rewarded, no dialog opens; a short toast appears
						// instead, pinned to the top of the screen 80 pixels down.
						if(f.getRewardFlag() == FocusStatus.FOCUS.getStatus()){
							mHander.post(new Runnable(){
								@Override
								public void run() {
									Toast t = Toast.makeText(context, "不能重复打赏", Toast.LENGTH_SHORT);
									t.setGravity(Gravity.TOP, 0, 80);
									t.show();
								}
							});
						}else{
							// The dialog gets the target type, the post id and the author's
							// avatar. Its listener changes state only when the response's error
							// code equals the success code, so a failed reward leaves the flag and
							// the list untouched.
							RewardDialog dialog = new RewardDialog(context, 0, f.getForumId(), f.getCustomer().getHeadImg(), new ForumRewardListener(){

								@Override
								public void rewardResult(
										ForumRewardResp forumRewardResp) {
									if(forumRewardResp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
										f.getRewards().clear();
										f.getRewards().addAll(forumRewardResp.getRewards());
										f.setRewardFlag(forumRewardResp.getRewardFlag());
										mHander.post(new Runnable(){
											@Override
											public void run() {
												notifyDataSetChanged();
											}
										});
									}
								}
								
							});
							dialog.show();
						}
					}
				});
				
				if(forum.getAddLikes()!=null && !forum.getAddLikes().isEmpty()){
					holder.like_list.setVisibility(View.VISIBLE);
					// With more than five likers, five avatars are shown plus a "+N" label, where
					// N is the full count: 8 likers show five faces and "+8". Tapping the label
					// opens the complete list in ShowForumFriendActivity with type 1.
					if(forum.getAddLikes().size()>5){
						holder.like_more.setVisibility(View.VISIBLE);
						holder.like_more.setText("+" + forum.getAddLikes().size());
						holder.like_more.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent();
								intent.setClass(context, ShowForumFriendActivity.class);
								intent.putExtra("forum", f);
								intent.putExtra("title", f.getAddLikes().size() + "个点赞用户");
								intent.putExtra("type",1);
				    			context.startActivity(intent);
							}
						});
					}
					else{
						holder.like_more.setVisibility(View.GONE);
					}
					// All slots are hidden first, then the first min(count, 5) are shown, so a
					// recycled row never keeps avatars from a longer list.
					for(int i =0; i< holder.like_users.size(); i++){
						holder.like_users.get(i).setVisibility(View.GONE);
					}
					for(int i = 0; i< forum.getAddLikes().size(); i++ ){
						if(i < holder.like_users.size()){
							holder.like_users.get(i).setVisibility(View.VISIBLE);
							// Captured per slot so each avatar opens its own liker's profile.
							final Customer liker= forum.getAddLikes().get(i);
							holder.like_users.get(i).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									 Intent intent = new Intent();
									 intent.setClass(context, ShowFriendActivity.class);
									 intent.putExtra("friend", liker);
									 context.startActivity(intent);
								}
							});
							ImageLoader.getInstance().displayImage(forum.getAddLikes().get(i).getHeadImg(), holder.like_users.get(i),options);
						}
					}
				}
				else{
					holder.like_list.setVisibility(View.GONE);
				}
				
				// Rewarders use the same five-slot scheme as likers; each reward's Customer
				// supplies the avatar and the profile to open.
				if(forum.getRewards()!=null && !forum.getRewards().isEmpty()){
					holder.reward_list.setVisibility(View.VISIBLE);
					if(forum.getRewards().size()>5){
						holder.reward_more.setVisibility(View.VISIBLE);
						holder.reward_more.setText("+" + forum.getRewards().size());
						holder.reward_more.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent();
								intent.setClass(context, ShowForumRewardActivity.class);
								intent.putExtra("forum", f);
								intent.putExtra("title", f.getRewards().size() + "个打赏用户");
								intent.putExtra("type",1);
				    			context.startActivity(intent);
							}
						});
					}
					for(int i =0; i< holder.reward_users.size(); i++){
						holder.reward_users.get(i).setVisibility(View.GONE);
					}
					for(int i = 0; i< forum.getRewards().size(); i++ ){
						if(i < holder.reward_users.size()){
							holder.reward_users.get(i).setVisibility(View.VISIBLE);
							final Customer rewarder = forum.getRewards().get(i).getCustomer();
							holder.reward_users.get(i).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									 Intent intent = new Intent();
									 intent.setClass(context, ShowFriendActivity.class);
									 intent.putExtra("friend", rewarder);
									 context.startActivity(intent);
								}
							});
							ImageLoader.getInstance().displayImage(forum.getRewards().get(i).getCustomer().getHeadImg(), holder.reward_users.get(i),options);
						}
					}
				}
				else{
					holder.reward_list.setVisibility(View.GONE);
				}
			}
			else{
				// Reply rows show forum_data and the comment button, and they hide the liker
				// avatar strip.
				holder.forum_data.setVisibility(View.VISIBLE);
				holder.like_list.setVisibility(View.GONE);
				ReplyForum replyForum = (ReplyForum)mData.get(position).get("replyForum");
				final ReplyForum f = replyForum;
				customer = replyForum.getCustomer();
				replyCount = replyForum.getReplyCount();
				nickname = replyForum.getCustomer().getNickName();
				time = DateFormat.getTime(replyForum.getReplyTime());
				content = replyForum.getReplyContent();
				imgUrls.addAll(replyForum.getImgUrls());
				headImg = replyForum.getCustomer().getHeadImg();
				
				holder.ll_comment.setVisibility(View.VISIBLE);
				// For replies, whether the like count and flag are visible depends only on the
				// liker list being non-empty. The text is then chosen by the like flag, counting
				// the same way as for the post.
				if(replyForum.getAddLikes()!=null && !replyForum.getAddLikes().isEmpty()){
					holder.like_count.setVisibility(View.VISIBLE);
					holder.like_img_flag.setVisibility(View.VISIBLE);
				}
				else{
					holder.like_count.setVisibility(View.GONE);
					holder.like_img_flag.setVisibility(View.GONE);
				}
				
				if(replyForum.getLikeFlag() == FocusStatus.FOCUS.getStatus()){
					holder.like_img_flag.setVisibility(View.VISIBLE);
					holder.like_img_flag.setBackgroundResource(R.drawable.love_blue);
					holder.like_img_btn.setBackgroundResource(R.drawable.love_blue);
					holder.like_txt_btn.setTextColor(blueFont);
					if(replyForum.getAddLikes().size()>1){
						holder.like_count.setText("你和其他" + (replyForum.getAddLikes().size()-1) + "人点了赞");
					}
					else{
						holder.like_count.setText("你点了赞");
					}
				}
				else{
					holder.like_txt_btn.setTextColor(blackFont);
					holder.like_img_flag.setBackgroundResource(R.drawable.love_black);
					holder.like_img_btn.setBackgroundResource(R.drawable.love_black);
					if(replyForum.getAddLikes()!=null && !replyForum.getAddLikes().isEmpty()){
						holder.like_img_flag.setVisibility(View.VISIBLE);
						holder.like_count.setText("其他" + replyForum.getAddLikes().size() + "人点了赞");
					}
				}
				
				holder.ll_like.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Type 1 identifies a reply and is paired with its reply id.
						PlayApplication.getInstance().getPlayService().forumLike(1, f.getReplyForumId(), new ForumAddLikeListener(){
							@Override
							public void addLikeResult(ForumAddLikeResp forumAddLikeResp) {
								f.getAddLikes().clear();
								f.getAddLikes().addAll(forumAddLikeResp.getLikers());
								f.setLikeFlag(forumAddLikeResp.getStatus());
								mHander.post(new Runnable(){
									@Override
									public void run() {
										notifyDataSetChanged();
									}
								});
							}
							
						});
					}
				});
				
				// Reply rows show a reward count. Rewarded by the current user with 3 rewards
				// gives "3人已打赏", and with a single reward gives "你打赏了". Not rewarded with 2
				// rewards gives "2人已打赏", and an empty list hides the count.
				if(f.getRewardFlag() == FocusStatus.FOCUS.getStatus()){
					holder.reward_count.setVisibility(View.VISIBLE);
					holder.reward_txt_btn.setTextColor(blueFont);
					holder.reward_img_btn.setBackgroundResource(R.drawable.reward_blue);
					if(f.getRewards().size()>1){
						holder.reward_count.setText(f.getRewards().size() + "人已打赏");
					}
					else{
						holder.reward_count.setText("你打赏了");
					}
				}
				else{
					holder.reward_img_btn.setBackgroundResource(R.drawable.reward_black);
					holder.reward_txt_btn.setTextColor(blackFont);
					if(f.getRewards()!=null && !f.getRewards().isEmpty()){
						holder.reward_count.setVisibility(View.VISIBLE);
						holder.reward_count.setText(f.getRewards().size() + "人已打赏");
					}
					else{
						holder.reward_count.setVisibility(View.GONE);
					}
				}
				
				holder.ll_reward.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(f.getRewardFlag() == FocusStatus.FOCUS.getStatus()){
							mHander.post(new Runnable(){
								@Override
								public void run() {
									Toast t = Toast.makeText(context, "不能重复打赏", Toast.LENGTH_SHORT);
									t.setGravity(Gravity.TOP, 0, 80);
									t.show();
								}
							});
						}else{
							// Same flow as the post's reward dialog, but with type 1, the reply id
							// and the reply author's avatar.
							RewardDialog dialog = new RewardDialog(context, 1, f.getReplyForumId(), f.getCustomer().getHeadImg(), new ForumRewardListener(){
								@Override
								public void rewardResult(ForumRewardResp forumRewardResp) {
									if(forumRewardResp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
										f.getRewards().clear();
										f.getRewards().addAll(forumRewardResp.getRewards());
										f.setRewardFlag(forumRewardResp.getRewardFlag());
										mHander.post(new Runnable(){
											@Override
											public void run() {
												notifyDataSetChanged();
											}
										});
									}
								}
								
							});
							dialog.show();
						}
					}
				});
			}
			// Shared by both kinds of row: the comment count appears only for a positive reply
			// count, so 4 gives "4条评论".
			if(replyCount>0){
				holder.comment_count.setVisibility(View.VISIBLE);
				holder.comment_count.setText(replyCount + "条评论");
			}else{
				holder.comment_count.setVisibility(View.GONE);
			}
		
			// Final copy for the avatar click listener.
			final Customer c = customer;
			// With a non-empty avatar URL, the image loads and a tap opens the author's profile.
			// Otherwise any pending load into this recycled ImageView is cancelled so an earlier
			// row's avatar cannot arrive late, and the image and listener are cleared.
			if(headImg!=null && !headImg.equals("")){
				 ImageLoader.getInstance().displayImage(headImg, holder.profile_head_img, options);
				 holder.profile_head_img.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							if(c != null){
								Intent intent = new Intent();
								intent.setClass(context, ShowFriendActivity.class);
								intent.putExtra("friend", c);
								context.startActivity(intent);
							}
						}
					});
			}
			else{
				ImageLoader.getInstance().cancelDisplayTask(holder.profile_head_img);
				holder.profile_head_img.setImageDrawable(null);
				holder.profile_head_img.setOnClickListener(null);
			}
			holder.sender_nickname.setText(nickname);
			
			
			holder.send_time.setText(time);
			holder.send_content.setText(content);
			
			// Each count from one to five has its own container. Exactly one container is made
			// visible and the others hidden, and each picture opens ImagePagerActivity at its own
			// index. An empty list hides all five containers.
			if(imgUrls!=null && !imgUrls.isEmpty()){
				if(imgUrls.size()==1){
					holder.one_img.setVisibility(View.VISIBLE);
					holder.two_img.setVisibility(View.GONE);
					holder.three_img.setVisibility(View.GONE);
					holder.four_img.setVisibility(View.GONE);
					holder.five_img.setVisibility(View.GONE);
					setImgOnclick(holder.one_img_one, 0, imgUrls);
					ImageLoader.getInstance().displayImage(imgUrls.get(0), holder.one_img_one,options);
	
				}
				else if(imgUrls.size()==2){
					holder.one_img.setVisibility(View.GONE);
					holder.two_img.setVisibility(View.VISIBLE);
					holder.three_img.setVisibility(View.GONE);
					holder.four_img.setVisibility(View.GONE);
					holder.five_img.setVisibility(View.GONE);
					
					
					setImgOnclick(holder.two_img_one, 0, imgUrls);
					setImgOnclick(holder.two_img_two, 1, imgUrls);
					
					ImageLoader.getInstance().displayImage(imgUrls.get(0), holder.two_img_one,options);
					ImageLoader.getInstance().displayImage(imgUrls.get(1), holder.two_img_two,options);
				}
				else if(imgUrls.size()==3){
					holder.one_img.setVisibility(View.GONE);
					holder.two_img.setVisibility(View.GONE);
					holder.three_img.setVisibility(View.VISIBLE);
					holder.four_img.setVisibility(View.GONE);
					holder.five_img.setVisibility(View.GONE);
					
					
					setImgOnclick(holder.three_img_one, 0, imgUrls);
					setImgOnclick(holder.three_img_two, 1, imgUrls);
					setImgOnclick(holder.three_img_three, 2, imgUrls);
					
					ImageLoader.getInstance().displayImage(imgUrls.get(0), holder.three_img_one,options);
					ImageLoader.getInstance().displayImage(imgUrls.get(1), holder.three_img_two,options);
					ImageLoader.getInstance().displayImage(imgUrls.get(2), holder.three_img_three,options);
				}
				else if(imgUrls.size()==4){
					holder.one_img.setVisibility(View.GONE);
					holder.two_img.setVisibility(View.GONE);
					holder.three_img.setVisibility(View.GONE);
					holder.four_img.setVisibility(View.VISIBLE);
					holder.five_img.setVisibility(View.GONE);
					
					setImgOnclick(holder.four_img_one, 0, imgUrls);
					setImgOnclick(holder.four_img_two, 1, imgUrls);
					setImgOnclick(holder.four_img_three, 2, imgUrls);
					setImgOnclick(holder.four_img_four, 3, imgUrls);
					
					ImageLoader.getInstance().displayImage(imgUrls.get(0), holder.four_img_one,options);
					ImageLoader.getInstance().displayImage(imgUrls.get(1), holder.four_img_two,options);
					ImageLoader.getInstance().displayImage(imgUrls.get(2), holder.four_img_three,options);
					ImageLoader.getInstance().displayImage(imgUrls.get(3), holder.four_img_four,options);
				}
				else if(imgUrls.size()==5){
					holder.one_img.setVisibility(View.GONE);
					holder.two_img.setVisibility(View.GONE);
					holder.three_img.setVisibility(View.GONE);
					holder.four_img.setVisibility(View.GONE);
					holder.five_img.setVisibility(View.VISIBLE);
					
					setImgOnclick(holder.five_img_one, 0, imgUrls);
					setImgOnclick(holder.five_img_two, 1, imgUrls);
					setImgOnclick(holder.five_img_three, 2, imgUrls);
					setImgOnclick(holder.five_img_four, 3, imgUrls);
					setImgOnclick(holder.five_img_five, 4, imgUrls);
					
					ImageLoader.getInstance().displayImage(imgUrls.get(0), holder.five_img_one,options);
					ImageLoader.getInstance().displayImage(imgUrls.get(1), holder.five_img_two,options);
					ImageLoader.getInstance().displayImage(imgUrls.get(2), holder.five_img_three,options);
					ImageLoader.getInstance().displayImage(imgUrls.get(3), holder.five_img_four,options);
					ImageLoader.getInstance().displayImage(imgUrls.get(4), holder.five_img_five,options);
				}
			}
			else{
				holder.one_img.setVisibility(View.GONE);
				holder.two_img.setVisibility(View.GONE);
				holder.three_img.setVisibility(View.GONE);
				holder.four_img.setVisibility(View.GONE);
				holder.five_img.setVisibility(View.GONE);
			}
			// A badge is shown only for the post, and only when its red-envelope order id is not
			// blank. COMMON and STEAL share one badge image, and GUESS has its own.
			if(null!= forum && !StringUtils.isBlank(forum.getRedOrderId())){
				final Forum ff = forum;
				ImageView show_red_img = holder.red_img_one;
				if(ff.getRedType() == RedType.COMMON.type){
					show_red_img.setImageResource(R.drawable.red_c_l);
				}else if (ff.getRedType() == RedType.GUESS.type){
					show_red_img.setImageResource(R.drawable.red_g_l);
				}else if (ff.getRedType() == RedType.STEAL.type){
					show_red_img.setImageResource(R.drawable.red_c_l);
				}
				holder.red_img.setVisibility(View.VISIBLE);
				holder.red_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// COMMON opens the envelope detail screen with orderId, and with redType
						// converted to a String. GUESS shows a GuessDialog marked not cancelable.
						// STEAL opens RedPointMapActivity with the envelope's coordinates and the
						// author's id, and puts redType there without converting it to a String.
						if(ff.getRedType() == RedType.COMMON.type){
							Intent i = new Intent(context, FetchRedEnvelopeDetailActivity.class);
							i.putExtra("orderId", ff.getRedOrderId());
							i.putExtra("redType", ff.getRedType() + "");
							context.startActivity(i);
						}else if (ff.getRedType() == RedType.GUESS.type){
							 //弹框
							 GuessDialog guessDialog = new GuessDialog(context, ff.getCustomer().getNickName(), ff.getCustomer().getHeadImg(), ff.getAmount(), ff.getToken(),ff.getRedOrderId());
							 guessDialog.setCancelable(false);
							 guessDialog.show();
						}else if (ff.getRedType() == RedType.STEAL.type){
							String lat = ff.getRedLat();
							String lng = ff.getRedLng();
							// getId() must be non-null here, because toString is called on it
							// directly.
							String userId = ff.getCustomer().getId().toString();
							Intent i = new Intent(context, RedPointMapActivity.class);
							i.putExtra("orderId", ff.getRedOrderId());
							i.putExtra("redType", ff.getRedType());
							i.putExtra("lat", lat);
							i.putExtra("lng", lng);
							i.putExtra("userId", userId);
							context.startActivity(i);
						}
					}
				});
			}
			
			return convertView;
		}
		
	}
	/**
	 * Holds the views of one inflated row so getView can rebind it without repeated findViewById
	 * calls. Each numbered container, from one_img to five_img, holds as many ImageViews as its
	 * name says. like_users and reward_users list the five avatar slots in display order.
	 */
	public final class ViewHolder{
		public TextView sender_nickname;
		public TextView send_time;
		public TextView send_content;
		public TextView like_more;
		public TextView reward_more;
		public TextView like_count;
		public TextView comment_count;
		public TextView reward_count;
		public TextView like_txt_btn;
		public TextView reward_txt_btn;
		public ImageView profile_head_img;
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
		
		public RelativeLayout like_list;
		public ImageView like_img_1;
		public ImageView like_img_2;
		public ImageView like_img_3;
		public ImageView like_img_4;
		public ImageView like_img_5;
		
		public RelativeLayout reward_list;
		public ImageView reward_img_1;
		public ImageView reward_img_2;
		public ImageView reward_img_3;
		public ImageView reward_img_4;
		public ImageView reward_img_5;
		
		public ImageView reward_img_btn;
		public ImageView like_img_btn;
		public ImageView like_img_flag;
		
		public RelativeLayout forum_data;
		
		public LinearLayout red_img;
		public ImageView red_img_one;
		
		public LinearLayout ll_reward;
		public LinearLayout ll_like;
		public LinearLayout ll_comment;
		
		public List<ImageView> like_users = new ArrayList<ImageView>();
		public List<ImageView> reward_users = new ArrayList<ImageView>();
		/**
		 * Set from tag plus the row position when the view is first inflated, and not updated when
		 * the view is reused.
		 */
		public int serial;
	}
	
	/**
	 * Multiplies by the screen density and truncates toward zero: 10 dp at density 1.5 gives 15,
	 * and 3 dp at 1.5 gives 4 (4.5 truncated).
	 */
	public int convertDpToPixel(int dp) {  
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();  
		return (int) (dp * displayMetrics.density);
	}
	
	/**
	 * Makes a tap on one grid picture open the viewer over the whole URL list, starting at the
	 * given index. The list is converted to an array only when the tap happens.
	 */
	public void setImgOnclick(ImageView imageView, final int position, final List<String> urls){
		imageView.setOnClickListener(new View.OnClickListener() {
			 @Override
             public void onClick(View arg0) {
                 imageBrower(position,urls.toArray(new String[0]));
             }
      });
	}
	
	/**
	 * Starts ImagePagerActivity with the URL array under "image_urls" and the starting index under
	 * "image_index".
	 */
	private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
