/*
 * Shows the user's wallet balances and opens the wallet-related screens. onCreateView inflates the
 * layout, findView binds the views and caches the application object, and init clears the amounts,
 * shows a stored message and wires a click handler to each entry row. Each onStart asks the
 * application's play service for the wallet, with this fragment as listener. queryWalletResult
 * posts the formatted amounts and any toast through mHandler, and records in modify whether a
 * wallet password exists. That flag is handed to the settings screen on its next click.
 */
package com.welvivel.play.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryWalletResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.QueryWalletListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.QueryFetchRecordActivity;
import com.welvivel.play.QuerySendRedEnvelopeActivity;
import com.welvivel.play.QueryWithdrawActivity;
import com.welvivel.play.R;
import com.welvivel.play.RechargeActivity;
import com.welvivel.play.WalletSettingActivity;
import com.welvivel.play.WithdrawAccountListActivity;
import com.welvivel.play.util.PreferencesUtils;

public class WalletFragment extends Fragment implements QueryWalletListener{
	private View mBaseView;

	private Button btn_wallet_setting;//钱包设置
	private TextView tv_total_amount;//钱包总资产
	private TextView tv_deposit_amount;//钱包押金
	private TextView tv_withdraw_amount;//钱包提现金额
	private TextView tv_send_amount;//发红包金额
	private TextView wallet_show_msg;//钱包显示信息
	LinearLayout wallet_area_grid_d;
	private LinearLayout ll_depost_record;//押金记录
	private LinearLayout ll_withdraw_record;//提币记录
	private LinearLayout ll_send_record;//发送红包记录
	private LinearLayout ll_total_amount_record;//总金额
	private LinearLayout wallet_area_grid_e;//充值入口
	private LinearLayout ll_withdraw;//点击提现
	private LinearLayout ll_query_withdraw_record;//点击提现记录
	private Context mContext;
	PlayApplication app;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs it; show
	 * and setText send all their view work through it.
	 */
	Handler mHandler = new Handler();
	/**
	 * Starts true and is rewritten by each successful query: false when the response has no wallet
	 * password, true otherwise. It is passed to WalletSettingActivity as the "modify" extra.
	 */
	boolean  modify= true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_* attributes of the XML root are not
        // resolved against the container.
        mBaseView = inflater.inflate(R.layout.fragment_wallet, null);
        // The host activity; every click handler starts its screen from this context.
        mContext = getActivity();
        // findView must run before init, because init dereferences the views and fields that
        // findView assigns.
        findView();
        init();
        return mBaseView;
    }
    public void findView(){
    	// Cached here because onStart uses it to reach the play service.
    	app = (PlayApplication) getActivity().getApplication();
    	tv_total_amount = (TextView) mBaseView.findViewById(R.id.total_amount_show);
    	tv_deposit_amount = (TextView) mBaseView.findViewById(R.id.deposit_amount_show);
    	tv_withdraw_amount = (TextView) mBaseView.findViewById(R.id.withdraw_amount_show);
    	tv_send_amount = (TextView) mBaseView.findViewById(R.id.send_red_amount_show);
    	wallet_show_msg = (TextView) mBaseView.findViewById(R.id.wallet_show_msg);
    	btn_wallet_setting = (Button) mBaseView.findViewById(R.id.btn_wallet_setting);
    	ll_send_record = (LinearLayout) mBaseView.findViewById(R.id.wallet_area_c_r);
    	ll_withdraw_record = (LinearLayout) mBaseView.findViewById(R.id.wallet_area_c_l);
    	ll_depost_record = (LinearLayout) mBaseView.findViewById(R.id.wallet_area_b_f);
		ll_total_amount_record = (LinearLayout) mBaseView.findViewById(R.id.wallet_area_b_l);
    	ll_withdraw = (LinearLayout) mBaseView.findViewById(R.id.wallet_area_d_l);
    	ll_query_withdraw_record = (LinearLayout) mBaseView.findViewById(R.id.wallet_area_d_f);
    	wallet_area_grid_e = (LinearLayout) mBaseView.findViewById(R.id.wallet_area_grid_e);
    	wallet_area_grid_d = (LinearLayout) mBaseView.findViewById(R.id.wallet_area_grid_d);
    }
   
	
    /**
     * 页面初始化数据
     */
    public void init() {
    	// The message is read from the preference key "10013" and is empty when nothing is stored.
    	String showMsg = PreferencesUtils.getStringPreference(getActivity(), "10013", "");
    	// The amounts stay blank until a successful query result fills them.
    	tv_total_amount.setText("");
    	tv_deposit_amount.setText("");
    	tv_withdraw_amount.setText("");
    	wallet_show_msg.setText(showMsg);
    	btn_wallet_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,WalletSettingActivity.class);
				// modify is read when the button is clicked, so the screen gets the value from the
				// latest query result.
				intent.putExtra("modify", modify);
				mContext.startActivity(intent);
			}
		});
    	ll_send_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,QuerySendRedEnvelopeActivity.class);
				mContext.startActivity(intent);
			}
		});
    	ll_withdraw_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,QueryFetchRecordActivity.class);
				mContext.startActivity(intent);
			}
		});
    	ll_depost_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,RewardFragment.class);
				mContext.startActivity(intent);
			}
		});
		ll_total_amount_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		ll_withdraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,WithdrawAccountListActivity.class);
				mContext.startActivity(intent);
			}
		});
		ll_query_withdraw_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,QueryWithdrawActivity.class);
				mContext.startActivity(intent);
			}
		});
		wallet_area_grid_e.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,RechargeActivity.class);
				mContext.startActivity(intent);
			}
		});
    	
    	
    }
    @Override
    public void onStart() {
    	super.onStart();
    	//带密码的钱包查询
        app.getPlayService().queryWallet(this);
    }
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    public void show(final String msg){
    	mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				 // The runnable may run after the fragment is detached, when getActivity returns
				 // null; in that case the toast is skipped.
				 Context ctx = getActivity();
				 if (ctx != null) {
					 Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
				 }
			}
		});
    }
    /**
     * Posts the update through mHandler, so the view is changed on the Handler's thread whichever
     * thread calls this.
     */
    public void setText(final TextView tv,final String text){
    	mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				tv.setText(text);
			}
		});
    }
	@Override
	public void queryWalletResult(QueryWalletResp resp) {
		// On any non-success code only the error description is shown, and the displayed amounts
		// keep their previous values.
		if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
			show(resp.getErrorDescr());
		}else{
			// A null or empty password both count as "not set": the user is prompted, and the
			// settings screen will receive modify=false.
			if(resp.getWalletPassword()==null||resp.getWalletPassword().equals("")){
				show("请设置钱包密码");
				modify = false;
			}else{
				modify = true;
			}
			// Each amount is parsed in its own try, so one bad value does not block the others.
			// For example, if the total is "abc", Long.valueOf throws and the total keeps its old
			// text, while the deposit is still shown.
			try{
				setText(tv_total_amount, AmountUtils.changeF2Y(Long.valueOf(resp.getTotalAmount())));
			}catch(Exception ex){
				ex.printStackTrace();
			}
			try{
				setText(tv_deposit_amount,  AmountUtils.changeF2Y(Long.valueOf(resp.getDepositAmount())));
			}catch(Exception ex){
				ex.printStackTrace();
			}
			try{
				setText(tv_withdraw_amount,  AmountUtils.changeF2Y(Long.valueOf(resp.getWithdrawAmount())));
			}catch(Exception ex){
				ex.printStackTrace();
			}
			try{
				setText(tv_send_amount,  AmountUtils.changeF2Y(Long.valueOf(resp.getSendRedAmount())));
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

}
