/*
 * Runs a fragment screen where the user sets the count, amount, type and remark of a group red
 * envelope, checks them, and sends it through the app's play service. The send button validates
 * the input, stores count and fen in fields, locks the inputs and opens a wallet password check.
 * onActivityResult then calls sendGroupRed with this fragment as the SendGroupRedListener, and
 * sendGroupRedNotify updates the screen from the response. The text watchers on the amount and
 * count fields only warn and reformat, while the send handler enforces the limits. The request
 * field decides what happens after a successful send.
 */
package com.welvivel.play;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.SendGroupRedEnvelopeResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.SendGroupRedListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SendGroupRedActivity extends BaseFragment implements SendGroupRedListener{
	PlayApplication app;
	
	/**
	 * Set by the two-argument constructor. After a successful send, 0 shows the share button and 1
	 * returns the result to the host activity and finishes it; other values do neither.
	 */
	int request = 0;
	private View baseView;
	
	private TextView amount_alert_area_b;
	private RelativeLayout radio_select_red_type;
	private RelativeLayout rl_tribe;
	EditText et_amount;
	TextView tv_show_amouont,tv_desc;
	Button btn_send,btn_share;
	int redType = 0;			//0 普通红包;1 拼手气红包;2 猜红包
	
	/**
	 * Created with the fragment, so posted work runs on the looper of the thread that built it.
	 * The listener callback and the message helpers use it for their toasts and view changes.
	 */
	Handler mHandler = new Handler();
	EditText	et_count,et_red_remark;
	private String token = "";
	boolean amountValid,countValid;
	
	/**
	 * Last response given to sendGroupRedNotify, whether it failed or succeeded; the share button
	 * does nothing while it is null.
	 */
	private SendGroupRedEnvelopeResp resp;
	/**
	 * count and fen are filled by the send button and read in onActivityResult when the password
	 * check returns, so they carry the checked values across that round trip.
	 */
	int count=0;
	long fen=0;
	
	private TextView tv_tribe_count;
	private RadioButton btn_radio_common,btn_radio_luck,btn_radio_guess;
	
	public SendGroupRedActivity() {
		super();
	}

	public SendGroupRedActivity(int request,String userId) {
		super();
		this.request = request;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("fragment_my_guess onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("fragment_my_guess onCreate");

	}

	/**
	 * Shows a short toast from any thread by posting it to mHandler.
	 */
	public void showMessage(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("fragment_my_guess onCreateView");
		baseView = inflater.inflate(R.layout.activity_send_group_red, container,false);
		// The order matters: findView needs baseView, and init attaches listeners to the views
		// that findView looked up.
		test();
		findView();
		init();
		return baseView;
	}
	
	public void test(){
		// The translucent status flag exists from API 19, so it is set only on KitKat and later;
		// the tint below is applied on every version.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
	          // 透明状态栏  
	          setTranslucentStatus(true);  

	      }
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());  
        // 激活状态栏  
        tintManager.setStatusBarTintEnabled(true);  
        tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色 
	}
	
	
	@TargetApi(19)  
    private void setTranslucentStatus(boolean on) {  
        Window win = getActivity().getWindow();  
        WindowManager.LayoutParams winParams = win.getAttributes();  
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // were; setAttributes makes the change take effect.
        if (on) {  
            winParams.flags |= bits;  
        } else {  
            winParams.flags &= ~bits;  
        }  
        win.setAttributes(winParams);  
	}
	
	public void findView(){
		// Also caches the application, which init and the send callbacks use to reach the play
		// service. The type selector and the alert text both start hidden.
		app = (PlayApplication)getActivity().getApplication();
		amount_alert_area_b =(TextView)baseView.findViewById(R.id.amount_alert_area_b);
		amount_alert_area_b.setVisibility(View.GONE);
		radio_select_red_type = (RelativeLayout)baseView.findViewById(R.id.radio_select_red_type);
		
		rl_tribe = (RelativeLayout)baseView.findViewById(R.id.rl_tribe);
		tv_tribe_count = (TextView)baseView.findViewById(R.id.tv_tribe_count);
		
		radio_select_red_type.setVisibility(View.GONE);
		et_amount = (EditText)baseView.findViewById(R.id.amount);
		tv_show_amouont= (TextView)baseView.findViewById(R.id.show_amount);
		btn_send= (Button)baseView.findViewById(R.id.btn_into_red);
		btn_share= (Button)baseView.findViewById(R.id.btn_share_red);
		et_count= (EditText)baseView.findViewById(R.id.red_count);
		et_red_remark = (EditText)baseView.findViewById(R.id.et_red_remark);
		tv_desc = (TextView) baseView.findViewById(R.id.tv_desc);
		tv_tribe_count = (TextView) baseView.findViewById(R.id.tv_tribe_count);
	}

	/**
	 * Groups chosen on the selection screen. It stays empty until a result arrives on request code
	 * 1111 and is passed to sendGroupRed as it is.
	 */
	private List<String> tribeIds = new ArrayList<String>();
	public void init(){
		
		rl_tribe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a stored member level of "2" may open the group picker; any other level,
				// including the default "0" when nothing is stored, gets a toast instead.
				String level = PreferencesUtils.getStringPreference(getActivity(), "member_level", "0");
				if(level.equals("2")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), SelectTribeActivity.class);
					startActivityForResult(intent, 1111);
				}else{
					Toast toast = Toast.makeText(getActivity(), "Sorry,超级会员才可以[发穿越红包]", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, 60);
					toast.show();
				}
				
			
			}
		});
		
		
		btn_radio_common = (RadioButton) baseView.findViewById(R.id.btn_radio_common);
		btn_radio_luck = (RadioButton) baseView.findViewById(R.id.btn_radio_luck);
		btn_radio_guess = (RadioButton) baseView.findViewById(R.id.btn_radio_guess);
		
		Drawable drawable1 = getResources().getDrawable(R.drawable.radio_btn);
		drawable1.setBounds(0, 0, 80, 80);//第一0是距左边距离，第二0是距上边距离，80分别是长宽
		btn_radio_common.setCompoundDrawables(drawable1, null, null, null);//只放左边
		
		Drawable drawable2 = getResources().getDrawable(R.drawable.radio_btn);
		drawable2.setBounds(0, 0, 80, 80);//第一0是距左边距离，第二0是距上边距离，80分别是长宽
		btn_radio_luck.setCompoundDrawables(drawable2, null, null, null);//只放左边
		
		Drawable drawable3 = getResources().getDrawable(R.drawable.radio_btn);
		drawable3.setBounds(0, 0, 80, 80);//第一0是距左边距离，第二0是距上边距离，80分别是长宽
		btn_radio_guess.setCompoundDrawables(drawable3, null, null, null);//只放左边
		
		// The common type starts checked to match redType's initial 0. Each listener acts only
		// when its button becomes checked, so unchecking the old button changes nothing.
		btn_radio_common.setChecked(true);
		btn_radio_common.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		
				if(arg1){
					redType = 0;
					et_count.setEnabled(true);
				}
				
			}
		});
		
		btn_radio_luck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			
				if(arg1){
					redType = 1;
					et_count.setEnabled(true);
				}
			}
		});
		
		btn_radio_guess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			
				// The guess type is a single envelope, so the count is fixed at 1 and locked;
				// setText also fires the count watcher below.
				if(arg1){
					redType = 2;
					et_count.setEnabled(false);
					et_count.setText("1");
					count = 1;
				}
			}
		});
		
		et_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// These are warnings only and nothing here stops sending. An empty count toasts
				// and then fails to parse into the catch; a count over 200 also toasts.
				String redCount = et_count.getText().toString();
				if(redCount == null || redCount.equals("")){
					Toast.makeText(getActivity(), "请输入红包个数", Toast.LENGTH_SHORT).show();
				}
				try {
					int count = Integer.parseInt(redCount);
					if(count > 200){
						Toast.makeText(getActivity(), "红包个数不能超过200", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				String amount = et_amount.getText().toString();
				// Warns when there are more envelopes than units in the converted amount; for
				// example, count 5 with a converted amount of 3 gives 5 > 3 and shows the toast.
				if(amount != null && !amount.equals("") && !redCount.equals("")){
					try {
						int count = Integer.parseInt(redCount);
						Float famount = Float.parseFloat(amount);
						if(famount == 0){
							Toast.makeText(getActivity(), "红包金额不能为0", Toast.LENGTH_SHORT).show();
						}else{
							long fen = Long.parseLong(AmountUtils.changeY2F(amount));
							if(count > fen){
								Toast.makeText(getActivity(), "单个红包金额不能小于0.01元", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		et_amount.addTextChangedListener(new TextWatcher() {

			  @Override
			  public void onTextChanged(CharSequence s, int start, int before,
			    int count) {
			   
			  }

			  @Override
			  public void beforeTextChanged(CharSequence s, int start, int count,
			    int after) {

			  }

			  @Override
			  public void afterTextChanged(Editable edit) {
			    // Normalises the text to two decimals for the preview: empty becomes "0.00", "12"
			    // becomes "12.00", "12." becomes "12.00", and "12.5" becomes "12.50".
			    String temp = et_amount.getText().toString();
			    if(temp== null||temp.equals("")){
			    	temp = "0.00";
			    }
			    // A leading dot is rejected here because Float.parseFloat would accept input such
			    // as ".5".
			    if(temp.startsWith(".")){
			    	 Toast.makeText(getActivity(), "输入金额不合法", Toast.LENGTH_SHORT).show();
					  return;
			    }
			    if(!temp.contains(".")){
					   temp = temp +".00";
				   }
			    try {
			    	Float.parseFloat(temp);
				} catch (Exception e1) {
					   Toast.makeText(getActivity(), "输入金额不合法", Toast.LENGTH_SHORT).show();
					   tv_show_amouont.setText("¥ 0.00");
					   return;
				}
			    
			    // 小数部分补足或截断为两位
			    String tempAreaB = temp.substring(temp.indexOf(".")+1);
			    if(tempAreaB.length()==0){
			    	temp = temp +"00";
			    }
			    if(tempAreaB.length()==1){
			    	temp = temp +"0";
			    }
			    // A third decimal is cut and written back, so "12.345" becomes "12.34". The
			    // setText runs this watcher again, which then finds two decimals and does not
			    // rewrite the text.
			    if(tempAreaB.length()==3){
			    	temp = temp.substring(0, temp.length()-1);
			    	et_amount.setText(temp);
			    }
				String redCount = et_count.getText().toString();
				// Same per-envelope check as the count watcher, but it uses the normalised amount
				// text.
				if(redCount != null && !redCount.equals("") ){
					try {
						int count = Integer.parseInt(redCount);
						long fen = Long.parseLong(AmountUtils.changeY2F(temp));
						if(count > fen){
							Toast.makeText(getActivity(), "单个红包金额不能小于0.01元", Toast.LENGTH_SHORT).show();
						}
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
				}
			    tv_show_amouont.setText("¥ "+temp);
			  }
		});
				
		btn_send.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				// Checks run in order, and the first failure toasts and returns with the inputs
				// still editable. The order is: parse the count, parse and convert the amount into
				// fen, count not 0, fen not 0, count not above fen, and for the guess type fen of
				// at least 10.
				String redCount = et_count.getText().toString();
				count = 0;
				try {
					count = Integer.parseInt(redCount);
				} catch (Exception e) {
					Toast.makeText(getActivity(), "输入红包个数不合法", Toast.LENGTH_SHORT).show();
					return;
				}
				
				String redAmount = et_amount.getText().toString();
				fen = 0;
				try {
					// Float.parseFloat rejects non-numbers before changeY2F sees the text; the
					// value kept is the long parsed from changeY2F's result.
					Float.parseFloat(redAmount);
					fen = Long.parseLong(AmountUtils.changeY2F(redAmount));
				} catch (Exception e) {
					Toast.makeText(getActivity(), "输入红包金额不合法", Toast.LENGTH_SHORT).show();
					return;
				}
				if(count == 0){
					Toast.makeText(getActivity(), "请输入红包个数", Toast.LENGTH_SHORT).show();
					return;
				}
				if(fen == 0){
					Toast.makeText(getActivity(), "请输入红包金额", Toast.LENGTH_SHORT).show();
					return;
				}
				if(count > fen){
					Toast.makeText(getActivity(), "单个红包金额不能小于0.01元", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(redType == 2){
					if(fen < 10){
						Toast t = Toast.makeText(getActivity(), "猜红包最小金额不能小于0.1元", Toast.LENGTH_LONG);
						t.setGravity(Gravity.TOP, 0, 20);
						t.show();
						return;
					}
				}
				
				// The inputs stay locked until the password check or the send call reports back;
				// onActivityResult or sendGroupRedNotify unlocks them on failure.
				et_amount.setEnabled(false);
				et_count.setEnabled(false);
				btn_send.setEnabled(false);
				
				// 先校验钱包密码，结果在onActivityResult中处理
				startActivityForResult(new Intent(getActivity(), WalletCheckPasswordActivity.class), 9000);
			}	
		});

		btn_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(resp == null){
					return;
				}
				// For the guess type, the shared text keeps the first three characters of token
				// and adds the amount. Because those three characters stay the same, repeated
				// clicks build the same text.
				if(redType == 2){
					token = token.substring(0,3)+"*\n金额："+et_amount.getText().toString()+"元";
				}
				// envId is set only after a successful send, so it holds the order id of that
				// envelope.
				ShareDialog dialog = new ShareDialog(SendGroupRedActivity.this,envId,"立即分享红包", token , resp.getShareTitle(), et_red_remark.getText().toString(), resp.getShareImage(),resp.getShareUrl());
				dialog.show();
			}
		});
	}
	
	private String envId;
	
	/**
	 * Receives the send result. It refreshes the wallet through the host activity, stores resp,
	 * and posts the view work to mHandler.
	 */
	@Override
	public void sendGroupRedNotify(final SendGroupRedEnvelopeResp resp) {
		app.getPlayService().queryWallet( (SendRedFragment)getActivity());
		this.resp = resp;
		btn_send.setClickable(true);
		// On failure the error description is shown and the inputs unlock so the user can try
		// again; the type buttons stay as they were.
		if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(getActivity(), resp.getErrorDescr(),Toast.LENGTH_LONG).show();
					et_amount.setEnabled(true);
					et_count.setEnabled(true);
					btn_send.setEnabled(true);
				}
			});
		}else{
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					envId = resp.getGroupRed().getOrderId();
					Toast.makeText(getActivity(), "红包已包好",Toast.LENGTH_LONG).show();
					// After success the form stays locked: the send button is removed and the
					// token is shown in place of the amount. For the guess type the token is cut
					// to its first three characters plus a star.
					btn_radio_common.setEnabled(false);
					btn_radio_luck.setEnabled(false);
					btn_send.setEnabled(false);
					btn_send.setVisibility(View.GONE);
					if(request == 0){
						btn_share.setVisibility(View.VISIBLE);
					}
					
					et_amount.setEnabled(false);
					et_count.setEnabled(false);
					et_red_remark.setEnabled(false);
					token = resp.getGroupRed().getPassword();
					if(redType == 2){
						token = token.substring(0,3) +"*";
					}
					tv_show_amouont.setText("口令:"+ token);
					tv_desc.setText("红包编号:"+resp.getGroupRed().getOrderId());
					
					// With request 1, this builds an intent with the order id, type "0" and token,
					// and sets it as the host activity's result with code 9000. It then adds the
					// user's nickname, avatar and amount and finishes the activity.
					if(request == 1){
						btn_share.setVisibility(View.GONE);
						Intent i = new Intent();
						 
						i.putExtra("redId", resp.getGroupRed().getOrderId());
						i.putExtra("redType", "0"); // 群红包类型
						i.putExtra("token", token);
						getActivity().setResult(9000,i); 
						String nickname = PreferencesUtils.getStringPreference(getActivity(), "nickname", "");
						String head_img = PreferencesUtils.getStringPreference(getActivity(), "figureurl_qq_1", "");
						i.putExtra("nickname", nickname);
						i.putExtra("figureurl", head_img);
						i.putExtra("amount", et_amount.getText().toString());
						getActivity().finish();
					}
				}
			});
		}
		
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9000 is the wallet password check started by the send button. A result code of 0 sends
		// using the saved count and fen; any other code unlocks the inputs but keeps the count
		// locked for the guess type.
		if (requestCode == 9000) {
			if (resultCode == 0) {
				btn_send.setEnabled(false);;
				if(redType == 2){
					count = 1;
				}
				// This fragment is passed as the listener, so the response arrives in
				// sendGroupRedNotify.
				app.getPlayService().sendGroupRed(tribeIds,count, fen, "","",et_red_remark.getText().toString(), 0, null,null,null, this);
			}else{
				et_amount.setEnabled(true);
				et_count.setEnabled(redType != 2);
				btn_send.setEnabled(true);
			}
		}else if (requestCode == 1111) {
			// The picker's list replaces tribeIds, and the label shows either the number of groups
			// chosen or the empty prompt.
			tribeIds = data.getStringArrayListExtra("tribeIds");
			if(tribeIds.isEmpty()){
				tv_tribe_count.setText("可选");
			}else{
				tv_tribe_count.setText("已选择"+tribeIds.size()+"个群");
			}
			
		}
	}

	/**
	 * Long-toast version of showMessage, also posted through mHandler.
	 */
	public void show(final String msg){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(getActivity(), msg,Toast.LENGTH_LONG).show();
			}
		});
	}
	
}
