/*
 * Shows one forum post passed as a Serializable "forum" extra, lets the user follow or unfollow
 * it, and gives reviewers buttons to pass, reject or delete it. onCreate fills the detail rows and
 * links the poster and category rows to their own screens. It then asks the play service for the
 * current focus state and sets up the buttons for the reviewer case. The play service answers
 * through focusResult, focusStatus and auditResult, and each of them posts its view changes to
 * mHandler. The focus button is shown and labelled only for forums in the NORMAL status.
 */
package com.welvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.AuditForumResp;
import com.welvivel.guess.protocol.entity.FocusForumResp;
import com.welvivel.guess.protocol.entity.QueryFocusResp;
import com.welvivel.guess.protocol.entity.vo.Forum;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.FocusStatus;
import com.welvivel.guess.protocol.enums.FocusType;
import com.welvivel.guess.protocol.enums.ForumStatus;
import com.welvivel.guess.protocol.service.AuditForumListener;
import com.welvivel.guess.protocol.service.FocusForumListener;
import com.welvivel.guess.protocol.service.QueryFocusListener;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.util.SystemBarTintManager;

public class ForumDetailActivity extends Activity implements FocusForumListener, QueryFocusListener, AuditForumListener {
    private Button btn_focus;

    private Button btn_audit_pass;
    private Button btn_audit_not_pass;
    private Button btn_audit_del;

    /**
     * Set once from the "forum" extra in onCreate; every later handler reads its id, status,
     * poster or category, so the extra must be present.
     */
    private Forum forum;
    /**
     * 帖子板块昵称
     */
    private TextView friend_info_nickname_value;
    private TextView friend_info_status_value;
    private TextView friend_info_forum_title_value;
    private TextView friend_info_reply_count_value;
    private TextView friend_info_focus_count_value;
    private TextView friend_info_create_time_value;
    private TextView friend_info_category_value;
    private RelativeLayout rl_friend_info_nickname;
    private RelativeLayout rl_friend_info_category;

    private PlayApplication app;

    /**
     * Built on the activity's thread; each listener callback posts its view changes here rather
     * than touching the views directly.
     */
    private Handler mHandler = new Handler();

