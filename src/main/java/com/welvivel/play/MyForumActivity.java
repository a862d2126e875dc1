/*
 * Shows a menu of three rows, each opening MySendForumActivity with a different integer extra
 * named "type", and tints the status bar. onCreate sets the layout first, then test applies
 * translucency and the tint. After that, findView looks up the three rows before setClick attaches
 * their listeners, which need those views to exist.
 */
package com.welvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.welvivel.play.util.SystemBarTintManager;

public class MyForumActivity extends Activity {
    private RelativeLayout rl_my_send_forum,rl_my_reply_floor_forum,rl_my_reply_forum;

    /**
     * On API 19 and later it first makes the status bar translucent, then colours it with
     * R.color.red through SystemBarTintManager. It runs from onCreate after setContentView.
     */
    public void test() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//due to the os version >= 19 Android 4.4
            setTranslucentStatus(true);
        }
        // create our manager instance after the content view is set
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // set a custom tint color for status bar
        tintManager.setStatusBarTintResource(R.color.red);
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flags as
     * they were. The changed attributes take effect only once they are written back with
     * setAttributes.
     */
    private void setTranslucentStatus(boolean on) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_forum);
        test();
        findView();
        setClick();
    }

    public void findView(){
        rl_my_send_forum = (RelativeLayout) findViewById(R.id.rl_my_send_forum);
        rl_my_reply_floor_forum = (RelativeLayout) findViewById(R.id.rl_my_reply_floor_forum);
        rl_my_reply_forum = (RelativeLayout)findViewById(R.id.rl_my_reply_forum);
    }

    /**
     * The "type" extra is 0 for the send row, 1 for the reply row and 2 for the reply-floor row.
     * It is the only difference between the three intents.
     */
    public void setClick(){
        rl_my_send_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyForumActivity.this,MySendForumActivity.class);
                i.putExtra("type", 0);
                startActivity(i);
            }
        });

        rl_my_reply_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyForumActivity.this,MySendForumActivity.class);
                i.putExtra("type",1);
                startActivity(i);
            }
        });

        rl_my_reply_floor_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyForumActivity.this,MySendForumActivity.class);
                i.putExtra("type",2);
                startActivity(i);
            }
        });
    }
}
