/*
 * Hosts the three envelope-sending forms as swipeable tabs and shows the wallet balance in the
 * title bar. onCreate reads the request and userId extras, tints the status bar, starts a wallet
 * query and builds the tab pager, and finishes the activity if the pager rejects the fragment
 * list. It implements QueryWalletListener so queryWalletResult can update the balance, both for
 * its own query and for the one the group form starts after a send.
 */
package com.welvivel.play;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryWalletResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.QueryWalletListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.forum.util.TabSwipPager;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;

public class SendRedForumFragment extends FragmentActivity implements QueryWalletListener{
    PlayApplication app;
    private TextView btn_send_balance;
    /**
     * fragmentsList and tags are parallel: tags[i] labels fragmentsList entry i, so both must keep
     * the same order and length.
     */
    private ArrayList<Fragment> fragmentsList;
    private String[] tags;
    private TabSwipPager tabSwipPager;
    private LinearLayout llTabSwipPager;
    Handler mHandler =new Handler();
    private String userId=null;
    int request = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_fragment);
        // Defaults to 0 when the extra is absent; userId is null in that case.
        request = getIntent().getIntExtra("request", 0);
        userId = getIntent().getStringExtra("userId");
        test();
        findView();
        initView();
    }

    public void findView(){
        app = (PlayApplication) getApplication();
        btn_send_balance = (TextView) findViewById(R.id.title_right);
        llTabSwipPager = (LinearLayout) findViewById(R.id.llTabSwipPager);
        // The reply arrives in queryWalletResult, which writes to btn_send_balance, so that view
        // is found before the query starts.
        app.getPlayService().queryWallet(this);

    }
    public void test(){
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        // create our manager instance after the content view is set
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // set a custom tint color for the status bar
        tintManager.setStatusBarTintResource(R.color.red);
    }

    /**
     * Calling super lets FragmentActivity route each result to the fragment that started the
     * request, which is how the group form receives codes 1 and 9000.
     */
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        System.out.println("111111  "+arg0 +" " +arg1);
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        android.view.WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    private void initView() {
        initData();
        // The pager builds its tabs inside llTabSwipPager, so findView must have run first.
        tabSwipPager = new TabSwipPager(getApplicationContext(),
                getSupportFragmentManager(), llTabSwipPager);
        boolean isSuc = tabSwipPager.setFragmentList(fragmentsList, tags);
        if (!isSuc) {
            finish();
        }
    }

    private void initData() {
        fragmentsList = new ArrayList<Fragment>();
        // Each form receives the request and userId read in onCreate.
        fragmentsList.add(new SendGroupRedForumActivity(request,userId));
        fragmentsList.add(new SendGuessRedForumActivity(request,userId));
        fragmentsList.add(new SendStealRedForumActivity(request,userId));
        tags = new String[] { "普通红包","猜红包", "到位红包"};
    }

    public void show(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SendRedForumFragment.this, msg, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    @Override
    public void queryWalletResult(QueryWalletResp resp) {
        if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
            show(resp.getErrorDescr());
        } else {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The deposit and withdraw amounts are added before changeF2Y, so 150 and
                        // 50 are passed to it as 200; a conversion failure is printed and the
                        // label keeps its old text.
                        btn_send_balance.setText(AmountUtils.changeF2Y(resp.getDepositAmount()
                                + resp.getWithdrawAmount())
                                + "元");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }
}
