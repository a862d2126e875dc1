/*
 * Shows today's paged ranking of red-packet grabs, one row per ranked customer with amount, avatar
 * and profile details. A pull-down refresh loads page 1 and replaces the list. Load-more appends
 * the next page. Both fetch and build rows in an AsyncTask's doInBackground. Only onPostExecute
 * touches mData and the adapter. pageNo, however, is read and updated inside doInBackground in
 * both tasks. The list shows a refresh on start, and tapping a row opens ShowFriendActivity with
 * that customer.
 */
package com.welvivel.play;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryFetchEnvTopResp;
import com.welvivel.guess.protocol.entity.vo.Customer;
import com.welvivel.guess.protocol.entity.vo.TopPoint;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.util.TopPointAdapter;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryFetchTodayTopActivity extends Activity implements
        OnRefreshListener {
    TopPointAdapter adapter;
    PlayApplication app;

    private RefreshListView lv;
    /**
     * One map per ranked customer, keyed title, img, info, openid and friend; changed only in
     * onPostExecute on the UI thread.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * Page the next onLoadingMore requests; both load tasks update it from doInBackground, not
     * from onPostExecute.
     */
    private int pageNo = 1;
    private TextView title;
    /**
     * Created on the main thread with the activity, so showMessage's toasts run on the UI thread
     * even when called from a background task.
     */
    Handler mHandler = new Handler();

    /**
     * Turns on a translucent status bar on API 19 and up, then tints the bar red through
     * SystemBarTintManager.
     */
    public void test() {
        if (Build.VERSION.SDK_INT >= 19) {
            this.setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Writing the modified LayoutParams back with setAttributes is what applies the changed
        // flag to the window.
        win.setAttributes(winParams);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_top_point);
        test();
        title = (TextView) findViewById(R.id.title_middle);
        title.setText("当日抢红包排名");
        app = (PlayApplication) getApplication();
        lv = (RefreshListView) findViewById(R.id.lv_send_record);
        adapter = new TopPointAdapter(this, mData, R.layout.listview_top_point);
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(this);
        // After 300 ms, shows the list's refresh header and loads page 1, so the first load looks
        // like a pull-down refresh.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv.refersh();
                onDownPullRefresh();
            }
        }, 300);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
                // List positions are one ahead of mData indexes: tapping position 1 opens the
                // customer in mData.get(0).
                Customer c = (Customer) mData.get(position - 1).get("friend");
                Intent intent = new Intent(QueryFetchTodayTopActivity.this,
                        ShowFriendActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("friend", c);
                intent.putExtras(b);
                QueryFetchTodayTopActivity.this.startActivity(intent);
            }
        });
    }

    public void showMessage(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(QueryFetchTodayTopActivity.this, msg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadingMore() {
        new AsyncTask<Void, Void, Void>() {
            // Rows built off the UI thread and appended to mData only in onPostExecute.
            private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

            @Override
            protected Void doInBackground(Void... params) {
                // pageNo is read when the task runs, not when it was created, so a refresh that
                // finishes first changes which page this task fetches.
                QueryFetchEnvTopResp resp = app.getPlayService()
                        .queryFetchTodayTop(pageNo);
                // An error reply is only toasted; rows stays empty, so nothing is appended and
                // pageNo stays the same.
                if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
                    showMessage(resp.getErrorDescr());
                } else {
                    List<TopPoint> top = resp.getTops();
                    if (top != null && !top.isEmpty()) {
                        for (TopPoint t : top) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            try {
                                // Profile fields joined by single spaces; a null field shows up as
                                // "null" because of string concatenation.
                                String detail = t.getCusomer().getNickName()
                                        + " "
                                        + t.getCusomer().getGender()
                                        + " "
                                        + t.getCusomer().getProvince()
                                        + " "
                                        + t.getCusomer().getCity()
                                        + " "
                                        + t.getCusomer().getPhoneMode()
                                        + " "
                                        + t.getCusomer().getPhoneOsVer();
                                // The row's title is the point value converted by
                                // AmountUtils.changeF2Y, followed by " 元".
                                String amount = AmountUtils.changeF2Y(Long.valueOf(t
                                        .getPoint()));
                                map.put("title", amount + " 元");
                                map.put("img", t.getCusomer().getHeadImg());
                                map.put("info", "" + detail);
                                map.put("openid", t.getCusomer().getOpenId());
                                map.put("friend", t.getCusomer());
                                rows.add(map);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Advanced as soon as a non-empty page arrives, even if every row was
                        // skipped. This happens before onPostExecute, so a second load-more
                        // started in between already asks for the following page.
                        pageNo++;
                    } else {
                        // An empty first page and an empty later page get different messages;
                        // pageNo is not advanced, so the same page is asked for again next time.
                        if (pageNo == 1) {
                            showMessage("暂无数据");
                        } else {
                            showMessage("没更多数据了");
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Appends in arrival order; the adapter is told to redraw and the footer is hidden
                // even if nothing was added.
                mData.addAll(rows);
                adapter.notifyDataSetChanged();
                lv.hideFooterView();
            }
        }.execute();
    }

    /**
     * Reloads page one, whose rows replace mData on the UI thread, and hides the header instead of
     * the footer.
     */
    @Override
    public void onDownPullRefresh() {
        new AsyncTask<Void, Void, Void>() {
            // Null when the request fails, so mData is kept.
            private List<Map<String, Object>> rows;

            @Override
            protected Void doInBackground(Void... params) {
                QueryFetchEnvTopResp resp = app.getPlayService()
                        .queryFetchTodayTop(1);
                if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
                    // After an error, rows stays null and pageNo is left as it was.
                    showMessage(resp.getErrorDescr());
                } else {
                    // Created only on success, so an empty but successful reply still clears the
                    // list in onPostExecute.
                    rows = new ArrayList<Map<String, Object>>();
                    List<TopPoint> top = resp.getTops();
                    if (top != null && !top.isEmpty()) {
                        for (TopPoint t : top) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            try {
                                String detail = t.getCusomer().getNickName()
                                        + " "
                                        + t.getCusomer().getGender()
                                        + " "
                                        + t.getCusomer().getProvince()
                                        + " "
                                        + t.getCusomer().getCity()
                                        + " "
                                        + t.getCusomer().getPhoneMode()
                                        + " "
                                        + t.getCusomer().getPhoneOsVer();
                                String amount = AmountUtils.changeF2Y(Long.valueOf(t
                                        .getPoint()));
                                map.put("title", amount + " 元");
                                map.put("img", t.getCusomer().getHeadImg());
                                map.put("info", "" + detail);
                                map.put("openid", t.getCusomer().getOpenId());
                                map.put("friend", t.getCusomer());
                                rows.add(map);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Page 1 had records, so the next load-more asks for page 2.
                        pageNo = 2;
                    } else {
                        // Page 1 was empty, so the next load-more asks for page 1 again.
                        pageNo = 1;
                        showMessage("暂无数据");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Replaces rather than appends: a successful refresh with 10 rows leaves exactly
                // those 10 in mData, whatever was shown before.
                if (rows != null) {
                    mData.clear();
                    mData.addAll(rows);
                }
                adapter.notifyDataSetChanged();
                // The header shown by the pull, or by the delayed refresh in onCreate, is hidden
                // even when the request failed.
                lv.hideHeaderView();
            }
        }.execute();
    }

}
