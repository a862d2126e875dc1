/*
 * Shows the user's invite code and a paged list of disciples queried by that code, and lets the
 * user either apply for a code or share the existing one through the Tencent QQ SDK. onCreate
 * reads the stored code from preferences, wires the button and the list, and schedules a first
 * pull-down refresh 100 ms later. Both list loaders run the query in an AsyncTask background step
 * and build row maps in a task-local list. They touch mData and the adapter only in onPostExecute.
 * The shared fields pageNo and invitCode tie the loaders and applyResult together: applyResult
 * sets the code, and the loaders query nothing while it is empty.
 */
package com.welvivel.play;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.ApplyInvitCodeResp;
import com.welvivel.guess.protocol.entity.QueryDisciplesResp;
import com.welvivel.guess.protocol.entity.vo.Disciple;
import com.welvivel.guess.protocol.entity.vo.Friend;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.ApplyInvitCodeListener;
import com.welvivel.guess.protocol.service.PlayProxyService;
import com.welvivel.play.ad.AdBaseActivity;
import com.welvivel.play.util.DiscipleAdapter;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own ApplyInvitCodeListener, receiving the outcome of applyInvitCode in applyResult.
 * It is also the RefreshListView's OnRefreshListener, for pull-down and load-more.
 */
public class MyDisciplesActivity extends AdBaseActivity implements ApplyInvitCodeListener,OnRefreshListener{

