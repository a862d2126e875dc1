/*
 * Lets the user pay for an issue of goods either from the in-app wallet or through Alipay.
 * onCreate reads the issue and count from the intent, shows them and asks the play service for the
 * wallet balance, and queryWalletResult enables the wallet option only when that balance covers
 * the amount. The pay button calls makeOrder, and makeResult then branches. For the wallet it
 * shows a confirm popup, then a password popup, and runs checkPwd, pay and payResult in that
 * order, with orderInfo carrying the order between them. For Alipay it runs the SDK on a worker
 * thread and sends the result to mHandler. Service callbacks hand their view changes to mHandler.
 */
package com.welvivel.play.duobao;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.welvivel.guess.protocol.entity.CheckWalletPasswordResp;
import com.welvivel.guess.protocol.entity.MakeOrderResponse;
import com.welvivel.guess.protocol.entity.QueryWalletResp;
import com.welvivel.guess.protocol.entity.YhbPayResp;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.PayType;
import com.welvivel.guess.protocol.enums.PayWay;
import com.welvivel.guess.protocol.service.CheckWalletPasswordListener;
import com.welvivel.guess.protocol.service.MakeOrderListener;
import com.welvivel.guess.protocol.service.PayResultListener;
import com.welvivel.guess.protocol.service.QueryWalletListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.util.PayResult;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnPasswordInputFinish;
import com.welvivel.play.view.PasswordView;

import java.text.DecimalFormat;
import java.util.Map;

public class DuoBaoPayActivity extends Activity implements QueryWalletListener, MakeOrderListener, CheckWalletPasswordListener, PayResultListener {
    /**
     * Message code that handleMessage reads as an Alipay result holding the SDK's result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    CheckBox cb_yhb_account;
    CheckBox cb_alipay_account;
    TextView tv_yhb_app_descr;
    TextView tv_recharge_amount;
    Button btn_pay;
    TextView tv_commodity_name;
    private IssueGoods issue;
    /**
     * Intent count multiplied by the issue's divide unit, e.g. 3 × 10 = 30. It is compared against
     * the deposit divided by 100, sent as a string to makeOrder and shown with two decimals in the
     * confirm popup.
     */
    private Long amount;
    /**
     * Result of a successful wallet order, set in makeResult before the confirm popup opens and
     * read by checkPasswordResult when it calls pay.
     */
    private String orderInfo = null;
    /**
     * Password popup, built on its first use and reused on later calls.
     */
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupBackground1;
    private PopupWindow mPopupWindow1;
    private PlayApplication app;

