package com.welvivel.play.chat.fragment.tribe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.welvivel.play.OpenIM;

/**
 * Shows a tribe by its "tribe_id"; with "tribe_op" "tribe_join" it offers to join it, and a member
 * opens the tribe's chat from here.
 */
public class TribeInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final long tribeId = getIntent().getLongExtra("tribe_id", 0);
		final IYWTribeService tribeService = OpenIM.mIMKit.getTribeService();
		YWTribe tribe = tribeService.getTribe(tribeId);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText(tribe == null ? String.valueOf(tribeId)
				: tribe.getTribeName() + "\n" + (tribe.getTribeNotice() == null ? "" : tribe.getTribeNotice()));
		layout.addView(name);
		final Button button = new Button(this);
		final boolean join = "tribe_join".equals(getIntent().getStringExtra("tribe_op"));
		button.setText(join ? "加入群" : "进入群聊");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!join) {
					startActivity(OpenIM.mIMKit.getTribeChattingActivityIntent(tribeId));
					return;
				}
				tribeService.joinTribe(new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
						startActivity(OpenIM.mIMKit.getTribeChattingActivityIntent(tribeId));
						finish();
					}

					@Override
					public void onProgress(int progress) {
					}

					@Override
					public void onError(int code, final String info) {
						// The chat kit calls back on its own thread.
						button.post(new Runnable() {
							@Override
							public void run() {
								button.setText(info);
							}
						});
					}
				}, tribeId);
			}
		});
		layout.addView(button);
		setContentView(layout);
	}
}