    /**
     * Makes the status bar translucent on API 19 and later and tints it with the red color
     * resource through SystemBarTintManager; it is called right after setContentView.
     */
    public void test() {
        if (Build.VERSION.SDK_INT >= 19) {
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
        setContentView(R.layout.activity_forum_detail);
        test();
        forum = (Forum) this.getIntent().getSerializableExtra("forum");
        app = (PlayApplication) this.getApplication();
        btn_focus = (Button) this.findViewById(R.id.btn_focus);
        btn_audit_pass = (Button) this.findViewById(R.id.btn_audit_pass);
        btn_audit_not_pass = (Button) this.findViewById(R.id.btn_audit_not_pass);
        btn_audit_del = (Button) this.findViewById(R.id.btn_audit_del);
        friend_info_nickname_value = (TextView) this.findViewById(R.id.friend_info_nickname_value);
        friend_info_status_value = (TextView) this.findViewById(R.id.friend_info_status_value);
        // ForumStatus.get maps the forum's numeric status to its enum so that the status name can
        // be displayed.
        friend_info_status_value.setText(ForumStatus.get(forum.getForumStatus()).getName());
        friend_info_nickname_value.setText(forum.getCustomer().getNickName());

        friend_info_forum_title_value = (TextView) this.findViewById(R.id.friend_info_forum_title_value);
        friend_info_forum_title_value.setText(forum.getTitle());

        friend_info_reply_count_value = (TextView) this.findViewById(R.id.friend_info_reply_count_value);
        // Concatenating with an empty string passes a String, because TextView.setText with an int
        // would treat the number as a resource id.
        friend_info_reply_count_value.setText("" + forum.getReplyCount());
        friend_info_focus_count_value = (TextView) this.findViewById(R.id.friend_info_focus_count_value);
        friend_info_focus_count_value.setText("" + forum.getFocusCount());
        friend_info_create_time_value = (TextView) this.findViewById(R.id.friend_info_create_time_value);
        friend_info_create_time_value.setText(forum.getCreateTime());
        friend_info_category_value = (TextView) this.findViewById(R.id.friend_info_category_value);
        friend_info_category_value.setText(forum.getCategory().getName());
        rl_friend_info_nickname = (RelativeLayout) findViewById(R.id.rl_friend_info_nickname);
        rl_friend_info_category = (RelativeLayout) findViewById(R.id.rl_friend_info_category);
        rl_friend_info_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumDetailActivity.this, ShowFriendActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("friend", forum.getCustomer());
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        rl_friend_info_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForumDetailActivity.this, ForumCategoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", forum.getCategory());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Asks for the current focus state before any tap; the answer arrives in focusStatus,
        // which either labels the focus button or hides it.
        app.getPlayService().queryFocus(FocusType.FOCUS, forum.getForumId(), this);

        btn_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply goes to focusResult, which takes the button label from the focus
                // status the server returns, not from the current label.
                app.getPlayService().focus(FocusType.FOCUS, forum.getForumId(), ForumDetailActivity.this);
            }
        });

        // Only users whose stored "Auth" value is "2" (default "0") get the reviewer layout. For
        // an unaudited forum the pass and not-pass buttons are shown and the focus and delete
        // buttons are hidden; for a normal forum it is the other way round. Any other status keeps
        // the layout's own visibilities. A later focusStatus reply re-shows the focus button only
        // for normal forums, so it stays hidden on unaudited ones.
        if (PreferencesUtils.getStringPreference(this, "Auth", "0").equals("2")) {
            if (ForumStatus.UNAUDIT.getStatus() == forum.getForumStatus()) {
                btn_audit_not_pass.setVisibility(View.VISIBLE);
                btn_audit_pass.setVisibility(View.VISIBLE);
                btn_focus.setVisibility(View.GONE);
                btn_audit_del.setVisibility(View.GONE);
            } else if (ForumStatus.NORMAL.getStatus() == forum.getForumStatus()) {
                btn_audit_not_pass.setVisibility(View.GONE);
                btn_audit_pass.setVisibility(View.GONE);
                btn_focus.setVisibility(View.VISIBLE);
                btn_audit_del.setVisibility(View.VISIBLE);
            }
        }

        //审核不通过
        btn_audit_not_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three audit buttons call auditForum with a different target status, here
                // AUDIT_NOT_PASS, and all three are answered in auditResult.
                app.getPlayService().auditForum(forum.getForumId(), ForumStatus.AUDIT_NOT_PASS.getStatus(), ForumDetailActivity.this);
            }
        });

        //审核通过
        btn_audit_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.getPlayService().auditForum(forum.getForumId(), ForumStatus.NORMAL.getStatus(), ForumDetailActivity.this);
            }
        });

        //删除
        btn_audit_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is sent as an audit to the DELETE status rather than as a separate
                // call.
                app.getPlayService().auditForum(forum.getForumId(), ForumStatus.DELETE.getStatus(), ForumDetailActivity.this);
            }
        });
    }

    /**
     * Posts the toast through mHandler, so callers on any thread can use it; the toast is placed
     * near the top of the screen, 20 pixels down.
     */
    public void showMessage(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast t = Toast.makeText(ForumDetailActivity.this, msg, Toast.LENGTH_LONG);
                t.setGravity(Gravity.TOP, 0, 20);
                t.show();
            }
        });
    }

    @Override
    public void focusResult(final FocusForumResp resp) {
        // On failure only the error text is shown, and the button keeps its previous label.
        if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
            showMessage(resp.getErrorDescr());
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A CANCEL status means the user no longer follows the forum, so the button
                    // offers to follow ("关注此贴"); any other status makes it offer to unfollow
                    // ("取消关注"). In either case the button changes only for NORMAL forums.
                    if (resp.getFocusStatus().getStatus() == FocusStatus.CANCEL.getStatus()) {
                        if (forum.getForumStatus() == ForumStatus.NORMAL.getStatus()) {
                            btn_focus.setVisibility(View.VISIBLE);
                            btn_focus.setText("关注此贴");
                        }
                    } else {
                        if (forum.getForumStatus() == ForumStatus.NORMAL.getStatus()) {
                            btn_focus.setVisibility(View.VISIBLE);
                            btn_focus.setText("取消关注");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void focusStatus(final QueryFocusResp resp) {
        if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // If the status query fails the focus button is hidden, so no label is shown
                    // for an unknown state.
                    btn_focus.setVisibility(View.GONE);
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the same label choice as focusResult, so the first query and later taps
                    // show the button the same way.
                    if (resp.getFocusStatus().getStatus() == FocusStatus.CANCEL.getStatus()) {
                        if (forum.getForumStatus() == ForumStatus.NORMAL.getStatus()) {
                            btn_focus.setVisibility(View.VISIBLE);
                            btn_focus.setText("关注此贴");
                        }
                    } else {
                        if (forum.getForumStatus() == ForumStatus.NORMAL.getStatus()) {
                            btn_focus.setVisibility(View.VISIBLE);
                            btn_focus.setText("取消关注");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void auditResult(AuditForumResp resp) {
        // An error only shows a message and keeps the screen open; success thanks the reviewer and
        // closes the screen.
        if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
            showMessage(resp.getErrorDescr());
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // showMessage posts its own runnable, so the toast is queued after this
                    // runnable has already called finish.
                    showMessage("棒棒哒,谢谢您的审核！");
                    finish();
                }
            });
        }
    }
}
