/*
 * Shows the result of a fetched red envelope, using a string list passed in the launching intent,
 * and offers three actions on it: a share dialog, a friend request through the Tencent SDK, and a
 * contact request through the OpenIM contact service. onCreate reads the list, then findView binds
 * the widgets, then init fills them and attaches the click listeners, so init depends on both
 * earlier steps. Every value on screen and every action argument is taken from the list by fixed
 * position.
 */
package com.welvivel.play;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.welvivel.play.view.ShareDialog;
import com.tencent.tauth.Tencent;

import java.util.List;

public class FetchRedEnvelopeResultActivity extends BaseActivity {
    private TextView tv_amount;
    private TextView tv_sender;
    private TextView tv_send_time;
    private TextView tv_fetch_time;
    private TextView reward;
    private TextView orderId;
    private Button btn_share;

    private Button btn_add_friend;

    private Button btn_add_ww_friend;

    private Long senderId;

    /**
     * Filled from the "env" extra, and init reads positions 0 through 11, so the list must hold at
     * least 12 entries or get throws. Position 3 is the name shown on both friend buttons and
     * position 2 goes to the friend request as fopen_id. Position 11 is the command used in the
     * share dialog and in the request message, and positions 7, 8 and 9 only reach the share
     * dialog.
     */
    List<String> envDetail = null;

    /**
     * Created along with the activity, so it runs posted work on the thread that built it; the
     * contact callbacks use it to show their toasts there.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_red_result);
        envDetail = getIntent().getStringArrayListExtra("env");
        findView();
        init();
    }

    public void findView() {
        tv_amount = (TextView) findViewById(R.id.fetch_red_env_amount_val);
        tv_sender = (TextView) findViewById(R.id.fetch_red_env_sender_val);
        tv_send_time = (TextView) findViewById(R.id.fetch_red_env_sender_time_val);
        tv_fetch_time = (TextView) findViewById(R.id.fetch_red_env_fetch_time_val);
        reward = (TextView) findViewById(R.id.fetch_red_env_reward_val);
        orderId = (TextView) findViewById(R.id.fetch_red_env_orderid_val);
        btn_share = (Button) findViewById(R.id.btn_share_red);
        btn_add_friend = (Button) findViewById(R.id.btn_add_friend);
        btn_add_ww_friend = (Button) findViewById(R.id.btn_add_ww_friend);

    }

    public void init() {
        tv_amount.setText(envDetail.get(0) + " 元");
        tv_sender.setText(envDetail.get(1));
        btn_add_friend.setText("加" + envDetail.get(3) + "为QQ好友");
        btn_add_ww_friend.setText("加" + envDetail.get(3) + "为旺旺好友");


        tv_send_time.setText(envDetail.get(4));
        tv_fetch_time.setText(envDetail.get(5));
        reward.setText(envDetail.get(10));
        orderId.setText(envDetail.get(6));
        // Falls back to 0 when the extra is absent; the boxed value becomes the contact id string
        // when the contact button is tapped.
        senderId = getIntent().getLongExtra("senderId", 0);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id is read back from the text view, which holds position 6; the
                // remaining dialog arguments come from positions 11, 7, 10, 8 and 9, in that
                // order.
                ShareDialog dialog = new ShareDialog(FetchRedEnvelopeResultActivity.this, orderId.getText().toString(),
                        "立即分享红包", envDetail.get(11), envDetail.get(7), envDetail.get(10), envDetail.get(8), envDetail.get(9));
                dialog.show();
            }
        });

        btn_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Tencent instance is a static field on LoginActivity; it is created here only
                // if no earlier screen has made one, and from then on it is shared.
                if (LoginActivity.mTencent == null) {
                    LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", FetchRedEnvelopeResultActivity.this);
                }
                Bundle bundle = new Bundle();
                bundle.putString("fopen_id", envDetail.get(2));
                bundle.putString("friend_label", envDetail.get(3));
                // The request message carries the command from position 11 of the list.
                bundle.putString("add_msg", "我抢了你的红包，口令为:" + envDetail.get(11));
                LoginActivity.mTencent.makeFriend(FetchRedEnvelopeResultActivity.this, bundle);
            }
        });

        btn_add_ww_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加好友
                IYWContactService contactService = OpenIM.mIMKit.getContactService();
                // 请求添加对方为好友
                IWxCallback callback = new IWxCallback() {

                    @Override
                    public void onSuccess(Object... result) {
                        System.out.println("请求已发送");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FetchRedEnvelopeResultActivity.this, "请求已发送", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(int code, final String info) {
                        System.out.println("添加失败，失败原因:" + info);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FetchRedEnvelopeResultActivity.this, "添加失败，失败原因:" + info, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                };
                System.out.println("zzzzzzzzz " + senderId.toString());
                // The sender id, as a string, names the contact to add; the outcome comes back
                // through the callback above, whose onProgress does nothing.
                contactService.addContact(senderId.toString(), "YOUR_OPENIM_APP_KEY", "", "", callback);
            }
        });
    }

}
