package com.welvivel.play;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.SendGroupRedEnvelopeResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.RedType;
import com.welvivel.guess.protocol.service.SendGroupRedListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.ShareDialog;

/**
 * The guess tab of SendRedForumFragment: sends one guess red envelope, with the post text as its
 * remark, into a forum category. Its host activity must be a SendRedForumFragment, because
 * sendGroupRedNotify casts getActivity() to that type.
 */
public class SendGuessRedForumActivity extends BaseFragment implements SendGroupRedListener {

    private View baseView;
    private TextView tv_show_amouont, tribe_show, tv_tribe_count;
    EditText et_amount, et_count, et_red_remark;
    private RelativeLayout rl_tribe;
    Button btn_send, btn_share;
    PlayApplication app;
    int request = 0;
    private long categoryId = -1;
    /** A guess envelope always has exactly one share. */
    int count = 1;
    long fen = 0;
    private String token = "";
    private String envId;
    private SendGroupRedEnvelopeResp resp;
    Handler mHandler = new Handler();

    public SendGuessRedForumActivity() {
    }

    @SuppressLint("ValidFragment")
    public SendGuessRedForumActivity(int request, String userId) {
        this.request = request;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.activity_send_group_red, container, false);
        test();
        findView();
        init();
        return baseView;
    }

    public void test() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red);
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void findView() {
        app = (PlayApplication) getActivity().getApplication();
        baseView.findViewById(R.id.amount_alert_area_b).setVisibility(View.GONE);
        baseView.findViewById(R.id.radio_select_red_type).setVisibility(View.GONE);
        rl_tribe = (RelativeLayout) baseView.findViewById(R.id.rl_tribe);
        et_amount = (EditText) baseView.findViewById(R.id.amount);
        tv_show_amouont = (TextView) baseView.findViewById(R.id.show_amount);
        btn_send = (Button) baseView.findViewById(R.id.btn_into_red);
        btn_share = (Button) baseView.findViewById(R.id.btn_share_red);
        et_count = (EditText) baseView.findViewById(R.id.red_count);
        et_red_remark = (EditText) baseView.findViewById(R.id.et_red_remark);
        tribe_show = (TextView) baseView.findViewById(R.id.tribe_show);
        tribe_show.setText("选择版块");
        tv_tribe_count = (TextView) baseView.findViewById(R.id.tv_tribe_count);
        tv_tribe_count.setText("请选择");
        et_red_remark.setHint("请输入帖子内容");
        et_count.setText("1");
        et_count.setEnabled(false);
    }

    public void init() {
        rl_tribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), QueryForumCategoryActivity.class), 1);
            }
        });
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                String amount = et_amount.getText().toString();
                if (amount.equals("")) {
                    amount = "0.00";
                }
                try {
                    tv_show_amouont.setText("¥ " + AmountUtils.changeF2Y(Long.valueOf(AmountUtils.changeY2F(amount))));
                } catch (Exception e) {
                    tv_show_amouont.setText("¥ 0.00");
                }
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fen = 0;
                try {
                    fen = Long.parseLong(AmountUtils.changeY2F(et_amount.getText().toString()));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "输入红包金额不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fen == 0) {
                    Toast.makeText(getActivity(), "请输入红包金额", Toast.LENGTH_SHORT).show();
                } else if (fen < 10) {
                    Toast t = Toast.makeText(getActivity(), "猜红包最小金额不能小于0.1元", Toast.LENGTH_LONG);
                    t.setGravity(Gravity.TOP, 0, 20);
                    t.show();
                } else if (categoryId == -1) {
                    Toast.makeText(getActivity(), "请选择版块", Toast.LENGTH_SHORT).show();
                } else {
                    et_amount.setEnabled(false);
                    btn_send.setEnabled(false);
                    // 请求密码
                    startActivityForResult(new Intent(getActivity(), WalletCheckPasswordActivity.class), 9000);
                }
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resp == null) {
                    return;
                }
                // The guess token is shared with its last digit hidden.
                String shareToken = token.substring(0, 3) + "*\n金额：" + et_amount.getText().toString() + "元";
                ShareDialog dialog = new ShareDialog(SendGuessRedForumActivity.this, envId, "立即分享红包", shareToken,
                        resp.getShareTitle(), et_red_remark.getText().toString(), resp.getShareImage(), resp.getShareUrl());
                dialog.show();
            }
        });
    }

    @Override
    public void sendGroupRedNotify(final SendGroupRedEnvelopeResp resp) {
        app.getPlayService().queryWallet((SendRedForumFragment) getActivity());
        this.resp = resp;
        if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), resp.getErrorDescr(), Toast.LENGTH_LONG).show();
                    et_amount.setEnabled(true);
                    btn_send.setEnabled(true);
                }
            });
        } else {
            token = resp.getGroupRed().getPassword();
            envId = resp.getGroupRed().getOrderId();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                    Toast.makeText(getActivity(), "红包已包好", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9000 is the password check: only result code 0 sends.
        if (requestCode == 9000) {
            if (resultCode == 0) {
                app.getPlayService().sendGroupRed(categoryId, count, fen, "", "", et_red_remark.getText().toString(),
                        RedType.GUESS.type, null, null, null, this);
            } else {
                et_amount.setEnabled(true);
                btn_send.setEnabled(true);
            }
        } else if (data != null) {
            categoryId = data.getLongExtra("id", -1);
            String category = data.getStringExtra("category");
            if (category != null && !category.equals("")) {
                tv_tribe_count.setText(category);
            }
        }
    }
}
