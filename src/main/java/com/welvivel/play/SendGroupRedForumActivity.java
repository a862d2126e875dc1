/*
 * Builds the form for sending a red envelope into a forum category: the user enters a total amount
 * and a count, picks an envelope type and a category, and confirms with a password before the
 * request goes out. onCreateView tints the status bar, then binds views in findView and wires
 * listeners in init, and findView must run first because init uses the views it finds. The two
 * text watchers only warn with toasts, while the send button repeats the checks, blocks on failure
 * and stores count and fen in fields. onActivityResult sends those fields through the play
 * service, and sendGroupRedNotify handles the reply and keeps it in resp for the share button.
 */
package com.welvivel.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.SendGroupRedEnvelopeResp;
import com.welvivel.guess.protocol.entity.vo.ForumCategory;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.SendGroupRedListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SendGroupRedListener so the play service can report the send result back through
 * sendGroupRedNotify.
 */
public class SendGroupRedForumActivity extends BaseFragment implements SendGroupRedListener {

    private View baseView;
    private TextView tv_show_amouont,tribe_show,tv_tribe_count;
    private TextView tv_desc,amount_alert_area_b;
    EditText et_amount,et_count,et_red_remark;
    private RelativeLayout radio_select_red_type,rl_tribe;
    Button btn_send,btn_share;
    boolean amountValid,countValid;
    PlayApplication app;
    int request=0;
    private RadioButton btn_radio_common;
    private RadioButton btn_radio_luck;
    private RadioButton btn_radio_guess;
    /**
     * -1 means no category has been chosen; the send button will not continue until
     * onActivityResult sets a real id.
     */
    private long categoryId = -1;
    private String category;
    private ForumCategory cate = null;
    /**
     * Holds 0, 1 or 2, set by the three radio buttons; 2 forces a count of one and a minimum of 10
     * fen.
     */
    int redType=0;
    private SendGroupRedEnvelopeResp resp;
    /**
     * Bound to the looper of the thread that creates the fragment; showMessage, show and
     * sendGroupRedNotify post through it so toasts and view changes run there.
     */
    Handler mHandler=new Handler();
    private String token="";
    /**
     * count and fen are written by the send button after its checks and read in onActivityResult,
     * so they carry the checked values across the password screen.
     */
    int count=0;
    long fen=0;
    private String envId;
    private List<String> tribeIds=new ArrayList<String>();

    public SendGroupRedForumActivity() {
    }
    /**
     * The framework recreates fragments through the empty constructor, which lint flags for this
     * one; after such a recreation request stays 0.
     */
    @SuppressLint("ValidFragment")
    public SendGroupRedForumActivity(int request, String userId) {
        this.request = request;
    }

    /**
     * fragment会先调用以下方法，再调用下面的onCreateView
     */
    public void onAttach(Activity activity){
        super.onAttach(activity);
        System.out.println("fragment_my_guess onAttach");
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        System.out.println("fragment_my_guess onCreate");
    }