    /**
     * Called before setContentView: on API 19 and above it makes the status bar translucent, then
     * tints it with R.color.red.
     */
    public void test() {
        //兼容4.4+
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色

    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS in the window's attributes with OR or AND-NOT. The
     * setAttributes call is what applies the changed flags to the window.
     */
    private void setTranslucentStatus(boolean on) {
        // 沉浸状态栏（4.4版本及以上可用）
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

    private PopupWindow mPopupBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        test();
        setContentView(R.layout.activity_duobao_pay);

        // Requires an "issue" extra, because the next line dereferences it. A missing "amount"
        // extra gives an amount of 0.
        issue = (IssueGoods) getIntent().getSerializableExtra("issue");
        amount = getIntent().getLongExtra("amount", 0) * issue.getDevideUnit();

        app = ((PlayApplication) getApplication());
        // init must run after issue and amount are set, because it displays both. queryWallet runs
        // after init, because its callback changes the checkboxes that init looks up.
        init();
        // 查询钱包余额
        app.getPlayService().queryWallet(this);
    }

    public void init() {
        btn_pay = (Button) findViewById(R.id.btn_pay);
        tv_yhb_app_descr = (TextView) findViewById(R.id.yhb_app_descr);
        tv_recharge_amount = (TextView) findViewById(R.id.recharge_amount);
        tv_recharge_amount.setText(amount + "");
        tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);
        tv_commodity_name.setText(issue.getGoods().getTitle());
        cb_yhb_account = (CheckBox) findViewById(R.id.cb_yhb_account);
        cb_alipay_account = (CheckBox) findViewById(R.id.cb_alipay_account);
        // Together with the next listener this makes the two boxes exclusive. Clicking a box that
        // is already checked leaves it checked.
        cb_yhb_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_yhb_account.setChecked(true);
                cb_alipay_account.setChecked(false);
            }
        });
        cb_alipay_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_yhb_account.setChecked(false);
                cb_alipay_account.setChecked(true);
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 按选择的支付方式下单，下单期间禁用按钮和选项
                btn_pay.setEnabled(false);
                cb_yhb_account.setEnabled(false);
                cb_alipay_account.setEnabled(false);
                // Alipay is the default when neither box is checked.
                String payWay = PayWay.ALIPAY.getType();
                if (cb_yhb_account.isChecked()) {
                    payWay = PayWay.YHB_ACCOUNT.getType();

                } else if (cb_alipay_account.isChecked()) {
                    payWay = PayWay.ALIPAY.getType();
                }
                // The result of this request arrives in makeResult.
                PlayApplication.getInstance().getPlayService().makeOrder(
                        issue.getIssueId() + "",
                        String.valueOf(amount),
                        payWay,
                        PayType.PAY_DUOBAO.getType(),
                        DuoBaoPayActivity.this);
            }
        });
    }

    @Override
    public void queryWalletResult(QueryWalletResp resp) {
        // A failed balance query leaves only Alipay selectable.
        if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb_yhb_account.setEnabled(false);
                }
            });
        } else {
            try {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For an amount of 30 the threshold is 3000. A deposit of 2999 disables
                        // the wallet box, and 3000 enables it.
                        if (resp.getDepositAmount() < amount * 100)
                            cb_yhb_account.setEnabled(false);
                        else
                            cb_yhb_account.setEnabled(true);
                    }
                });
                // setText posts the change to mHandler, so it can run from this callback.
                setText(tv_yhb_app_descr, "当前帐户可用余额 " + AmountUtils.changeF2Y(resp.getDepositAmount()) + " 元");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setText(final TextView tv, final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                tv.setText(text);
            }
        });
    }

    /**
     * The context argument is ignored. The toast always uses this activity and appears at the top,
     * offset 20 pixels down.
     */
    public void showMsg(Context context, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(DuoBaoPayActivity.this, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 20);
                toast.show();
            }
        });
    }

    @Override
    public void makeResult(final MakeOrderResponse resp) {
        if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
            showMsg(DuoBaoPayActivity.this, resp.getErrorDescr());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    btn_pay.setEnabled(true);
                    cb_yhb_account.setEnabled(true);
                    cb_alipay_account.setEnabled(true);
                }
            });
        } else {
            if (cb_yhb_account.isChecked()) {
                // orderInfo is assigned on the handler before the popup opens, so it is set before
                // any password check can read it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        btn_pay.setEnabled(true);
                        cb_yhb_account.setEnabled(true);
                        cb_alipay_account.setEnabled(true);
                        orderInfo = resp.getResult();
                        // The decor view serves as the anchor for all of the popups.
                        showPopupMenu1(getWindow().getDecorView());
                    }
                });
            }
            if (!cb_yhb_account.isChecked()) {
                // Alipay, ticked or the fallback of payWay. payV2 blocks until the Alipay flow ends,
                // so it runs on a new thread. Its result map comes back to mHandler as an
                // SDK_PAY_FLAG message.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(DuoBaoPayActivity.this);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(resp.getResult(), true);

                        // Hands the SDK's result map back to mHandler, since this runs on the pay
                        // thread.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }
    }

    /**
     * Created when the activity is constructed and used both for posted runnables and for the
     * Alipay result message. Any status other than "9000" counts as a failure and re-enables the
     * controls. Success shows a toast and closes the activity.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        btn_pay.setText("支付成功");
                        Toast.makeText(DuoBaoPayActivity.this, "支付成功。", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        btn_pay.setEnabled(true);
                        cb_yhb_account.setEnabled(true);
                        cb_alipay_account.setEnabled(true);
                        Toast.makeText(DuoBaoPayActivity.this, "支付失败。", Toast.LENGTH_SHORT).show();
                        btn_pay.setEnabled(true);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 显示支付密码输入框
     *
     * @param v
     */
    private void showPopupMenu(View v) {
        // mPopupWindow is built only on the first call, so later calls show the PasswordView and
        // listeners created on that first call.
        final PasswordView view = new PasswordView(this);
        view.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                //输入完后调用
                app.getPlayService().checkPwd(view.getStrPassword(), DuoBaoPayActivity.this);
            }
        });
        view.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();//隐藏
            }
        });
        if (mPopupWindow == null) {//第一次创建显示
            mPopupWindow = new PopupWindow(view,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);//获取焦点
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());//刷新状态
            // Lets the soft keyboard open for the password view, with the window resized to make
            // room for it.
            mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
    }

    /**
     * 显示支付确认框及其背景
     *
     * @param v
     */
    private void showPopupMenu1(View v) {
        // Shows a full-screen background popup first, then the confirm panel above it. Tapping the
        // background or the cancel icon hides both. Both popups are created once and reused, as
        // with the password popup.
        View bgView = View.inflate(PlayApplication.getContext(), R.layout.demo_popup_window_bg, null);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow1();
            }
        });
        if (mPopupBackground1 == null) {
            mPopupBackground1 = new PopupWindow(bgView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        mPopupBackground1.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        View view = View.inflate(PlayApplication.getContext(), R.layout.popu_pay_yhb_confirm, null);
        TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);


        // With "#.00" an amount of 30 displays as "30.00", and an amount of 0 as ".00".
        DecimalFormat df = new DecimalFormat( "#.00" );
        tv_amount.setText("￥" + df.format(amount));
        Button btn = (Button) view.findViewById(R.id.btn_pay);
        final ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePopupWindow1();//隐藏
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming opens the password popup on the same anchor, with the confirm panel
                // still showing.
                showPopupMenu(v);
            }
        });
        if (mPopupWindow1 == null) {//第一次创建显示
            mPopupWindow1 = new PopupWindow(view,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            mPopupWindow1.setFocusable(true);//获取焦点
            mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());//刷新状态
            mPopupWindow1.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        mPopupWindow1.showAtLocation(v, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
    }

    private void hidePopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void hidePopupWindow1() {
        if (mPopupBackground1 != null) {
            mPopupBackground1.dismiss();
        }
        if (mPopupWindow1 != null) {
            mPopupWindow1.dismiss();
        }
    }

    @Override
    public void checkPasswordResult(final CheckWalletPasswordResp resp) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
                    Toast.makeText(DuoBaoPayActivity.this, resp.getErrorDescr(), Toast.LENGTH_LONG).show();
                } else {
                    app.getPlayService().pay(orderInfo, DuoBaoPayActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (mPopupBackground1 != null) {
            mPopupBackground1.dismiss();
        }
        if (mPopupWindow1 != null) {
            mPopupWindow1.dismiss();
        }
    }

    @Override
    public void payResult(final YhbPayResp resp) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
                    Toast.makeText(DuoBaoPayActivity.this, resp.getErrorDescr(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DuoBaoPayActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }
}
