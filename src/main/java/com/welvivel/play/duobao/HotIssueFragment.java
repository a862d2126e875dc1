/*
 * Shows hot issues in a pull-to-refresh grid through GridOpenAdapter over mData. onCreateView
 * builds the adapter and starts a first GetDataTask. A pull-down starts a task with reload set,
 * and a pull-up starts one that appends the page at pageNo. The first successful, non-empty page-1
 * load starts a handler loop that runs once a second and counts every issue down. onDestroy clears
 * that handler's messages. Tapping a cell opens IssueGoodsActivity with the issue under "goods".
 */
package com.welvivel.play.duobao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsReq;
import com.welvivel.guess.protocol.entity.QueryIssueGoodsResp;
import com.welvivel.guess.protocol.entity.vo.IssueGoods;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Grid of issues queried with QueryIssueGoodsReq.HOT. Each issue's remaining time counts down
 * every second, and an issue leaves the grid when it runs out.
 */
public class HotIssueFragment extends Fragment {
    private View baseView;
    private PullToRefreshGridView mPullRefreshListView;
    private GridOpenAdapter gridAdapter;

    List<IssueGoods> mData = new ArrayList<>();
    Handler mHandler = new Handler();
    PlayApplication app;
    /**
     * The next page to request. It moves up only after a non-empty answer and goes back to 1 on a
     * successful reload.
     */
    private int pageNo = 1;
    /**
     * Null until the countdown starts. Once it is set, later page-1 loads do not start a second
     * loop, and onDestroy uses it to stop the loop.
     */
    private Handler countdownHandler;
    /**
     * -1 until setCategory gets a non-null category. It is passed unchanged to queryIssue.
     */
    private long categoryId = -1;
    Category category;
    public static String TAG = "DUOBAO";

    /**
     * GetDataTask reads categoryId when it runs, so this has to be called before onCreateView for
     * the first load to use it.
     */
    public void setCategory(Category category){
        this.category = category;
        if(null != category){
            categoryId = category.getId();
        }
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Log.e(TAG, "ProgressFragment onAttach");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "ProgressFragment onCreate");
        // The application object is taken here because GetDataTask reaches PlayService through it.
        app = (PlayApplication) getActivity().getApplication();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e(TAG, "ProgressFragment onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        baseView = inflater.inflate(R.layout.fragment_duobao_progess, container, false);

        mPullRefreshListView = (PullToRefreshGridView)baseView.findViewById(R.id.gview);

        Log.e(TAG, "ProgressFragment onCreateView mData.size " + mData.size());


        // The adapter is not set on the grid here. onPostExecute sets it when the first load
        // finishes.
        gridAdapter = new GridOpenAdapter(getActivity(),mData,R.layout.gridview_duobao_open);


        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Log.e(TAG, "click posion=" + position);

                Intent i = new Intent(getActivity(), IssueGoodsActivity.class);

                // A GridView has no header rows, so position indexes mData directly.
                IssueGoods goods = mData.get(position);

                i.putExtra("goods",goods);

                startActivity(i);

            }
        });

        // The first load has reload false and asks for pageNo, which is 1 at this point.
        new GetDataTask().execute();

        setReferesh();
        return baseView;
    }

    @Override
    public void onDestroy() {
        // Removes every pending message and callback, which ends the countdown loop. This is the
        // same object as the task's timeHandler.
        if(null != countdownHandler){
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Posts to the main thread and checks getActivity, because the fragment may be detached by the
     * time the runnable runs.
     */
    public void showMessage(final String msg){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(null != getActivity()){
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setReferesh() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e("TAG", "onPullDownToRefresh");
                // The current time becomes the refresh header's last-updated label.
                String label = DateUtil.getTime(new Date());

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Pulling down asks for page 1; pulling up appends the next page.
                GetDataTask task = new GetDataTask();
                task.reload = true;
                task.execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e("TAG", "onPullUpToRefresh");
                // reload stays false, so this task asks for pageNo and appends.
                new GetDataTask().execute();
            }
        });
    }




    /**
     * One instance serves one load, since an AsyncTask can be executed only once.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {
        /**
         * Filled on the worker thread and added to mData only in onPostExecute on the main thread.
         */
        List<IssueGoods> page = new ArrayList<IssueGoods>();
        // reload asks for page 1. Only a successful answer sets replace, so a failed reload keeps
        // the rows and pageNo.
        boolean reload;
        boolean replace;

        @Override
        protected String doInBackground(Void... params) {
            // A reload always asks for page 1, and any other load asks for the current pageNo.
            QueryIssueGoodsResp resp = app.getPlayService().queryIssue(categoryId, QueryIssueGoodsReq.HOT, reload ? 1 : pageNo);

            // A null response shows no message and adds nothing, but onPostExecute still ends the
            // refresh.
            if(null != resp && resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())){
                if(reload){
                    replace = true;
                    pageNo = 1;
                }

                List<IssueGoods> issueGoodsList = resp.getIssues();
                // A null issue list is treated as an empty page.
                if(null != issueGoodsList){
                    for(IssueGoods issue:issueGoodsList){
                        page.add(issue);
                    }
                }

                // For example, a first answer with 10 issues adds them to page, starts the
                // countdown and moves pageNo from 1 to 2.
                if(null != issueGoodsList && !issueGoodsList.isEmpty()){
                    if(pageNo ==1 && null == countdownHandler){
                        //启动倒计时
                        countdownHandler = timeHandler;
                        // timeHandler was created on the main thread together with the task, so
                        // handleMessage runs there even though the message is sent from
                        // doInBackground.
                        timeHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    pageNo++;
                }
            }else if(null != resp){
                showMessage(resp.getErrorDescr());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Clears the old rows only after a successful reload, just before the fresh page is
            // added.
            if(replace){
                mData.clear();
            }
            mData.addAll(page);

            // The adapter is attached on the first completion. Later completions find it already
            // set.
            if(mPullRefreshListView.getRefreshableView().getAdapter() != gridAdapter){
                mPullRefreshListView.setAdapter(gridAdapter);
            }
            gridAdapter.notifyDataSetChanged();
            // Hides the pull indicator whether the load succeeded or not.
            mPullRefreshListView.onRefreshComplete();
        }


        // 每秒刷新倒计时，移除已结束的期
        private Handler timeHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // After a removal, i is lowered so the element that slid into slot i is checked
                // next. With times [500, 3000], the 500 entry is removed and 3000 becomes 2000 in
                // the same pass.
                for(int i=0;i<mData.size();i++){
                    // An issue with less than one 1000 step left is removed instead of being
                    // counted down.
                    if(mData.get(i).getRemainingTime() < 1000){
                        mData.remove(i);
                        i--;
                    }else{
                        mData.get(i).setRemainingTime(mData.get(i).getRemainingTime()-1000);
                    }

                }
                // Rebinds the grid so GridOpenAdapter shows the new remaining times and drops the
                // removed cells.
                gridAdapter.notifyDataSetChanged();

                // Re-posts itself every second until the fragment is destroyed, even when mData is empty.
                timeHandler.sendEmptyMessageDelayed(0,1000);
            }
        };

    }
}
