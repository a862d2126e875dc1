/*
 * Shows one reply of a forum thread with its follow-up replies and lets the user post another
 * follow-up. The reply and its thread arrive as serializable intent extras. mData holds one row
 * map per list item, with the reply itself fixed at index 0 and follow-ups after it, and the
 * adapter renders that list. Pull-to-refresh and load-more each run an AsyncTask that queries the
 * play service on a background thread and merges rows into mData on the main thread, guarded by
 * pageNo and the loadGen counter. Posting goes through againReply, whose answer comes back to
 * replyResult, which resets the list and refreshes it.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryAgainReplyForumResp;
import com.welvivel.guess.protocol.entity.ReplyAgainResp;
import com.welvivel.guess.protocol.entity.vo.AgainReplyForum;
import com.welvivel.guess.protocol.entity.vo.Forum;
import com.welvivel.guess.protocol.entity.vo.ReplyForum;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.QueryForumType;
import com.welvivel.guess.protocol.service.AgainReplyListener;
import com.welvivel.play.adpater.AgainReplyForumAdapater;
import com.welvivel.play.util.DateUtil;
import com.welvivel.play.util.FilterKeyWord;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the post answer (AgainReplyListener) and for the list's pull-down
 * and load-more gestures (OnRefreshListener).
 */
