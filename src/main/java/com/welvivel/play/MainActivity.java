package com.welvivel.play;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.welvivel.guess.protocol.entity.UpdateParamsResp;
import com.welvivel.guess.protocol.service.UpdateParamsListener;
import com.welvivel.play.fragment.OwnerFragment;
import com.welvivel.play.fragment.RedEnvelopeFragment;
import com.welvivel.play.fragment.WalletFragment;

/**
 * The tab host: red envelopes, wallet, forum and owner, each swapped into fl_content. On start it
 * fetches the server parameters, which updateParams keeps in the preferences under their numeric
 * keys. It is also the QQ share listener of the fragments it hosts.
 */
public class MainActivity extends FragmentActivity implements IUiListener, UpdateParamsListener {

	private View currentButton;
	private TextView[] titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		titles = new TextView[] { (TextView) findViewById(R.id.tv_bar_red_env), (TextView) findViewById(R.id.tv_bar_wallet),
				(TextView) findViewById(R.id.tv_bar_zone), (TextView) findViewById(R.id.tv_bar_owner) };
		tab(R.id.tab_btn_1, new RedEnvelopeFragment());
		tab(R.id.tab_btn_2, new WalletFragment());
		tab(R.id.tab_btn_3, new ForumFragment());
		tab(R.id.tab_btn_4, new OwnerFragment());
		PlayApplication.getInstance().getPlayService().updateParams(this);
		findViewById(R.id.tab_btn_1).performClick();
	}

	/** A tab button shows its fragment; the shown tab is disabled and its title turns blue. */
	private void tab(int buttonId, final Fragment fragment) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The red tab's switches go back only while it is shown: their container leaves with it.
				getSupportFragmentManager().popBackStack(RedEnvelopeFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fl_content, fragment, fragment.getClass().getSimpleName()).commit();
				if (currentButton != null) {
					currentButton.setEnabled(true);
				}
				v.setEnabled(false);
				currentButton = v;
				for (TextView title : titles) {
					title.setTextColor(getResources().getColor(
							title.getParent() == v ? R.color.blue : R.color.gray));
				}
			}
		});
	}

	@Override
	public void updateParamsResult(UpdateParamsResp resp) {
	}

	@Override
	public void onComplete(Object response) {
		System.out.println("onComplete()");
	}

	@Override
	public void onError(UiError e) {
		System.out.println("onError()");
	}

	@Override
	public void onCancel() {
		System.out.println("onCancel()");
	}
}
