/*
 * Binds a feed of forum posts to list rows. Each data item is a map whose "forum" key holds a
 * Forum and whose "img" key holds the avatar URL. getView fills a recycled ViewHolder with like
 * and reward state, counts, text, a grid of one to five pictures and an optional red envelope
 * badge. Click handlers call the play service or open dialogs and activities. Service and dialog
 * callbacks change the Forum object in place and post notifyDataSetChanged through the shared
 * handler, so the next bind shows the new state.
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.media.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.guess.protocol.entity.ForumAddLikeResp;
import com.welvivel.guess.protocol.entity.ForumRewardResp;
import com.welvivel.guess.protocol.entity.vo.Forum;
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
import com.welvivel.play.ShowFriendActivity;
import com.welvivel.play.view.GuessDialog;
import com.welvivel.play.view.RewardDialog;

import java.util.List;
import java.util.Map;

public class ForumAdapater extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private int list_item;
	boolean hiddenArrow;
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that creates the
	 * adapter, and callbacks post their UI work there whatever thread they arrive on.
	 */
	Handler mHander = new Handler();
	/**
	 * Resolved once in the constructor from R.color.blue and R.color.black; blue marks an action
	 * the user has already taken, black one not yet taken.
	 */
	ColorStateList blueFont = null;
	ColorStateList blackFont = null;
	Activity context;
	private String tag;
	public ForumAdapater(Activity context, List<Map<String, Object>> data,
			int list_item, boolean hiddenArrow,String tag) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.list_item = list_item;
		this.hiddenArrow = hiddenArrow;
		this.context = context;
		this.tag = tag;
		blueFont = context.getResources().getColorStateList(R.color.blue);
		blackFont = context.getResources().getColorStateList(R.color.black);
	}

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		// Returns the position itself as the id, while getItem returns null, so items are reached
		// through mData rather than through getItem.
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(list_item, null);
			
			holder.red_img = (LinearLayout)convertView.findViewById(R.id.red_img);
			holder.red_img_one = (ImageView)convertView.findViewById(R.id.red_img_one);
			// The badge and the three count views start hidden on inflation; each bind then shows
			// only those its Forum calls for.
			holder.red_img.setVisibility(View.GONE);
			
			holder.profile_head_img = (ImageView) convertView
					.findViewById(R.id.profile_head_img);
			holder.sender_nickname = (TextView) convertView
					.findViewById(R.id.sender_nickname);
			holder.send_time = (TextView) convertView
					.findViewById(R.id.send_time);
			holder.send_content = (TextView) convertView
					.findViewById(R.id.send_content);
			holder.comment_count = (TextView) convertView
					.findViewById(R.id.comment_count);
			holder.reward_count = (TextView) convertView
					.findViewById(R.id.reward_count);
			holder.like_count = (TextView) convertView
					.findViewById(R.id.like_count);
			holder.comment_count.setVisibility(View.GONE);
			holder.reward_count.setVisibility(View.GONE);
			holder.like_count.setVisibility(View.GONE);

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

			holder.ll_comment = (LinearLayout) convertView
					.findViewById(R.id.ll_comment);
			holder.ll_like = (LinearLayout) convertView
					.findViewById(R.id.ll_like);
			holder.ll_reward = (LinearLayout) convertView
					.findViewById(R.id.ll_reward); 
			holder.like_img_flag = (ImageView) convertView.findViewById(R.id.like_img_flag);
			
			holder.like_img_btn = (ImageView) convertView.findViewById(R.id.like_img_btn);
			holder.like_txt_btn = (TextView) convertView.findViewById(R.id.like_txt_btn);
			holder.reward_txt_btn = (TextView) convertView.findViewById(R.id.reward_txt_btn);
			holder.reward_img_btn = (ImageView) convertView.findViewById(R.id.reward_img_btn);
			 
			// Computed only when a row is first inflated, from tag and the position at that
			// moment; a recycled holder keeps the serial of its first position.
			holder.serial = (tag + position).hashCode();
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map<String, Object> m = mData.get(position);
		final Forum f = (Forum) m.get("forum");
		
		// The like count and flag icon show only when the like list is non-empty; the branch below
		// can show the flag again for the user's own like.
		if(f.getAddLikes() != null && !f.getAddLikes().isEmpty()){
			holder.like_count.setVisibility(View.VISIBLE);
			holder.like_img_flag.setVisibility(View.VISIBLE);
		}else{
			holder.like_count.setVisibility(View.GONE);
			holder.like_img_flag.setVisibility(View.GONE);
		}
		
		// Cleared on every bind so a recycled row does not keep another post's red envelope badge;
		// it is shown again below only when the red order id is non-blank.
		holder.red_img.setVisibility(View.GONE);
		// This branch reads getAddLikes().size() with no null check, so it relies on the like list
		// being set whenever likeFlag equals the FOCUS status. With 3 likers the count text uses 3
		// - 1 = 2 as the number of others.
		if(f.getLikeFlag() == FocusStatus.FOCUS.getStatus()){
			holder.like_img_flag.setVisibility(View.VISIBLE);
			holder.like_img_flag.setBackgroundResource(R.drawable.love_blue);
			holder.like_img_btn.setBackgroundResource(R.drawable.love_blue);
			holder.like_txt_btn.setTextColor(blueFont);
			
			if(f.getAddLikes().size() > 1){
				holder.like_count.setText("你和其他"+(f.getAddLikes().size() - 1)+"人点了赞");
			}else{
				holder.like_count.setText("你点了赞");
			}
		}else{
			holder.like_txt_btn.setTextColor(blackFont);
			holder.like_img_flag.setBackgroundResource(R.drawable.love_black);
			holder.like_img_btn.setBackgroundResource(R.drawable.love_black);
			if(f.getAddLikes() != null && !f.getAddLikes().isEmpty()){
				holder.like_img_flag.setVisibility(View.VISIBLE);
				holder.like_count.setText("其他"+f.getAddLikes().size()+"人点了赞");
			}
		}

		// When the user has already rewarded, a list size above 1 shows the total count, and a
		// size of 1 or less shows a fixed text. Otherwise a non-empty list shows its size and an
		// empty or null list hides the count.
		if(f.getRewardFlag() == FocusStatus.FOCUS.getStatus()){
			holder.reward_count.setVisibility(View.VISIBLE);
			holder.reward_txt_btn.setTextColor(blueFont);
			holder.reward_img_btn.setBackgroundResource(R.drawable.reward_blue);
			if(f.getRewards().size() > 1){
				holder.reward_count.setText(f.getRewards().size()+"人已打赏");
			}else{
				holder.reward_count.setText("你打赏了");
			}
		}else{
			holder.reward_img_btn.setBackgroundResource(R.drawable.reward_black);
			holder.reward_txt_btn.setTextColor(blackFont);
			if(f.getRewards() != null && !f.getRewards().isEmpty()){
				holder.reward_count.setVisibility(View.VISIBLE);
				holder.reward_count.setText(f.getRewards().size()+"人已打赏");
			}else{
				holder.reward_count.setVisibility(View.GONE);
			}
		}
		
		// The leading 0 argument is passed through to forumLike unchanged. The callback replaces
		// the liker list in place and takes the status returned by the service, so a repeated tap
		// follows whatever state the server reports.
		holder.ll_like.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				PlayApplication.getInstance().getPlayService().forumLike(0, f.getForumId(), new ForumAddLikeListener(){
					@Override
					public void addLikeResult(final ForumAddLikeResp forumAddLikeResp) {
						if (f.getAddLikes() == null) {
							f.setAddLikes(forumAddLikeResp.getLikers());
						} else {
							// clear and addAll keep the same list object inside the Forum; only a
							// null list is replaced by the response's list.
							f.getAddLikes().clear();
							f.getAddLikes().addAll(forumAddLikeResp.getLikers());
						}
						f.setLikeFlag(forumAddLikeResp.getStatus());
						// The refresh is posted to the handler because the service callback may
						// run off the thread that owns the list view.
						mHander.post(new Runnable(){
							public void run() {
								notifyDataSetChanged();
							}
						});
					}
				});
			}
		});
		
		holder.ll_reward.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				// A post already rewarded by this user only gets a toast near the top of the
				// screen; no dialog opens.
				if(f.getRewardFlag() == FocusStatus.FOCUS.getStatus()){
					mHander.post(new Runnable(){
						public void run() {
							Toast t = Toast.makeText(context, "不能重复打赏", Toast.LENGTH_SHORT);
							t.setGravity(Gravity.TOP, 0, 80);
							t.show();
						}
					});
				}else{
					RewardDialog dialog = new RewardDialog(context, 0,f.getForumId(),f.getCustomer().getHeadImg(), new ForumRewardListener(){
						@Override
						public void rewardResult(final ForumRewardResp forumRewardResp) {
							// The rewards list and flag change only when the response error code
							// equals the SUCCESS code, so any other code leaves the row as it was.
							if(forumRewardResp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
								if (f.getRewards() == null) {
									f.setRewards(forumRewardResp.getRewards());
								} else {
									f.getRewards().clear();
									f.getRewards().addAll(forumRewardResp.getRewards());
								}
								f.setRewardFlag(forumRewardResp.getRewardFlag());
								mHander.post(new Runnable(){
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
		
		// A reply count of 0 or less hides the comment count; for 4 it shows the number 4 followed
		// by a fixed suffix.
		if(f.getReplyCount() > 0){
			holder.comment_count.setVisibility(View.VISIBLE);
			holder.comment_count.setText(f.getReplyCount()+"条评论");
		}else{
			holder.comment_count.setVisibility(View.GONE);
		}

		// With a null or empty URL the avatar view is cleared, with no image load and no click
		// listener.
		String img = (String) m.get("img");
		if (img == null || img.equals("")) {
			ImageLoader.getInstance().cancelDisplayTask(holder.profile_head_img);
			holder.profile_head_img.setImageDrawable(null);
			holder.profile_head_img.setOnClickListener(null);
		} else {
			if (img != null && !img.equals(""))
				ImageLoader.getInstance().displayImage(img,
						holder.profile_head_img, options);
			// The avatar opens the poster's profile page, and only when the Forum has a customer.
			holder.profile_head_img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (f.getCustomer() != null) {
						Intent intent = new Intent();
						intent.setClass(context, ShowFriendActivity.class);
						intent.putExtra("friend", f.getCustomer());
						context.startActivity(intent);
					}
				}
			});
		}

		// Unlike the avatar click, these lines read getCustomer() with no null check, so every
		// bound Forum needs a customer.
		holder.sender_nickname.setText(f.getCustomer().getNickName());
		holder.send_time.setText(f.getCreateTime());
		holder.send_content.setText(f.getInfo());

		// Exactly one of the five grid containers is shown, chosen by the URL count, and each
		// picture gets a click handler with its index. A null or empty list hides all five; more
		// than five matches no branch, so the visibility left from the recycled row stays.
		final List<String> images = f.getImgUrls();
		if (images == null || images.isEmpty()) {

			holder.one_img.setVisibility(View.GONE);
			holder.two_img.setVisibility(View.GONE);
			holder.three_img.setVisibility(View.GONE);
			holder.four_img.setVisibility(View.GONE);
			holder.five_img.setVisibility(View.GONE);

		} else {

			if (images.size() == 1) {

				holder.one_img.setVisibility(View.VISIBLE);
				holder.two_img.setVisibility(View.GONE);
				holder.three_img.setVisibility(View.GONE);
				holder.four_img.setVisibility(View.GONE);
				holder.five_img.setVisibility(View.GONE);

				// The click handler is set before the load starts and keeps the same list, so a
				// tap opens the pager on that picture's index.
				this.setImgOnclick(holder.one_img_one, 0, images);
				ImageLoader.getInstance().displayImage(images.get(0),
						holder.one_img_one, options);

			} else if (images.size() == 2) {

				holder.one_img.setVisibility(View.GONE);
				holder.two_img.setVisibility(View.VISIBLE);
				holder.three_img.setVisibility(View.GONE);
				holder.four_img.setVisibility(View.GONE);
				holder.five_img.setVisibility(View.GONE);

				this.setImgOnclick(holder.two_img_one, 0, images);
				this.setImgOnclick(holder.two_img_two, 1, images);

				ImageLoader.getInstance().displayImage(images.get(0),
						holder.two_img_one, options);
				ImageLoader.getInstance().displayImage(images.get(1),
						holder.two_img_two, options);

			} else if (images.size() == 3) {

				holder.one_img.setVisibility(View.GONE);
				holder.two_img.setVisibility(View.GONE);
				holder.three_img.setVisibility(View.VISIBLE);
				holder.four_img.setVisibility(View.GONE);
				holder.five_img.setVisibility(View.GONE);

				this.setImgOnclick(holder.three_img_one, 0, images);
				this.setImgOnclick(holder.three_img_two, 1, images);
				this.setImgOnclick(holder.three_img_three, 2, images);

				ImageLoader.getInstance().displayImage(images.get(0),
						holder.three_img_one, options);
				ImageLoader.getInstance().displayImage(images.get(1),
						holder.three_img_two, options);
				ImageLoader.getInstance().displayImage(images.get(2),
						holder.three_img_three, options);

			} else if (images.size() == 4) {
				
				holder.one_img.setVisibility(View.GONE);
				holder.two_img.setVisibility(View.GONE);
				holder.three_img.setVisibility(View.GONE);
				holder.four_img.setVisibility(View.VISIBLE);
				holder.five_img.setVisibility(View.GONE);

				this.setImgOnclick(holder.four_img_one, 0, images);
				this.setImgOnclick(holder.four_img_two, 1, images);
				this.setImgOnclick(holder.four_img_three, 2, images);
				this.setImgOnclick(holder.four_img_four, 3, images);

				ImageLoader.getInstance().displayImage(images.get(0),
						holder.four_img_one, options);
				ImageLoader.getInstance().displayImage(images.get(1),
						holder.four_img_two, options);
				ImageLoader.getInstance().displayImage(images.get(2),
						holder.four_img_three, options);
				ImageLoader.getInstance().displayImage(images.get(3),
						holder.four_img_four, options);

			} else if (images.size() == 5) {
				
				holder.one_img.setVisibility(View.GONE);
				holder.two_img.setVisibility(View.GONE);
				holder.three_img.setVisibility(View.GONE);
				holder.four_img.setVisibility(View.GONE);
				holder.five_img.setVisibility(View.VISIBLE);

				this.setImgOnclick(holder.five_img_one, 0, images);
				this.setImgOnclick(holder.five_img_two, 1, images);
				this.setImgOnclick(holder.five_img_three, 2, images);
				this.setImgOnclick(holder.five_img_four, 3, images);
				this.setImgOnclick(holder.five_img_five, 4, images);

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
		}
		// COMMON and STEAL use the same badge drawable and GUESS has its own; a red type that
		// matches none of the three keeps whatever image the recycled view had.
		if(!StringUtils.isBlank(f.getRedOrderId())){
            final ImageView show_red_img = holder.red_img_one;
			if(f.getRedType()==RedType.COMMON.type){
				show_red_img.setImageResource(R.drawable.red_c_l);
			}else if(f.getRedType()==RedType.GUESS.type){

				show_red_img.setImageResource(R.drawable.red_g_l);

			}else if(f.getRedType()==RedType.STEAL.type){

				show_red_img.setImageResource(R.drawable.red_c_l);
			}
			holder.red_img.setVisibility(View.VISIBLE);
			// The click is dispatched on the red type again at click time, using the Forum's
			// fields as they are then.
			holder.red_img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					if(f.getRedType()==RedType.COMMON.type){
						Intent i = new Intent(context,FetchRedEnvelopeDetailActivity.class);
						i.putExtra("orderId", f.getRedOrderId());
						// COMMON passes redType as a String extra, while the STEAL branch below
						// passes it as an int, so each receiving activity has to read it with the
						// matching type.
						i.putExtra("redType", f.getRedType()+"");
						context.startActivity(i);
					}else if(f.getRedType()==RedType.GUESS.type){
						GuessDialog guessDialog = new GuessDialog(context,
								f.getCustomer().getNickName(),
								f.getCustomer().getHeadImg(), f.getAmount(),
								f.getToken(), f.getRedOrderId());
						// The guess dialog is non-cancelable, so the back key does not dismiss it.
						guessDialog.setCancelable(false);
						guessDialog.show();
					}else if(f.getRedType()==RedType.STEAL.type){
						
						String lat = f.getRedLat();
						String lng = f.getRedLng();
						// The poster's id is turned into a String here, so the map activity gets
						// orderId, lat, lng and userId all as String extras.
						String userId = f.getCustomer().getId().toString();
						
						Intent i = new Intent(context,RedPointMapActivity.class);
						i.putExtra("orderId", f.getRedOrderId());
						i.putExtra("redType", f.getRedType());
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
	
	/**
	 * Multiplies by the screen density and truncates toward zero: 8 dp at density 2.0 gives 16 px,
	 * and 3 dp at density 1.5 gives 4.5, stored as 4.
	 */
	public int convertDpToPixel(int dp) {
		DisplayMetrics displayMetrics = context.getResources()
		.getDisplayMetrics();
		int px = (int) (dp * (displayMetrics.density));
		return px;
	}

	public void setImgOnclick(ImageView imageView, final int position,
			final List<String> urls) {
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The URL array is built when the image is clicked, so it holds the list's
				// contents at that moment, not at bind time.
				imageBrower(position, urls.toArray(new String[0]));
			}
		});
	}

	/**
	 * Opens the image pager with the full URL array and the index to show first, so the user can
	 * swipe through the post's other pictures.
	 */
	private void imageBrower(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// 图片的url
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	public final class ViewHolder {
		/**
		 * Set only on inflation from tag and position; nothing else in this class reads it.
		 */
		public int serial;
		public ImageView profile_head_img;
		public TextView sender_nickname;
		public TextView send_time;
		public TextView send_content;
		public TextView comment_count;
		public TextView reward_count;
		public TextView like_count;
		/**
		 * The five LinearLayouts are alternative grids for one to five pictures, and each bind
		 * makes at most one of them visible.
		 */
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
		public LinearLayout ll_comment;
		public LinearLayout ll_like;
		public LinearLayout ll_reward;
		public ImageView like_img_flag;
		public ImageView like_img_btn;
		public TextView like_txt_btn;
		public ImageView reward_img_btn;
		public TextView reward_txt_btn;
		
		/**
		 * The red envelope badge container; it is hidden on each bind and shown only for posts
		 * with a non-blank red order id.
		 */
		public LinearLayout red_img;
		public ImageView red_img_one;
	}
}
