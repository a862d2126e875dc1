/*
 * Lists the sale records of past draws for one goods, paged through PlayService.queryHistoryOpen,
 * in a RefreshListView. onCreate reads the "issue" extra, binds HistoryOpenAdapter to mData, and
 * 300 ms later triggers a pull-down load. A pull-down asks for page 1 and replaces the list, while
 * load-more asks for pageNo and appends. Both do the network call in doInBackground and touch
 * mData and the adapter only in onPostExecute. pageNo is shared by the two tasks and holds the
 * next page to request. Tapping a record opens JoinRecordActivity with that SaleGoods and the
 * issue.
 */
package com.welvivel.play.duobao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.QueryHistoryOpenResp;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.guess.protocol.entity.vo.SaleGoods;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.util.SystemBarTintManager;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryOpenActivity extends Activity implements OnRefreshListener {


    private RefreshListView lv;
    HistoryOpenAdapter adapter;

    /**
     * The adapter holds this same list, so it is changed only on the main thread, followed by
     * notifyDataSetChanged.
     */
    private List<SaleGoods> mData = new ArrayList<>();
    /**
     * Starts at 1 and moves up by one after each non-empty page, so the next load-more asks for
     * the following page.
     */
    private int pageNo = 1;
    /**
     * Created along with the activity on the main thread, so runnables posted from worker threads
     * run on the UI thread.
     */
    Handler mHandler = new Handler();
    private int type = 0;

    private TextView title_middle;
    private String imei = "";
    PlayApplication app;

    /**
     * 设置沉浸状态栏图片
     */
    public void test() {
        /*---------------------------设置沉浸状态栏图片-------------------------------*/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

            // The translucent status flag exists only from KitKat on, so older releases skip it.
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);

        // Tints the status bar with the red color resource.
        tintManager.setStatusBarTintResource(R.color.red);// 通知栏所需颜色
        /*---------------------------设置沉浸状态栏图片-------------------------------*/

    }
    /**
     * Set from the intent in onCreate. Both loads and the click handler read it, and the first
     * load is posted after it is assigned.
     */
    private IssueGoods issue;

    /**
     * Sets or clears only the translucent status bit and leaves the other window flags as they
     * are.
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
        // The changed flags take effect only once the attributes are written back to the window.
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below can find the list.
        setContentView(R.layout.activity_history_open);
        /*---------------------------设置沉浸状态栏图片-------------------------------*/
        test();
        /*---------------------------设置沉浸状态栏图片-------------------------------*/


        app = (PlayApplication) getApplication();


        lv = (RefreshListView) findViewById(R.id.lv_send_record);

        // Passes mData itself, so the adapter sees whatever the load tasks add or clear.
        adapter = new HistoryOpenAdapter(this,mData,R.layout.list_history_open);

        lv.setAdapter(adapter);
        lv.setOnRefreshListener(this);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is taken by the list's header row, so tapping the first record gives
                // position 1, which maps to mData.get(0).
                SaleGoods sale = mData.get(position - 1);
                Intent intent = new Intent(HistoryOpenActivity.this, JoinRecordActivity.class);
                Bundle b = new Bundle();
                // SaleGoods and IssueGoods are passed as Serializable extras under the keys "sale"
                // and "issue".
                b.putSerializable("sale",sale);
                b.putSerializable("issue",issue);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        issue = (IssueGoods) getIntent().getSerializableExtra("issue");

        // Waits 300 ms, then puts the list into its refreshing state and runs the same load a
        // pull-down would.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv.refersh();
                onDownPullRefresh();
            }
        }, 300);
    }


    /**
     * Posts the toast to the main-thread handler, so the load tasks can call this from
     * doInBackground.
     */
    public void showMessage(final String msg){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HistoryOpenActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onDownPullRefresh() {
        // Pulling down reloads page 1; a successful answer replaces the list contents, a failed
        // one keeps the list and pageNo.
        new AsyncTask<Void,Void,Void>(){
            // Records gathered on the worker thread. They reach mData only in onPostExecute.
            List<SaleGoods> page = new ArrayList<SaleGoods>();
            // Set only on a successful answer. It tells onPostExecute to clear the old rows first.
            boolean reload;
            @Override
            protected Void doInBackground(Void... params) {
                // Always asks for page 1. The response is used without a null check.
                QueryHistoryOpenResp resp = app.getPlayService().queryHistoryOpen(issue.getGoods().getId(), 1);
                // Any error code other than SUCCESS shows the server's description and leaves
                // reload false, so the current rows stay.
                if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
                    showMessage(resp.getErrorDescr());
                }else{
                    reload = true;
                    // Resets paging before the result is read. Because pageNo is then 1, an empty
                    // answer here always shows the no-history message.
                    pageNo = 1;
                    List<SaleGoods> saleList = resp.getSaleList();
                    if(null != saleList && !saleList.isEmpty()){
                        for(SaleGoods sale:saleList){
                            page.add(sale);
                        }
                        // After a non-empty first page, pageNo is 2, which is the page load-more
                        // asks for next.
                        pageNo++;
                    }else{
                        if(pageNo == 1){
                            showMessage("暂无往期开奖");
                        }else{
                            showMessage("没更多数据了");
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if(reload){
                    mData.clear();
                }
                mData.addAll(page);
                adapter.notifyDataSetChanged();
                // The header is hidden whether the load succeeded or failed.
                lv.hideHeaderView();
            }
        }.execute();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadingMore() {
        // Appends the page named by pageNo. It never clears mData.
        new AsyncTask<Void,Void,Void>(){
            List<SaleGoods> page = new ArrayList<SaleGoods>();
            @Override
            protected Void doInBackground(Void... params) {
                // Reads pageNo when the worker starts, so it asks for the page after the last
                // non-empty one.
                QueryHistoryOpenResp resp = app.getPlayService().queryHistoryOpen(issue.getGoods().getId(), pageNo);
                if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
                    showMessage(resp.getErrorDescr());
                }else{
                    List<SaleGoods> saleList = resp.getSaleList();
                    if(null != saleList && !saleList.isEmpty()){
                        for(SaleGoods sale:saleList){
                            page.add(sale);
                        }
                        // pageNo only moves up when rows arrive. An empty or failed answer leaves
                        // it alone, so the next load-more asks for the same page again.
                        pageNo++;
                    }else{
                        // pageNo is still 1 only if no page has ever returned rows.
                        if(pageNo == 1){
                            showMessage("暂无往期开奖");
                        }else{
                            showMessage("没更多数据了");
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mData.addAll(page);
                adapter.notifyDataSetChanged();
                // Ends the load-more state whatever the outcome.
                lv.hideFooterView();
            }
        }.execute();
    }


}