    private TextView title_left;
    private Button btn_apply_code;
    private PlayProxyService playService;
    private TextView tv_invit_code;
    private RefreshListView lv;
    /**
     * Backing list shared with the adapter, one map per disciple keyed by title, img, info,
     * openid, friend and flag. It is changed only in onPostExecute, and each change is followed by
     * notifyDataSetChanged.
     */
    private  List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * Next page to request, starting at 1. Pull-down reloads from page 1 and resets it; it advances
     * only after a page that returned at least one entry.
     */
    private int pageNo=1;
    /**
     * Null or empty means no code is known yet. That single test picks the button label in
     * onCreate and the button action, and it makes both loaders return without querying. It is
     * filled from preferences at start and from applyResult on success.
     */
    String invitCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_disciples);

        PlayApplication app = (PlayApplication) getApplication();
        title_left = (TextView) findViewById(R.id.title_left);
        btn_apply_code = (Button) findViewById(R.id.btn_apply_code);
        tv_invit_code = (TextView) findViewById(R.id.tv_invit_code);
        playService =  app.getPlayService();

        // A missing preference yields the empty default, so a first run without a stored code
        // takes the apply branch below.
        invitCode = PreferencesUtils.getStringPreference(this, "invitCode", "");
        if(invitCode == null || invitCode.equals("")){
            btn_apply_code.setText("申请邀请码");
        }else{
            btn_apply_code.setText("分享邀请码");
            tv_invit_code.setText("邀请码 "+invitCode);
        }
        setOnclick();
        lv = (RefreshListView) findViewById(R.id.lv_send_record);
        adapter = new DiscipleAdapter(this, mData, R.layout.listview_disciple);
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(this);
        
        // Posted through mHandler with a 100 ms delay, so the first load starts after onCreate has
        // returned. It reuses the pull-down path, so page 1 replaces the list and pageNo is reset.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                onDownPullRefresh(); // 执行下拉刷新逻辑
            }
        }, 100);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the list position, so position 1 maps to mData index 0. The
                // Friend stored under "friend" is passed as a serializable extra to
                // ShowTeacherActivity.
                Friend friend = (Friend) mData.get(position-1).get("friend");
                Intent i = new Intent(MyDisciplesActivity.this,ShowTeacherActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("friend", friend);
                i.putExtras(bundle);

                startActivity(i);
            }
        });
    }

    public void setOnclick(){
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title view opens QueryRewardOrderActivity with no extras.
                Intent i = new Intent(MyDisciplesActivity.this,QueryRewardOrderActivity.class);

                startActivity(i);
            }
        });

        btn_apply_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same empty test as onCreate: with no code a tap applies for one, otherwise it
                // shares the stored code.
                if(invitCode == null || invitCode.equals("")){
                    // Disabled before the request so repeated taps cannot send more applications.
                    // applyResult re-enables it, as a share button once a code is given.
                    btn_apply_code.setEnabled(false);
                    playService.applyInvitCode(MyDisciplesActivity.this);
                }else{

                    // The Tencent instance is a static field on LoginActivity. It is created here
                    // only while that field is still null, and later shares reuse it.
                    if(LoginActivity.mTencent == null){
                        LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyDisciplesActivity.this);
                    }
                    // Icon, title and text are string preferences read under these keys, each
                    // defaulting to empty when the key is absent.
                    String appIcon = PreferencesUtils.getStringPreference(MyDisciplesActivity.this, "10002", "");
                    String shareTitle = PreferencesUtils.getStringPreference(MyDisciplesActivity.this, "10015", "");
                    String shareContent = PreferencesUtils.getStringPreference(MyDisciplesActivity.this, "10016", "");

                    final Bundle params = new Bundle();
                    params.putInt("req_type", 6);
                    params.putString("title", shareTitle );
                    // The code is appended on its own line after the stored text, so the shared
                    // summary carries it even when that text is empty.
                    params.putString("summary", shareContent+"\n我的邀请码："+invitCode);
                    params.putString("imageUrl", appIcon);
                    params.putString("appName", getApplication().getApplicationInfo().name);

                    // Each share outcome (cancel, success or error) only posts a toast at the top
                    // of the screen through mHandler. The button and the fields stay as they were.
                    LoginActivity.mTencent.shareToQQ(MyDisciplesActivity.this, params, new IUiListener() {
                        @Override
                        public void onCancel() {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(MyDisciplesActivity.this, "取消分享", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP, 0, 20);
                                    toast.show();
                                }
                            });
                        }

                        @Override
                        public void onComplete(Object o) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(MyDisciplesActivity.this, "分享成功", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP, 0, 20);
                                    toast.show();
                                }
                            });
                        }

                        @Override
                        public void onError(UiError uiError) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(MyDisciplesActivity.this, "分享失败", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP, 0, 20);
                                    toast.show();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    public void applyResult(final ApplyInvitCodeResp resp) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // On an error code the server's description is shown and the button is enabled
                // again, so the user can retry while invitCode stays empty.
                if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {

                    Toast toast = Toast.makeText(MyDisciplesActivity.this, resp.getErrorDescr(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 20);
                    toast.show();
                    btn_apply_code.setEnabled(true);
                } else {

                    Toast toast = Toast.makeText(MyDisciplesActivity.this, "您的邀请码为:"+resp.getInvitCode(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 20);
                    toast.show();

                    // Stored first, so the next onCreate opens with the share label. Setting the
                    // field then switches the click handler to sharing and lets the loaders query.
                    // The list is not reloaded here; it fills on the next pull-down.
                    PreferencesUtils.setStringPreferences(MyDisciplesActivity.this, "invitCode", resp.getInvitCode());
                    tv_invit_code.setText("邀请码 "+resp.getInvitCode());
                    invitCode = resp.getInvitCode();
                    btn_apply_code.setText("分享邀请码");
                    btn_apply_code.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onLoadingMore() {

        new AsyncTask<Void, Void, Void>() {

            // Filled on the background thread and handed to mData only in onPostExecute, so the
            // adapter's list is not changed from the worker thread.
            private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

            @Override
            protected Void doInBackground(Void... params) {

                if(invitCode == null || invitCode.equals(""))
                    return null;


                QueryDisciplesResp resp = playService.queryDisciples(invitCode,pageNo);

                // On an error code nothing is appended and pageNo is unchanged, so the next
                // load-more asks for the same page again.
                if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {

                        showMessage(resp.getErrorDescr());

                } else {
                    List<Disciple> disciples = resp.getDisciples();

                    if (disciples != null && !disciples.isEmpty()) {
                        for (Disciple disciple : disciples) {

                            Map<String, Object> _map = new HashMap<String, Object>();

                            // A disciple whose fields throw is logged and skipped, so the rest of
                            // the page is still shown. The page still counts for advancing pageNo.
                            try {
                                String info ="";

                                // Joins gender, province, city, phone model and OS version with
                                // single spaces. A null part appears as the text null through
                                // string concatenation.
                                info = disciple.getFriend().getGender() + " " + disciple.getFriend().getProvince() + " " + disciple.getFriend().getCity() + " " + disciple.getFriend().getPhoneModel() + " " + disciple.getFriend().getOsVersion();

                                _map.put("title", disciple.getFriend().getNickName());
                                _map.put("img", disciple.getFriend().getHeadImageUrl());
                                _map.put("info", "" + info);
                                _map.put("openid",disciple.getFriend().getOpenId());
                                _map.put("friend",disciple.getFriend());
                                _map.put("flag",disciple.getFlag());
                                rows.add(_map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        pageNo ++;


                    } else {
                        // An empty page leaves pageNo unchanged and reports through showMessage.
                        if (pageNo == 1)
                            showMessage("还没有徒弟哦");
                        else
                            showMessage("还没有徒弟哦");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the UI thread. It appends whatever was collected, possibly nothing, and
                // always closes the load-more footer.
                mData.addAll(rows);
                adapter.notifyDataSetChanged();
                lv.hideFooterView();
            }
        }.execute();
    }

    /**
     * Same row building as onLoadingMore, but it queries page 1 and replaces mData on success, and
     * hides the header instead of the footer.
     */
    @Override
    public void onDownPullRefresh() {

        new AsyncTask<Void, Void, Void>() {

             private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
             // Set only when the server answers with success. onPostExecute replaces mData only
             // then, so a failed refresh keeps the rows already shown.
             private boolean loaded;

             @Override
                protected Void doInBackground(Void... params) {

                if(invitCode == null || invitCode.equals(""))
                    return null;

                // Always page 1, whatever pageNo holds.
                QueryDisciplesResp resp = playService.queryDisciples(invitCode,1);

                if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {

                    showMessage(resp.getErrorDescr());

                } else {
                    loaded = true;
                    // Reset before the rows are read, then raised to 2 if page 1 had entries, so a
                    // following load-more asks for page 2. With an empty page 1 it stays at 1.
                    pageNo = 1;
                    List<Disciple> disciples = resp.getDisciples();

                    if (disciples != null && !disciples.isEmpty()) {
                        for (Disciple disciple : disciples) {

                            Map<String, Object> _map = new HashMap<String, Object>();

                            try {

                                String info ="";

                                info = disciple.getFriend().getGender() + " " + disciple.getFriend().getProvince() + " " + disciple.getFriend().getCity() + " " + disciple.getFriend().getPhoneModel() + " " + disciple.getFriend().getOsVersion();

                                _map.put("title", disciple.getFriend().getNickName());
                                _map.put("img", disciple.getFriend().getHeadImageUrl());
                                _map.put("info", "" + info);
                                _map.put("openid",disciple.getFriend().getOpenId());
                                _map.put("flag",disciple.getFlag());
                                _map.put("friend",disciple.getFriend());
                                rows.add(_map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        pageNo++;

                    } else {
                        if (pageNo == 1)

                            showMessage("还没有徒弟哦");
                        else
                            showMessage("还没有徒弟哦");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // After a successful but empty page 1, mData is cleared and left empty, since rows
                // has no entries.
                if (loaded) {
                    mData.clear();
                    mData.addAll(rows);
                }
                adapter.notifyDataSetChanged();
                lv.hideHeaderView();
            }
        }.execute();
    }

    /**
     * Created in onCreate over mData. Both loaders call notifyDataSetChanged on it after changing
     * that list.
     */
    DiscipleAdapter adapter;
}
