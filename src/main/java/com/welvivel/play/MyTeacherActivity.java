/*
 * Lets the user submit a four-character invitation code to the play service, with this activity
 * acting as the FillInvitCodeListener callback. fillResult posts all of its UI work to mHandler,
 * which comes from AdBaseActivity. On success it saves the returned code in preferences under
 * "fillCode", hides the entry row, opens ShowTeacherActivity with the returned Friend and
 * finishes.
 */
package com.welvivel.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.FillInvitCodeResp;
import com.welvivel.guess.protocol.entity.vo.Friend;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.FillInvitCodeListener;
import com.welvivel.guess.protocol.service.PlayProxyService;
import com.welvivel.play.ad.AdBaseActivity;
import com.welvivel.play.util.PreferencesUtils;

public class MyTeacherActivity extends AdBaseActivity implements
		FillInvitCodeListener {
	private PlayProxyService playService;
	private Button btn_fillcode;
	private EditText et_fillcode;
	private RelativeLayout rl_fillcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_techer);
		PlayApplication app = (PlayApplication) getApplication();
		playService = app.getPlayService();
		PreferencesUtils.getStringPreference(this, "fillCode", "");

		btn_fillcode = (Button) findViewById(R.id.btn_fillcode);
		et_fillcode = (EditText) findViewById(R.id.et_fillcode);
		rl_fillcode = (RelativeLayout) findViewById(R.id.rl_fillcode);
		setOnclick();
	}

	public void setOnclick() {
		btn_fillcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String fillCode = et_fillcode.getText().toString();
				// Only input of exactly four characters is sent; an empty field or "12345" shows
				// the error toast at the top and makes no request.
				if (fillCode == null || fillCode.equals("")
						|| fillCode.length() != 4) {
					Toast toast = Toast.makeText(MyTeacherActivity.this,
							"邀请码输入错误", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
				} else {
					// The result arrives later through fillResult; nothing on screen changes here.
					playService.fillInvitCode(fillCode,MyTeacherActivity.this);
				}
			}
		});
	}

	@Override
	public void fillResult(final FillInvitCodeResp resp) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!resp.getErrorCode().equals(
						ErrorEnums.SUCCESS.getErrorCode())) {
					Toast toast = Toast.makeText(MyTeacherActivity.this,
							resp.getErrorDescr(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
					// On failure the button is enabled again so another code can be tried.
					btn_fillcode.setEnabled(true);
				} else {
					Toast toast = Toast.makeText(MyTeacherActivity.this,
							"填写成功", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 20);
					toast.show();
					Friend f = resp.getFriend();
					String fillCode = resp.getFillCode();
					// A null code skips saving the preference, but the success flow still hides
					// the row and navigates on.
					if (fillCode != null) {
						// 保存邀请码
						PreferencesUtils.setStringPreferences(
								MyTeacherActivity.this, "fillCode", fillCode);
					}
					rl_fillcode.setVisibility(View.GONE);
					Intent intent = new Intent(MyTeacherActivity.this,
							ShowTeacherActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("friend", f);
					intent.putExtras(b);
					startActivity(intent);
					// Finishing means Back from ShowTeacherActivity does not return to the code
					// form.
					MyTeacherActivity.this.finish();
				}
			}
		});
	}

}
