/*
 * Shows the entries for earning points. onCreate tints the status bar, binds the entry views,
 * hides most of them, attaches click handlers, and then asks the play service for the wallet with
 * this activity as the listener. The visible entries open the task screen or a third-party offer
 * list, and the title's right-hand text opens the reward screen. queryWalletResult shows the error
 * on failure; on success it compares the wallet total with a limit read from preferences and sets
 * showShare.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fingermobi.vj.activity.QdiActivity;
import com.qianghong.DevInit;
import com.welvivel.guess.protocol.entity.QueryWalletResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.QueryWalletListener;
import com.welvivel.play.ad.TaskFragment;
import com.welvivel.play.fragment.RewardFragment;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;

/**
 * 
 * 类描述 :赚取积分.
 *
 */
public class PointWallActivity extends Activity implements QueryWalletListener {

	PlayApplication app;

	private TextView title_right;

	/**
	 * Becomes true only when the wallet total exceeds the stored limit; nothing here sets it back
	 * to false.
	 */
	private boolean showShare = false;

	/**
	 * Created on the UI thread, so toasts and result handling posted to it run there.
	 */
	Handler mHandler = new Handler();

	public void test() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The translucent flag is applied only from KitKat (API 19), matching @TargetApi(19)
			// on setTranslucentStatus; the tint setup runs on every version.
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.red);// 通知栏所需颜色
	}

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
		// Flag changes to winParams take effect only once written back with setAttributes.
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (PlayApplication) getApplication();
		setContentView(R.layout.activity_point_wall);
		test();
		findView();
		init();

		// Sent last, after views and handlers exist; the answer arrives in queryWalletResult.
		app.getPlayService().queryWallet(this);
	}

	public void findView() {
		// point_wall_wz holds the view with id point_wall_dianjoy, and point_wall_dianjoy the view
		// with id point_wall_wz; the click handlers in init follow the field, not the id.
		point_wall_wz = findViewById(R.id.point_wall_dianjoy);
		youmi = findViewById(R.id.point_wall_youmi);
		youmi.setVisibility(View.GONE);

		point_wall_dianjoy = findViewById(R.id.point_wall_wz);

		rl_offer_wall_mobile7 = findViewById(R.id.rl_offer_wall_mobile7);
		rl_offer_wall_mobile7.setVisibility(View.GONE);

		point_wall_was = findViewById(R.id.point_wall_was);
		point_wall_was.setVisibility(View.GONE);

		point_wall_was_share = findViewById(R.id.point_wall_was_share);
		point_wall_was_share.setVisibility(View.GONE);

		rl_offer_wall_v = findViewById(R.id.rl_offer_wall_v);
		rl_offer_wall_v.setVisibility(View.GONE);

		rl_offer_wall_midi = findViewById(R.id.rl_offer_wall_midi);
		title_right = (TextView) findViewById(R.id.title_right);
		
		rl_offer_wall_midi.setVisibility(View.GONE);
		point_wall_bd = findViewById(R.id.point_wall_bd);
		point_wall_bd.setVisibility(View.GONE);
	}

	public void init() {

		point_wall_wz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(PointWallActivity.this, TaskFragment.class);
				startActivity(i);
			}
		});

		// This entry is hidden in findView and its handler does nothing.
		youmi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	 
		point_wall_dianjoy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DevInit.showOffers(PointWallActivity.this);
			}
		});
 
		// The handler is attached, but findView hides this entry, so it cannot be tapped unless it
		// is made visible again.
		rl_offer_wall_v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PointWallActivity.this, QdiActivity.class));
			}
		});

		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PointWallActivity.this,
						RewardFragment.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Posts the toast through mHandler, so it can be called from whatever thread delivers a
	 * result.
	 */
	public void show(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PointWallActivity.this, msg, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	public void queryWalletResult(final QueryWalletResp resp) {
		if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
			show(resp.getErrorDescr());
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// The limit comes from preference key "10027", defaulting to "1000". For
						// example, a total of 1500 is greater than 1000 and sets showShare; a
						// total of exactly 1000 does not.
						String limit = PreferencesUtils.getStringPreference(
								PointWallActivity.this, "10027", "1000");
						if (resp.getTotalAmount() > Long.parseLong(limit)) {
							showShare = true;
						}
					} catch (Exception ex) {
						// A stored limit that is not a whole number makes parseLong throw; the
						// exception is only logged and showShare keeps its value.
						ex.printStackTrace();
					}
				}
			});
		}
	}

	private View point_wall_dianjoy;

	private View  point_wall_wz;

	private View rl_offer_wall_mobile7;

	private View point_wall_was;

	private View point_wall_was_share;

	private View rl_offer_wall_v;

	private View rl_offer_wall_midi;

	private View point_wall_bd;

	private View youmi;
}
