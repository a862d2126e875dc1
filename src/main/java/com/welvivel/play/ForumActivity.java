/*
 * Forum home screen: a TabSwipPager shows four forum fragments under their tab names, and tapping
 * the title swaps the pager for a panel that opens the search, create and my-forum screens.
 * onCreate tints the status bar, binds the views, builds the pager and then attaches the
 * listeners. The pager is built after findView because it is placed inside llTabSwipPager. The
 * panel and the pager are kept in opposite visibility states, starting with the pager shown.
 */
package com.welvivel.play;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivel.play.forum.fragment.CategoryForumFragment;
import com.welvivel.play.forum.fragment.FocusForumFragment;
import com.welvivel.play.forum.fragment.HotForumFragment;
import com.welvivel.play.forum.fragment.NewForumFragment;
import com.welvivel.play.forum.util.TabSwipPager;
import com.welvivel.play.util.SystemBarTintManager;

import java.util.ArrayList;

public class ForumActivity extends FragmentActivity {
    private TabSwipPager tabSwipPager;
    /**
     * Parallel to tags: the fragment at index i is the tab labelled tags[i], so both must keep the
     * same length and order.
     */
    private ArrayList<Fragment> fragmentsList;
    private String[] tags;

    private LinearLayout llTabSwipPager;
    //搜索版块
    private RelativeLayout rl_search_forum;
    //创建板块
    private RelativeLayout rl_create_forum;
    //我的板块
    private RelativeLayout rl_my_forum;

    private TextView title_forum;
    private TextView title_right_forum;

    private LinearLayout rl_forum_manage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        test();
        findView();
        initView();
        setClick();
    }

    public void test() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip it and only get the
        // tint manager calls below.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red);
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the window's other flags as
        // they were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void findView() {
        rl_search_forum = (RelativeLayout) findViewById(R.id.rl_search_forum);
        rl_create_forum = (RelativeLayout) findViewById(R.id.rl_create_forum);
        rl_my_forum = (RelativeLayout) findViewById(R.id.rl_my_forum);
        llTabSwipPager = (LinearLayout) findViewById(R.id.llTabSwipPager);
        title_forum = (TextView) findViewById(R.id.title_forum);
        title_right_forum = (TextView) findViewById(R.id.title_right_forum);
        rl_forum_manage = (LinearLayout) findViewById(R.id.rl_forum_manage);
        // This is the starting state that the title click handler toggles from: panel hidden,
        // pager visible.
        rl_forum_manage.setVisibility(View.GONE);
        llTabSwipPager.setVisibility(View.VISIBLE);
    }

    public void setClick() {
        title_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and the visibility are toggled separately, so the label stays matched
                // to the panel only as long as both start in step; each tap flips the label
                // between the two strings.
                if (title_forum.getText().toString().equals("发帖")) {
                    title_forum.setText("隐藏");
                } else {
                    title_forum.setText("发帖");
                }
                // After each tap exactly one of the panel and the pager is visible.
                if (rl_forum_manage.getVisibility() == View.GONE) {
                    rl_forum_manage.setVisibility(View.VISIBLE);
                    llTabSwipPager.setVisibility(View.GONE);
                } else {
                    rl_forum_manage.setVisibility(View.GONE);
                    llTabSwipPager.setVisibility(View.VISIBLE);
                }
            }
        });

        title_right_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ForumActivity.this, SendRedForumFragment.class);
                startActivity(i);
            }
        });

        rl_search_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ForumActivity.this, QueryKeywordForumActivity.class);
                startActivity(i);
            }
        });
        rl_create_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ForumActivity.this, CreateForumActivity.class);
                startActivity(i);
            }
        });
        rl_my_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumActivity.this, MyForumActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // Must run first, because it creates the fragment list and the tags that the pager is
        // given.
        initData();
        tabSwipPager = new TabSwipPager(getApplicationContext(), getSupportFragmentManager(), llTabSwipPager);
        // If the pager rejects the list and tags, the activity finishes instead of staying open.
        if (!tabSwipPager.setFragmentList(fragmentsList, tags)) {
            finish();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(new NewForumFragment());
        fragmentsList.add(new HotForumFragment());
        fragmentsList.add(new FocusForumFragment());
        fragmentsList.add(new CategoryForumFragment());
        // Tab names, in the same order as the fragments added above.
        tags = new String[]{"最新帖", "最热贴", "关注", "版块"};
    }

}