    /**
     * Posts the toast through mHandler, so callers on any thread can use it.
     */
    public void showMessage(final String msg){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        System.out.println("fragment_my_guess onCreateView");
        baseView = inflater.inflate(R.layout.activity_send_group_red, container, false);
        test();
        findView();
        init();
        return baseView;
    }
    /**
     * Sets a translucent status bar on API 19 and later, then tints the status bar with the red
     * colour resource through SystemBarTintManager.
     */
    public void test(){
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        // create our manager instance
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // set a custom tint color for the status bar
        tintManager.setStatusBarTintResource(R.color.red);
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flags as
     * they were; the attributes take effect only once written back with setAttributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        android.view.WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    public void findView(){
        // app is used later by sendGroupRedNotify and onActivityResult to reach the play service.
        app = (PlayApplication) getActivity().getApplication();
        amount_alert_area_b= (TextView) baseView.findViewById(R.id.amount_alert_area_b);
        // The amount alert and the type selector area both start hidden.
        amount_alert_area_b.setVisibility(View.GONE);
        radio_select_red_type= (RelativeLayout) baseView.findViewById(R.id.radio_select_red_type);
        rl_tribe = (RelativeLayout) baseView.findViewById(R.id.rl_tribe);
        tv_tribe_count= (TextView) baseView.findViewById(R.id.tv_tribe_count);
        radio_select_red_type.setVisibility(View.GONE);
        et_amount = (EditText) baseView.findViewById(R.id.amount);
        tv_show_amouont = (TextView) baseView.findViewById(R.id.show_amount);
        btn_send = (Button) baseView.findViewById(R.id.btn_into_red);
        btn_share= (Button) baseView.findViewById(R.id.btn_share_red);
        et_count = (EditText) baseView.findViewById(R.id.red_count);
        et_red_remark= (EditText) baseView.findViewById(R.id.et_red_remark);
        tv_desc= (TextView) baseView.findViewById(R.id.tv_desc);
        tribe_show= (TextView) baseView.findViewById(R.id.tribe_show);
        tribe_show.setText("选择版块");
        tv_tribe_count= (TextView) baseView.findViewById(R.id.tv_tribe_count);
        tv_tribe_count.setText("请选择");
        et_red_remark.setHint("请输入帖子内容");
    }
    public void init(){
        // Request code 1 opens the category picker; its result lands in the last branch of
        // onActivityResult, which reads category, id and cate.
        rl_tribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), QueryForumCategoryActivity.class);
                startActivityForResult(i,1);
            }
        });
        btn_radio_common= (RadioButton) baseView.findViewById(R.id.btn_radio_common);
        btn_radio_luck= (RadioButton) baseView.findViewById(R.id.btn_radio_luck);
        btn_radio_guess= (RadioButton) baseView.findViewById(R.id.btn_radio_guess);

        // Each radio button gets its own Drawable sized 80 by 80; setCompoundDrawables draws
        // nothing useful unless setBounds has been called first.
        Drawable drawable_common=this.getResources().getDrawable(R.drawable.radio_btn);
        drawable_common.setBounds(0, 0, 80, 80);
        btn_radio_common.setCompoundDrawables(drawable_common, null, null, null);
        Drawable drawable_luck=this.getResources().getDrawable(R.drawable.radio_btn);
        drawable_luck.setBounds(0, 0, 80, 80);
        btn_radio_luck.setCompoundDrawables(drawable_luck, null, null, null);
        Drawable drawable_guess=this.getResources().getDrawable(R.drawable.radio_btn);
        drawable_guess.setBounds(0, 0, 80, 80);
        btn_radio_guess.setCompoundDrawables(drawable_guess, null, null, null);


        // Checking the common button first matches the starting redType of 0.
        btn_radio_common.setChecked(true);

        btn_radio_common.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    redType=0;
                    et_count.setEnabled(true);
                }


            }
        });
        btn_radio_luck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                    redType=1;
                    et_count.setEnabled(true);
                }


            }
        });

        btn_radio_guess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // A guess envelope always holds one envelope: the count field is locked at "1",
                // and that setText also fires the count watcher.
                if(isChecked){
                    redType=2;
                    et_count.setEnabled(false);
                    et_count.setText("1");
                    count=1;
                }


            }
        });

        et_count.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // This watcher only warns and blocks nothing. An empty count shows a toast, and
                // the Integer.parseInt that follows throws, which is caught and printed.
                String redCount = et_count.getText().toString();

                if(redCount==null||redCount.equals("")){
                    Toast.makeText(getActivity(), "请输入红包个数", Toast.LENGTH_SHORT).show();
                }
                try{
                    if(Integer.parseInt(redCount)>200){
                        Toast.makeText(getActivity(), "红包个数不能超过200", Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                String amount = et_amount.getText().toString();

                // With both fields filled, the count is compared with the amount in fen: with 10
                // envelopes and an amount for which changeY2F yields 5, 10 > 5 and the toast asks
                // for at least 0.01 per envelope.
                if(amount!=null&&!amount.equals("")&&!redCount.equals("")){
                    try {

                        int count = Integer.parseInt(redCount);
                        Float amountFloat = Float.parseFloat(amount);
                        if(amountFloat==0){
                            Toast.makeText(getActivity(), "红包金额不能为0", Toast.LENGTH_SHORT).show();
                        }else{
                            // Any parse failure here, such as a non-numeric amount, lands in the
                            // catch and is only printed.
                            long fen = Long.parseLong(AmountUtils.changeY2F(amount));
                            if(count>fen){
                                Toast.makeText(getActivity(), "单个红包金额不能小于0.01元", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        et_amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Normalises the amount to two decimals for the preview: empty becomes "0.00" and
                // "5" becomes "5.00", while an amount starting with a dot is rejected before
                // parsing.
                String amount = et_amount.getText().toString();
                if(amount==null||amount.equals("")){
                    amount="0.00";
                }
                if(amount.startsWith(".")){
                    Toast.makeText(getActivity(), "输入金额不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!amount.contains(".")) {
                    amount = amount + ".00";

                }
                try {
                    // Parsed only to test the format; the Float itself is not used.
                    Float amountFloat = Float.parseFloat(amount);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "输入金额不合法", Toast.LENGTH_SHORT).show();
                    tv_show_amouont.setText("¥ 0.00");
                    return;
                }

                // t is the text after the dot: "5." gives an empty t and becomes "5.00", and "5.1"
                // gives "1" and becomes "5.10".
                String t = amount.substring(amount.indexOf(".") + 1);
                if (t.length() == 0) {
                    amount = amount + "00";

                }
                if (t.length() == 1) {
                    amount = amount + "0";
                }
                // "5.123" becomes "5.12"; setText writes it back, which runs this watcher again
                // with a two-decimal value.
                if(t.length()==3){
                    // 金额最小单位为分，去掉第三位小数
                    amount = amount.substring(0,amount.length()-1);
                    et_amount.setText(amount);
                }

                // Same count-against-fen warning as the count watcher, but only
                // NumberFormatException is caught here.
                String redCount = et_count.getText().toString();
                if(redCount!=null&&!redCount.equals("")){
                    try{
                        int count = Integer.parseInt(redCount);
                        long fen = Long.parseLong(AmountUtils.changeY2F(amount));
                        if(count>fen){
                            Toast.makeText(getActivity(), "单个红包金额不能小于0.01元", Toast.LENGTH_SHORT).show();
                        }
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                    }
                }

                // The preview shows the normalised amount, not the raw field text.
                tv_show_amouont.setText("¥ "+amount);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String redCount = et_count.getText().toString();

                // Reset before parsing so a failed parse returns early without sending; count and
                // fen are kept for onActivityResult.
                count=0;
                try{
                    count = Integer.parseInt(redCount);
                }catch(Exception e){
                    Toast.makeText(getActivity(), "输入红包个数不合法",Toast.LENGTH_SHORT).show();
                    return;
                }

                String amount = et_amount.getText().toString();

                fen=0;
                try{

                    Float amountFloat = Float.parseFloat(amount);

                    fen = Long.parseLong(AmountUtils.changeY2F(amount));
                }catch(Exception e){
                    Toast.makeText(getActivity(), "输入红包金额不合法",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The checks run in this order, and the first failure shows its toast and stops:
                // zero count, zero amount, fewer fen than envelopes, a guess envelope under 10
                // fen, then no category. For example, a guess envelope whose amount converts to 5
                // fen gets the top-placed long toast.
                if(count==0){
                    Toast.makeText(getActivity(), "请输入红包个数",Toast.LENGTH_SHORT).show();
                }else if(fen==0){
                    Toast.makeText(getActivity(), "请输入红包金额",Toast.LENGTH_SHORT).show();
                }else if(count>fen){
                    Toast.makeText(getActivity(), "单个红包金额不能小于0.01元",Toast.LENGTH_SHORT).show();
                }else if(redType == 2 && fen < 10){
                    Toast t= Toast.makeText(getActivity(), "猜红包最小金额不能小于0.1元",Toast.LENGTH_LONG);
                    t.setGravity(Gravity.TOP, 0, 20);
                    t.show();
                } else if (categoryId == -1) {
                    Toast.makeText(getActivity(), "请选择版块", Toast.LENGTH_SHORT).show();
                } else {
                    // The inputs are locked while the password screen is open, so count and fen
                    // cannot change from what was checked; onActivityResult unlocks them if the
                    // check does not return 0.
                    et_amount.setEnabled(false);
                    et_count.setEnabled(false);
                    btn_send.setEnabled(false);
                    Intent i = new Intent(getActivity(),WalletCheckPasswordActivity.class);
                    // 请求密码
                    startActivityForResult(i, 9000);
                }
            }
        });



        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resp is set only by sendGroupRedNotify, so sharing does nothing until a send
                // reply has arrived.
                if(resp == null){
                    return;
                }
                // For guess envelopes the share text keeps the first three characters of token,
                // then an asterisk and the amount text from the field.
                if(redType == 2){
                    token = token.substring(0, 3) +"*\n金额："+et_amount.getText().toString()+"元";
                }
                ShareDialog dialog = new ShareDialog(SendGroupRedForumActivity.this, envId, "立即分享红包", token, resp.getShareTitle(), et_red_remark.getText().toString(),resp.getShareImage(),resp.getShareUrl());
                dialog.show();
            }
        });
    }
    @Override
    public void sendGroupRedNotify(SendGroupRedEnvelopeResp resp) {
        // Refreshes the balance shown by the host activity; the cast needs the host to be a
        // SendRedForumFragment.
        app.getPlayService().queryWallet((SendRedForumFragment) getActivity());
        // Kept for the share button, which reads the share title, image and url from it.
        this.resp = resp;
        btn_send.setClickable(true);
        // On a non-success code, the server's description is shown on the handler's thread and the
        // inputs are unlocked so the user can retry.
        if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(),resp.getErrorDescr(),Toast.LENGTH_LONG).show();
                    et_amount.setEnabled(true);
                    et_count.setEnabled(true);
                    btn_send.setEnabled(true);
                }
            });
        } else {
            // On success, the host activity is closed and a confirmation toast is shown.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                    Toast.makeText(getActivity(),"红包已包好",Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9000 is the password check started by the send button. Only result code 0 sends;
        // any other code re-enables the send button and the amount and count fields.
        if (requestCode == 9000) {
            if (resultCode == 0) {
                btn_send.setEnabled(false);
                if(redType == 2){
                    count = 1;
                }
                // The send button has checked that a category was picked; the amount is passed in fen.
                app.getPlayService().sendGroupRed(categoryId, count, fen, "", "", et_red_remark.getText().toString(), 0, null,null,null,this);

            }else{
                et_amount.setEnabled(true);
                et_count.setEnabled(true);
                btn_send.setEnabled(true);
            }
        } else if (requestCode==1111){
            // Request 1111 expects data carrying a tribeIds list; the label shows its size, or
            // placeholder text when the list is empty.
            tribeIds = data.getStringArrayListExtra("tribeIds");
            if (tribeIds.isEmpty()) {
                tv_tribe_count.setText("可选");
            }else {
                tv_tribe_count.setText("已选择"+tribeIds.size()+"个群");
            }
        } else if (data != null) {
            // Any other request that returns data ends here, including request 1 from the category
            // picker. The label changes only for a non-empty category, while categoryId falls back
            // to -1 when the id extra is absent, which keeps the send button blocked.
            category = data.getStringExtra("category");
            categoryId= data.getLongExtra("id", -1);
            cate = (ForumCategory) data.getSerializableExtra("cate");
            if (category!=null&&!category.equals("")) {
                tv_tribe_count.setText(category);
            }
        }
    }

    /**
     * Like showMessage, but with the long toast duration.
     */
    public void show(final String msg){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
            }
        });
    }


}
