/*
 * Shows a dialog for tipping a forum post, either with a random preset amount or with an amount
 * the user types, and sends the tip through the play service. The constructor picks the preset,
 * and onCreate builds the views through init. The change button sets the shared amount field to 0,
 * and the reward button treats that value as the signal to read the text field instead. The dialog
 * passes itself to the service as the ForumRewardListener. rewardResult then posts back through
 * mHandler, closing the dialog and forwarding the response on success, or re-enabling the button
 * on failure.
 */
package com.welvivel.play.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.guess.protocol.entity.ForumRewardResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.ForumRewardListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.util.AmountFilter;

import java.util.Random;

public class RewardDialog extends Dialog implements ForumRewardListener {

	private Activity context;
	private String headImg;
	private Long forumId;
	private int forumType;
	private ForumRewardListener listener;
	/**
	 * Created on the thread that constructs the dialog; rewardResult posts all Toasts and view
	 * changes through it, so they run on that thread whichever thread the service calls back on.
	 */
	private Handler mHandler = new Handler();
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	/**
	 * Holds the random preset until the user switches to manual entry, then 0; the reward button
	 * reads 0 as the manual-entry mode flag.
	 */
	private Long amount;
	LinearLayout ll_rand_amouont;
	RelativeLayout rl_input_amount;
	ImageView btn_cancle;
	EditText et_amount;
	private Button btn_reward;
	private TextView rand_amount;

	public RewardDialog(Activity context, int forumType, Long forumId, String headImg, ForumRewardListener listener) {
		super(context, R.style.Dialog);
		this.context = context;
		this.headImg = headImg;
		this.forumId = forumId;
		this.forumType = forumType;
		this.listener = listener;
		// nextInt(99) returns 0 to 98, so the preset is 1 to 99; for example 41 becomes 42.
		amount = new Random().nextInt(99) + 1L;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_reward, null);
		setContentView(view);
		Window win = getWindow();
		WindowManager m = context.getWindowManager();
		Display defaultDisplay = m.getDefaultDisplay();
		WindowManager.LayoutParams lp = win.getAttributes();
		// The dialog is three quarters of the display width; for example, a 1080 px wide display
		// gives 810.
		lp.width = (int) (defaultDisplay.getWidth() * 0.75);
		win.setAttributes(lp);

		ImageView head_img = (ImageView) view.findViewById(R.id.head_img);
		TextView change_button = (TextView) view.findViewById(R.id.change_button);
		// Tapping outside does not dismiss; the cancel icon and a successful reward close the
		// dialog.
		setCanceledOnTouchOutside(false);

		ImageLoader.getInstance().displayImage(headImg, head_img, options);
		ll_rand_amouont = (LinearLayout) view.findViewById(R.id.ll_rand_amouont);
		rl_input_amount = (RelativeLayout) view.findViewById(R.id.rl_input_amount);
		btn_cancle = (ImageView) view.findViewById(R.id.btn_cancle);
		et_amount = (EditText) view.findViewById(R.id.et_amount);
		btn_reward = (Button) view.findViewById(R.id.btn_reward);
		rand_amount = (TextView) view.findViewById(R.id.rand_amount);
		// If the conversion throws, the label keeps the text it has in the layout.
		try {
			rand_amount.setText(AmountUtils.changeF2Y(amount));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		CharSequence hint = et_amount.getHint();
		// The span shrinks only the hint to 15 dip, while typed digits keep the EditText's own
		// size; wrapping it in SpannedString keeps the span when it is set as the hint.
		SpannableString ss = new SpannableString(hint);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15,true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_amount.setHint(new SpannedString(ss));
		
		AmountFilter filter = new AmountFilter();
		// The filter is set to 200; the watcher below still warns on values over 200, and the
		// reward button checks the converted value again against 20000.
		filter.setMaxValue(200);
		InputFilter[] filters = new InputFilter[] {filter};
		et_amount.setFilters(filters);
		et_amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String amount = s.toString();
				// The empty check keeps parseDouble away from "", which would throw
				// NumberFormatException after the field is cleared.
				if(!amount.equals("")){
					if(Double.parseDouble(amount) > 200){
						Toast t = Toast.makeText(context, "打赏金额不能超过200元", Toast.LENGTH_SHORT);
						t.setGravity(Gravity.TOP, 0, 80);
						t.show();
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		change_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_rand_amouont.setVisibility(View.GONE);
				rl_input_amount.setVisibility(View.VISIBLE);
				// No handler sets amount back to a preset, so once switched, the dialog stays in
				// manual mode.
				amount = 0L;
			}
		});
		btn_cancle.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		btn_reward.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Manual amounts go only into this local, never into the field, so the field stays
				// 0 while manual mode is on.
				Long rewardAmount = amount;
				if (amount == 0) {
					if(et_amount.getText().toString().equals("")){
						Toast t = Toast.makeText(context, "请输入打赏金额", Toast.LENGTH_SHORT);
						t.setGravity(Gravity.TOP, 0, 80);
						t.show();
						return;
					}
					// amount stays 0 in manual mode, so a retry after a failure sends the text typed now
					Long inputAmount = Long.valueOf(AmountUtils.changeY2F(et_amount.getText().toString()));
					// Zero or tiny typed values, such as 0.001, convert below 1 and are refused
					// here.
					if (inputAmount < 1) {
						Toast t = Toast.makeText(context, "打赏金额不能小于1分", Toast.LENGTH_SHORT);
						t.setGravity(Gravity.TOP, 0, 80);
						t.show();
						return;
					}
					// 200 yuan expressed in fen
					if(inputAmount > 20000){
						Toast t = Toast.makeText(context, "打赏金额不能超过200元", Toast.LENGTH_SHORT);
						t.setGravity(Gravity.TOP, 0, 80);
						t.show();
						return;
					}
					rewardAmount = inputAmount;
				}
				// Disabled so repeated taps cannot send duplicate tips; only the failure path in
				// rewardResult enables it again.
				btn_reward.setEnabled(false);
				PlayApplication.getInstance().getPlayService().forumReward(forumType, forumId, rewardAmount, RewardDialog.this);
			}
		});
	}

	@Override
	public void rewardResult(final ForumRewardResp resp) {
		// On success, the dialog closes and then the outer listener receives the same response. On
		// any other code, the dialog stays open and shows the service's error description.
		if (resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					Toast t = Toast.makeText(context, "打赏成功", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.TOP, 0, 80);
					t.show();
					cancel();
					listener.rewardResult(resp);
				}
			});
		} else {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					btn_reward.setEnabled(true);
					Toast t = Toast.makeText(context, resp.getErrorDescr(), Toast.LENGTH_SHORT);
					t.setGravity(Gravity.TOP, 0, 60);
					t.show();
				}
			});
		}
	}
}