public class AgainReplyForumActivity extends Activity implements
        AgainReplyListener, OnRefreshListener {
    private EditText et_reply_content;
    private Button btn_reply;
    private TextView title_middle;

    private PlayApplication app;
    /**
     * Nickname of the follow-up the user last tapped, passed to againReply and shown in the input
     * hint; it stays null until a follow-up row is tapped.
     */
    private String replyer;
    private RefreshListView lv;
    AgainReplyForumAdapater adapter;
    /**
     * Created with the activity on the main thread, so runnables posted to it (toasts, reply
     * results) run on the UI thread even when they are posted from background work.
     */
    private Handler mHandler = new Handler();

    /**
     * Row maps shared with the adapter. Index 0 always holds the reply being viewed under
     * "replyForum" with forumType 1, and follow-up rows carry forumType 2 plus the display keys
     * set by the two loaders.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    private ReplyForum replyForum;
    private Forum forum;
    private TextView btn_reply_alert;

    /**
     * Page the next load-more asks for. Refresh sets it to 2 after a non-empty first page, or to 1
     * when page 1 came back empty, and load-more increments it after each non-empty page.
     */
    private int pageNo = 1;
    /**
     * Generation counter, bumped after each successful post. Each loader captures it when it
     * starts and drops its rows if it has changed, so rows fetched before the list was reset are
     * never added to the new list.
     */
    private int loadGen;

    /**
     * Makes the status bar translucent on KitKat and up, then enables a tint over it using the red
     * color resource; onCreate calls it before the views are looked up.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void test() {
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red);
    }

    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags as they
     * were, then writes the params back with setAttributes so the window applies the change.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
        setContentView(R.layout.activity_again_reply_forum);

        // init reads replyForum, forum and the looked-up views, so the extras must be read and
        // findView must run before it; setClick comes last because it wires listeners onto those
        // same views.
        test();
        app = (PlayApplication) getApplication();
        replyForum = (ReplyForum) getIntent().getSerializableExtra("replyForum");
        forum = (Forum) getIntent().getSerializableExtra("forum");

        findView();

        init();
        setClick();
    }

    public void setClick() {
        et_reply_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Any non-empty text enables the button, and the counter appears only past 20
                // characters, so 25 characters shows "25/140". Clearing the field, as replyResult
                // does after a successful post, runs this too and disables the button.
                if (et_reply_content.getText().toString().length() > 0) {
                    btn_reply.setEnabled(true);
                    if (et_reply_content.getText().toString().length() > 20) {
                        btn_reply_alert.setVisibility(View.VISIBLE);
                        btn_reply_alert.setText(et_reply_content.getText()
                                .toString().length() + "/140");
                    } else {
                        btn_reply_alert.setVisibility(View.GONE);
                    }
                } else {
                    btn_reply.setEnabled(false);
                    btn_reply_alert.setVisibility(View.GONE);
                }
            }
        });

        btn_reply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is checked with FilterKeyWord first; a match only shows a toast at the
                // top of the screen and nothing is sent.
                if (FilterKeyWord.containsDirtyWord(
                        AgainReplyForumActivity.this, et_reply_content
                                .getText().toString())) {
                    Toast toast = Toast.makeText(
                            AgainReplyForumActivity.this,
                            "\u5e16\u5b50\u5185\u5bb9\u542b\u975e\u6cd5\u7528\u8bed",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 20);
                    toast.show();
                } else {

                    // The length check uses the text with spaces removed, so "a b" (two letters)
                    // passes while "a  " does not. The text that is sent still has its spaces.
                    String content = et_reply_content.getText().toString()
                            .replace(" ", "");
                    if (content.equals("") || content.length() < 2) {
                        Toast toast = Toast
                                .makeText(
                                        AgainReplyForumActivity.this,
                                        "^_^\u61d2\u9505,\u53ef\u4ee5\u591a\u8f93\u5165\u51e0\u4e2a\u5b57\u5417?",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 0, 20);
                        toast.show();
                    } else {
                        // Disabling the button before the request stops a second tap from sending
                        // twice. replyResult enables it again on failure, and on success the
                        // cleared text keeps it disabled.
                        btn_reply.setEnabled(false);
                        app.getPlayService().againReply(
                                replyer,
                                et_reply_content.getText().toString(),
                                replyForum.getReplyForumId(),
                                AgainReplyForumActivity.this);
                    }
                }

            }
        });
    }

    public void findView() {
        title_middle = (TextView) findViewById(R.id.title_middle);
        et_reply_content = (EditText) findViewById(R.id.et_reply_content);
        btn_reply = (Button) findViewById(R.id.btn_reply);
        btn_reply_alert = (TextView) findViewById(R.id.btn_reply_alert);
    }

    public void init() {
        //设置主楼的数据
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("replyForum", replyForum);
        map.put("forumType", 1);
        mData.add(map);

        title_middle.setText(forum.getTitle());
        lv = (RefreshListView) findViewById(R.id.refresh_view);
        adapter = new AgainReplyForumAdapater(this, mData,
                R.layout.listview_forum_item, true, "");
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(this);
        // The first page of follow-ups is fetched by a refresh scheduled 100 ms after init,
        // through the same path as a pull-down.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onDownPullRefresh();
            }
        }, 100);
        // Starts disabled; the text watcher enables it once the field has text.
        btn_reply.setEnabled(false);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position - 1 indexes mData, so position 1 is the reply at index 0 and is
                // skipped, while positions 2 and up are follow-up rows that hold an
                // "againReplyForum" entry. For example, position 3 reads mData index 2.
                if (position > 1) {
                    AgainReplyForum f = (AgainReplyForum) mData.get(position-1).get(
                            "againReplyForum");
                    replyer = f.getCustomer().getNickName();
                    et_reply_content.setHint("回复 " + replyer);
                }

            }
        });
    }

    /**
     * Posts the toast through mHandler, so the loaders can call this from doInBackground and the
     * toast is still shown on the main thread.
     */
    public void showMessage(final String msg) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(AgainReplyForumActivity.this, msg,
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Both outcomes post to mHandler, so the UI work runs on the main thread whichever thread
     * delivers the answer.
     */
    @Override
    public void replyResult(final ReplyAgainResp resp) {
        // Any error code other than SUCCESS enables the button again and shows the server's
        // description at the top of the screen.
        if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    btn_reply.setEnabled(true);
                    Toast t = Toast.makeText(AgainReplyForumActivity.this,
                            resp.getErrorDescr(), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.TOP, 0, 20);
                    t.show();
                }
            });
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        Toast t = Toast.makeText(AgainReplyForumActivity.this,
                                "发表成功", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.TOP, 0, 20);
                        t.show();
                        et_reply_content.setText("");
                        // loadGen is bumped before the list is cleared, so every loader started
                        // earlier discards its rows. mData is then rebuilt to hold only the row-0
                        // reply, and page 1 is fetched again so the new follow-up appears.
                        loadGen++;
                        pageNo = 1;
                        mData.clear();
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("replyForum", replyForum);
                        map.put("forumType", 1);
                        mData.add(map);
                        onDownPullRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Fetches page pageNo on a background thread and appends it. gen and page are captured on the
     * main thread when the task is created, before doInBackground runs.
     */
    @Override
    public void onLoadingMore() {
        new AsyncTask<Void, Void, Void>() {
            private final int gen = loadGen;
            private final int page = pageNo;
            private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            private boolean nextPage;

            @Override
            protected Void doInBackground(Void... params) {
                QueryAgainReplyForumResp resp = app.getPlayService()
                        .queryAgainReplyForum(QueryForumType.NEW,
                                replyForum.getReplyForumId(), page);
                // A null response shows nothing, an error response shows its description, and an
                // empty page shows a message that depends on whether it was page 1. In each of
                // these cases no rows are added and pageNo stays the same.
                if (resp != null
                        && resp.getErrorCode().equals(
                        ErrorEnums.SUCCESS.getErrorCode())) {
                    List<AgainReplyForum> top = resp.getForums();
                    if (top != null && !top.isEmpty()) {
                        for (AgainReplyForum t : top) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            // A row that throws while it is being built, for example when
                            // getCustomer() returns null, is skipped, and the other rows of the
                            // page are still added.
                            try {
                                map.put("img", t.getCustomer().getHeadImg());
                                // The nickname is shown on its own here, without the " To " suffix
                                // that refresh rows get.
                                map.put("nickname", t.getCustomer()
                                        .getNickName());
                                map.put("replyTime",
                                        DateUtil.getTime(t.getReplyTime()));
                                map.put("content", t.getReplyContent());
                                map.put("againReplyForum", t);
                                map.put("friend", t.getCustomer());
                                map.put("forumType", 2);

                                rows.add(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        nextPage = true;
                    } else {
                        if (page == 1) {
                            showMessage("暂无数据");
                        } else {
                            showMessage("没更多数据了");
                        }

                    }
                } else {
                    if (resp != null) {
                        showMessage(resp.getErrorDescr());
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Rows are kept only if no post has reset the list and no other loader has moved
                // pageNo since this task began. For example, if two load-mores both capture page
                // 2, the first to finish appends its rows and moves pageNo to 3, so the second
                // finds page != pageNo and drops its duplicate rows.
                if (gen == loadGen && page == pageNo) {
                    mData.addAll(rows);
                    if (nextPage) {
                        pageNo++;
                    }
                }
                // Runs even when the rows were dropped, so the footer is hidden in every case and
                // the adapter reflects mData.
                adapter.notifyDataSetChanged();
                lv.hideFooterView();

            }

        }.execute();
    }

    @Override
    public void onDownPullRefresh() {
        new AsyncTask<Void, Void, Void>() {
            private final int gen = loadGen;
            private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            private boolean loaded;
            private boolean nextPage;

            @Override
            protected Void doInBackground(Void... params) {
                // Refresh always asks for page 1; the rows and pageNo change only on a success
                // answer, in onPostExecute.
                QueryAgainReplyForumResp resp = app.getPlayService()
                        .queryAgainReplyForum(QueryForumType.NEW,
                                replyForum.getReplyForumId(), 1);
                if (resp != null
                        && resp.getErrorCode().equals(
                        ErrorEnums.SUCCESS.getErrorCode())) {
                    // loaded marks a success answer, even an empty one, and onPostExecute changes
                    // mData only when it is set.
                    loaded = true;
                    List<AgainReplyForum> top = resp.getForums();
                    if (top != null && !top.isEmpty()) {
                        for (AgainReplyForum t : top) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            try {
                                map.put("img", t.getCustomer().getHeadImg());
                                // For a follow-up addressed to someone, " To " and that name are
                                // appended to the poster's nickname; when there is no replyer, the
                                // nickname is shown alone.
                                String s = t.getReplyer() == null ? "" : " To "
                                        + t.getReplyer();
                                map.put("nickname", t.getCustomer()
                                        .getNickName() + s);
                                map.put("replyTime",
                                        DateUtil.getTime(t.getReplyTime()));
                                map.put("content", t.getReplyContent());
                                map.put("againReplyForum", t);
                                map.put("friend", t.getCustomer());
                                map.put("forumType", 2);
                                rows.add(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        nextPage = true;
                    } else {
                        showMessage("暂无数据");
                    }
                } else {
                    if (resp != null) {
                        showMessage(resp.getErrorDescr());
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // subList(1, size).clear() drops every follow-up but keeps row 0. pageNo becomes 2
                // after a non-empty page 1 so load-more continues from page 2, and stays 1 when
                // page 1 was empty. A failed or stale refresh leaves the list as it was.
                if (gen == loadGen && loaded) {
                    mData.subList(1, mData.size()).clear();
                    mData.addAll(rows);
                    pageNo = nextPage ? 2 : 1;
                }
                // The header is hidden in every case, including when the rows were discarded.
                adapter.notifyDataSetChanged();
                lv.hideHeaderView();
            }

        }.execute();
    }

}
