/*
 * Shows a profile screen for another user passed in the launching Intent as a serialized Customer.
 * It fills the views from that object first, then fires a friend-info request and a wallet query,
 * and refines the screen when their listener callbacks arrive. Both callbacks post their work
 * through one Handler so that view updates and the shared fields addFriend, totalAmount, add, lat
 * and lng are written on the UI thread. The click handlers read those fields later to pick between
 * adding a contact, opening a chat, sending a QQ friend request, or starting the deposit,
 * withdrawal, sent-envelope and location-envelope screens.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvivel.guess.protocol.entity.GetFriendInfoResp;
import com.welvivel.guess.protocol.entity.QueryWalletResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.Friend;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.GetFriendInfoListener;
import com.welvivel.guess.protocol.service.QueryWalletListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.fragment.RewardFragment;
import com.welvivel.play.util.SystemBarTintManager;
import com.tencent.tauth.Tencent;

import java.util.List;

public class ShowFriendActivity extends Activity implements GetFriendInfoListener,QueryWalletListener {
    private TextView user_account;
    private TextView profile_nickname,profile_sign,friend_info_phone_model_value,friend_info_shake_value,friend_info_total_amount_value,friend_info_deposit_value,friend_info_withdraw_value,friend_info_send_value;
    private ImageView profile_head_img,profile_level;
    private Button btn_add_friend,btn_add_ww_friend;
	private RelativeLayout rl_friend_info_deposit_amount,rl_friend_info_withdraw_amount,rl_friend_info_send_amount,rl_send_near_red;


    /**
     * Created during activity construction, so it is bound to the UI thread's looper; callbacks
     * post here before touching views or the fields below.
     */
    private Handler mHandler = new Handler();
	/**
	 * Rule index from the friend-info response; stays 0 until that response arrives, and selects
	 * both the message in R.array.add_friend_type and the threshold checked in the QQ button
	 * handler.
	 */
	private int addFriend = 0;
    /**
     * Current user's wallet total from queryWalletResult; stays 0 if that query fails or has not
     * returned, so every threshold check in the QQ button blocks until then.
     */
    private long totalAmount = 0;
    /**
     * Read from OpenIM.mIMKit when the activity object is constructed, so that kit must already be
     * set up before this screen is launched.
     */
    final IYWContactService contactService = OpenIM.mIMKit.getContactService();;
    /**
     * True while the friend is not found in the cached contact list; decides whether the contact
     * button sends an add request or opens a chat.
     */
    boolean add = true;
	private PlayApplication app;

    /**
     * Turns on a translucent status bar on API 19 and above, then tints the status bar red; called
     * before setContentView in onCreate.
     */
    public void test()
    {	
   	 if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red);
   }
   /**
    * Sets or clears FLAG_TRANSLUCENT_STATUS on the window's current attributes without disturbing
    * the other flag bits.
    */
   @TargetApi(19)
   private void setTranslucentStatus(boolean on) {
       Window win = getWindow();
       WindowManager.LayoutParams winParams = win.getAttributes();
       final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
       if (on) {
           winParams.flags |= bits;
       } else {
           winParams.flags &= ~bits;
       }
       win.setAttributes(winParams);
   }
    Customer friend;
    /**
     * Order matters: friend must be read before init uses it, and the layout must be set before
     * findView looks up views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        test();
        friend = (Customer)getIntent().getSerializableExtra("friend");
        setContentView(R.layout.activity_show_friend);
		app = (PlayApplication) this.getApplication();
        findView();
        init();
    }

    public void findView()
    {
        user_account = (TextView)findViewById(R.id.user_account);
        profile_nickname = (TextView)findViewById(R.id.profile_nickname);
        profile_sign = (TextView)findViewById(R.id.profile_sign);
        friend_info_phone_model_value = (TextView)findViewById(R.id.friend_info_phone_model_value);
        friend_info_shake_value = (TextView)findViewById(R.id.friend_info_shake_value);
        friend_info_total_amount_value = (TextView)findViewById(R.id.friend_info_total_amount_value);
        friend_info_deposit_value = (TextView)findViewById(R.id.friend_info_deposit_value);
        friend_info_withdraw_value = (TextView)findViewById(R.id.friend_info_withdraw_value);
        friend_info_send_value = (TextView)findViewById(R.id.friend_info_send_value);
        profile_head_img = (ImageView)findViewById(R.id.profile_head_img);
        profile_level = (ImageView)findViewById(R.id.profile_level);
        btn_add_friend = (Button)findViewById(R.id.btn_add_friend);
        btn_add_ww_friend = (Button)findViewById(R.id.btn_add_ww_friend);
		rl_friend_info_deposit_amount = (RelativeLayout)findViewById(R.id.rl_friend_info_deposit_amount);
		rl_friend_info_withdraw_amount = (RelativeLayout)findViewById(R.id.rl_friend_info_withdraw_amount);
		rl_friend_info_send_amount = (RelativeLayout)findViewById(R.id.rl_friend_info_send_amount);
		rl_send_near_red = (RelativeLayout)findViewById(R.id.rl_send_near_red);
    }

    /**
     * Shows the fields already carried by the Intent, then starts two asynchronous requests whose
     * results arrive in getFriendInfo and queryWalletResult in no fixed order, and wires every
     * click handler.
     */
    public void init()
    {
        user_account.setText(""+friend.getId());
        String img = friend.getHeadImg();
        // A null or empty image URL leaves the layout's default image in place; otherwise the
        // loader shows a placeholder while loading and on failure, caches in memory and on disk,
        // and rounds the corners with radius 50.
        if(img!=null && !img.equals(""))
		{		
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.biz_account_login_way_qq).showImageOnFail(R.drawable.biz_account_login_way_qq).
			cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(50)).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(img, profile_head_img,options);
		}
        profile_nickname.setText(friend.getNickName()+" "+friend.getGender()+" "+friend.getProvince()+" "+friend.getCity()+" "+friend.getId());
        friend_info_phone_model_value.setText(friend.getPhoneMode()+" "+friend.getPhoneOsVer());
        profile_sign.setText("签名："+friend.getSignInfo());
		// Text set above is provisional; getFriendInfo overwrites nickname, phone model and
		// signature from the server's Friend record.
		app.getPlayService().getFriendInfo(friend.getImei(), this);
		app.getPlayService().queryWallet(this);
        // One callback shared by every add-contact click; the SDK may call it off the UI thread,
        // so toasts are posted through mHandler.
        final IWxCallback callback=new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                System.out.println("请求已发送");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ShowFriendActivity.this, "请求已发送", Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onProgress(int progress) {
            }
            @Override
            public void onError(final int code, final String info) {
                System.out.println("添加失败，失败原因:"+info);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ShowFriendActivity.this, "添加失败，失败原因:"+info+code, Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
        btn_add_ww_friend.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // When add is true this sends a contact request; after getFriendInfo finds the
                // friend in the contact cache it opens the chat screen instead, and a null chat
                // Intent does nothing.
                if(add)
                contactService.addContact(friend.getId().toString(), "YOUR_OPENIM_APP_KEY", "", "", callback);
                else{
                    Intent intent = OpenIM.mIMKit.getChattingActivityIntent(friend.getId().toString(), "YOUR_OPENIM_APP_KEY");
                    if (intent != null) 
                    {
                        ShowFriendActivity.this.startActivity(intent);
                    }
                }
            }

        });
        // Gate by addFriend: 1 always blocks, while 2, 3 and 4 block when totalAmount is below
        // 5000, 10000 or 15000. For example with addFriend 3, a total of 9999 shows the rule
        // message and returns, while 10000 goes on to the friend request; 0 or any other value
        // skips the gate.
        btn_add_friend.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
				// The message is looked up before the branch, so addFriend must be a valid index
				// into this array even when the request goes ahead.
				String[] items = getResources().getStringArray(R.array.add_friend_type);
				String msg = items[addFriend];
				if(addFriend==1)
				{
					Toast t = Toast.makeText(ShowFriendActivity.this, msg, Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0, 100);
					t.show();
					return;
				}else if(addFriend==2)
				{
					if(totalAmount<50*100)
					{
						Toast t = Toast.makeText(ShowFriendActivity.this, msg, Toast.LENGTH_LONG);
						t.setGravity(Gravity.TOP, 0, 100);
						t.show();
						return;
					}
				}
				else if(addFriend==3)
				{
					if(totalAmount<100*100)
					{
						Toast t = Toast.makeText(ShowFriendActivity.this, msg, Toast.LENGTH_LONG);
						t.setGravity(Gravity.TOP, 0, 100);
						t.show();
						return;
					}
				}
				else if(addFriend==4)
				{
					if(totalAmount<150*100)
					{
						Toast t = Toast.makeText(ShowFriendActivity.this, msg, Toast.LENGTH_LONG);
						t.setGravity(Gravity.TOP, 0, 100);
						t.show();
						return;
					}
				}
				
                // The Tencent instance is shared through LoginActivity and created here only if
                // login has not already created it.
                if(LoginActivity.mTencent==null)
                LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ShowFriendActivity.this);
                // The friend request is addressed by the friend's OpenID, with a label and
                // greeting message attached.
                Bundle bundle = new Bundle();
                bundle.putString("fopen_id", friend.getOpenId());
                bundle.putString("friend_label", "摇红包-" + friend.getNickName());
                bundle.putString("add_msg", "摇红包好友");
                LoginActivity.mTencent.makeFriend(ShowFriendActivity.this, bundle);
            }
        });
		
		// The three history rows below all pass type 1 and the friend's IMEI so the opened screen
		// queries that friend's records.
		rl_friend_info_deposit_amount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShowFriendActivity.this,RewardFragment.class);
				intent.putExtra("type", 1);
				intent.putExtra("imei", friend.getImei());
				ShowFriendActivity.this.startActivity(intent);			
			}
			
		});
		rl_friend_info_withdraw_amount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShowFriendActivity.this,QueryFetchRecordActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("imei", friend.getImei());
				ShowFriendActivity.this.startActivity(intent);
			}
			
		});
		
		rl_friend_info_send_amount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShowFriendActivity.this,QuerySendRedEnvelopeActivity.class);	
				intent.putExtra("type", 1);
				intent.putExtra("imei", friend.getImei());
				ShowFriendActivity.this.startActivity(intent);
			}
			
		});
		
		// Sending a location envelope needs the coordinates stored by getFriendInfo; before that
		// response, or when either value is null or empty, only a toast is shown.
		rl_send_near_red.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					System.out.println("xxxxxxxxxx 发到位红包 "+lat+","+lng);
					if(lat==null||lng==null||lat.equals("")||lng.equals(""))
					{
						Toast t = Toast.makeText(ShowFriendActivity.this, "对方暂不支持发[到位红包]", Toast.LENGTH_LONG);
						t.setGravity(Gravity.TOP, 0,60);
						t.show();
					}
					else
					{
						Intent intent = new Intent(ShowFriendActivity.this,SendStealActivity.class);
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);
						ShowFriendActivity.this.startActivity(intent);
					}
				}			
		});
	
    }
	
	/**
	 * Friend coordinates from the friend-info response, passed on to SendStealActivity; null until
	 * that response succeeds.
	 */
	private String lat,lng;
	
	/**
	 * Listener callback for the request made in init; on error only the server's description is
	 * toasted, leaving the Intent-based fields and the defaults of addFriend, lat and lng
	 * unchanged.
	 */
	@Override
	public void getFriendInfo(final GetFriendInfoResp resp) {
		if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode()))
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast t = Toast.makeText(ShowFriendActivity.this, resp.getErrorDescr(), Toast.LENGTH_LONG);
					t.setGravity(Gravity.TOP, 0,60);
					t.show();
				}
				
			});		
		}else
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try
					{			
						Friend f = resp.getFriend();					
						// Any exception in this block stops the remaining updates, while fields
						// and views already set keep their new values.
						lat = f.getLat();
						lng = f.getLng();
						
								System.out.println("xxxxxxxxxxxxxxx level "+f.getMemberLevel());
						// Level 0 maps to black, 1 to blue and 2 to red; any other level leaves
						// the layout's background unchanged.
						if(f.getMemberLevel()==0)
						{
							 profile_level.setBackgroundResource(R.drawable.level_black);
						}
						else if(f.getMemberLevel()==1)
						{
							 profile_level.setBackgroundResource(R.drawable.level_blue);
						}
						else if(f.getMemberLevel()==2)
						{
							 profile_level.setBackgroundResource(R.drawable.level_red);
						}
						
						addFriend = f.getAddFriend();
																			
						// Uses only the local contact cache, so a contact not yet cached keeps add
						// true and the button in add mode; a match compares the user ID parsed as
						// a long with the friend's ID.
						List<IYWDBContact> contactsFromCache = contactService.getContactsFromCache();					
						 for(IYWDBContact contact : contactsFromCache){
							if(Long.valueOf(contact.getUserId()).longValue()==friend.getId().longValue())
							{
								btn_add_ww_friend.setText("旺旺聊天");
								add = false;
								break;
							}							 
						 }
						// Default labels are neutral; the two gender values checked below switch
						// them to gendered wording.
						String btn_text = "加Ta为QQ好友";
						String btn_ww_text = "加Ta为红包旺旺好友";
						 if(f.getGender().equals("男"))
						 {
							 btn_text = "加他为QQ好友";
							 btn_ww_text = "加他为旺旺好友";
						 }
						 else if(f.getGender().equals("女"))
						 {
							 btn_text = "加她为QQ好友";
							 btn_ww_text = "加她为旺旺好友";
						 }
						 
						  btn_add_friend.setText(btn_text);

						// Once the cache marked the friend as a contact the chat label set in the
						// loop is kept rather than overwritten.
						if(add)
						 {
							 btn_add_ww_friend.setText(btn_ww_text);
						 }
						 
						 profile_nickname.setText(f.getNickName()+" "+f.getGender()+" "+f.getProvince()+" "+f.getCity());
						 friend_info_phone_model_value.setText(f.getPhoneModel()+" "+f.getOsVersion());	             
						 profile_sign.setText(f.getSignInfo()==null?"":f.getSignInfo());
						 friend_info_shake_value.setText(f.getShakeTotal()+" 次");
						 // The total is passed through AmountUtils.changeF2Y before display, in
						 // the same units as the wallet thresholds used by the QQ button.
						 friend_info_total_amount_value.setText(AmountUtils.changeF2Y(Long.valueOf(f.getTotalAmount()))+" 元");						 
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}

				}		
			});
			
		}
		
	}

	/**
	 * Only a successful response updates totalAmount; on failure nothing is shown and the value
	 * stays as it was, 0 unless an earlier query succeeded.
	 */
	@Override
	public void queryWalletResult(final QueryWalletResp resp) {
		if(resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode()))
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try
					{		
						totalAmount = resp.getTotalAmount();					
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			});
		}
	}
}
