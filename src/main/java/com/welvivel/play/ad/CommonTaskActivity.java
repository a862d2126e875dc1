/*
 * Shows the common-task list: a paged list of ad apps in a RefreshListView, using the
 * activity_common_task_list page and listview_common_task_item rows. onCreateView inflates the
 * page and runs init, then a post delayed by 50 ms starts the page-1 refresh. onDownPullRefresh
 * and onLoadingMore call adService.loadApp off the UI thread and collect row maps in a local list.
 * onPostExecute then clears mData (refresh only), appends the rows and notifies the adapter. Both
 * loaders read and advance the shared pageNo field.
 */
package com.welvivel.play.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvivel.ad.protocol.LoadAppResp;
import com.welvivel.ad.protocol.entity.App;
import com.welvivel.ad.protocol.enums.InstallStatus;
import com.welvivel.ad.protocol.service.AdService;
import com.welvivel.ad.protocol.util.AppUtil;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.view.OnRefreshListener;
import com.welvivel.play.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The refresh path reports no blacklist. Apart from that and the layouts, paging and filtering
 * follow the same rules as the app list fragment.
 */
public class CommonTaskActivity extends Fragment implements OnRefreshListener {
    
    /**
     * Set in onCreateView and used as the Toast and package-check context, so loads must not start
     * earlier.
     */
    private Activity activity;
    private View baseView;
    PlayApplication app;
    AdService adService;
    AdAppAdapter adapter;
    private RefreshListView lv;
    /**
     * The adapter shares this list. It changes only in onPostExecute, each time followed by
     * notifyDataSetChanged.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * Starts at 1. Refresh resets it to 1, and each non-empty page adds one.
     */
    private int pageNo = 1;
    
    Handler mHandler = new Handler();
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    /**
     * Posting through mHandler lets the worker threads in both loaders show toasts.
     */
    public void showMessage(final String msg) {
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.activity_common_task_list, container, false);
        activity = getActivity();
        
        init();

        // The first load is deferred 50 ms past onCreateView. refersh() shows the header, which
        // the load's onPostExecute later hides.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                lv.refersh();
                onDownPullRefresh();
            }
        }, 50);
        return baseView;
    }

    /**
     * Depends on baseView, so it must follow the inflate in onCreateView.
     */
    public void init() {
        app = (PlayApplication) getActivity().getApplication();
        adService = app.getAdService();
        lv = (RefreshListView) baseView.findViewById(R.id.lv_ad);
        adapter = new AdAppAdapter(getActivity(), mData, R.layout.listview_common_task_item);
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(this);
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long id) {
                Intent intent = new Intent(getActivity(), AppTaskDetailActivity.class);
                // the list has a header row, so item positions are shifted by one
                App app = (App) mData.get(position - 1).get("app");
                Bundle bundle = new Bundle();
                // The detail screen receives the tapped App as a Serializable extra named "app".
                bundle.putSerializable("app", app);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDownPullRefresh() {
        // Created fresh for each refresh, so rows from one run never mix with another's.
        final List<Map<String, Object>> loaded = new ArrayList<Map<String, Object>>();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            // Becomes true only on a success code, so a null or failed reply keeps the rows
            // already shown.
            private boolean reload;

            @Override
            protected Void doInBackground(Void... params) {
                // Runs on a worker thread and collects rows. They are added to mData and the
                // adapter is notified only in onPostExecute.
                LoadAppResp resp = adService.loadApp(1);
                if (resp == null) {
                    showMessage("暂无数据!");
                } else {
                    if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
                        showMessage(resp.getErrorDescr());
                    } else {
                        reload = true;
                        // After a non-empty page, the increment below leaves pageNo at 2 for the
                        // next load-more.
                        pageNo = 1;
                        List<App> appList = resp.getAppList();
                        if (appList != null && !appList.isEmpty()) {
                        for (App app : appList) {
                            // Installed apps are hidden only while their status is UNDOWNLOAD.
                            // Other statuses still get a row.
                            boolean installed = AppUtil.checkApkExist(activity, app.getPackageName());
                            if (installed && app.getInstallStatus().equals(InstallStatus.UNDOWNLOAD.getStatus())) {
                                continue;
                            }
                            Map<String, Object> map = new HashMap<String, Object>();
                            // A row that fails to build is logged and dropped without stopping the
                            // loop.
                            try {
                                map.put("title", app.getAppName());
                                map.put("descr", app.getCategory());
                                map.put("size", app.getAppSize() + "M");
                                map.put("point", "奖励" + app.getRewardPoint() + "分");
                                map.put("iconUri", app.getIconUrl());
                                map.put("app", app);
                                map.put("bottom", app.getIntroduction());
                                loaded.add(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Counts the page even if every app was filtered out. It does not count a
                        // null or empty app list.
                        pageNo++;
                        } else {
                            // pageNo was set to 1 in this branch, so refresh always shows the
                            // first text.
                            if (pageNo == 1) {
                                showMessage("暂无数据!");
                            } else {
                                showMessage("暂无数据");
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (reload) {
                    mData.clear();
                }
                mData.addAll(loaded);
                adapter.notifyDataSetChanged();
                // Runs for success, error and null replies alike, so the header always closes.
                lv.hideHeaderView();
            }
        };
        task.execute();
    }

    @Override
    public void onLoadingMore() {
        // Same loading rules as onDownPullRefresh, for page pageNo and appending. It ends by hiding
        // the footer.
        final List<Map<String, Object>> loaded = new ArrayList<Map<String, Object>>();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Uses the page left by the last successful load, for example 2 after the first
                // refresh.
                LoadAppResp resp = adService.loadApp(pageNo);
                if (resp == null) {
                    showMessage("暂无数据!");
                } else {
                    if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
                        showMessage(resp.getErrorDescr());
                    } else {
                        List<App> appList = resp.getAppList();
                        if (appList != null && !appList.isEmpty()) {
                            for (App app : appList) {
                                boolean installed = AppUtil.checkApkExist(activity, app.getPackageName());
                                if (installed && app.getInstallStatus().equals(InstallStatus.UNDOWNLOAD.getStatus())) {
                                    continue;
                                }
                                Map<String, Object> map = new HashMap<String, Object>();
                                try {
                                map.put("title", app.getAppName());
                                map.put("descr", app.getCategory());
                                map.put("size", app.getAppSize() + "M");
                                map.put("point", "奖励" + app.getRewardPoint() + "分");
                                map.put("iconUri", app.getIconUrl());
                                map.put("app", app);
                                map.put("bottom", app.getIntroduction());
                                loaded.add(map);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Empty or failed pages leave pageNo unchanged, so the same page is
                            // requested on the next attempt.
                            pageNo++;
                        } else {
                            if (pageNo == 1) {
                                showMessage("暂无数据!");
                            } else {
                                showMessage("暂无数据");
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Load-more never clears mData. An unsuccessful load just appends nothing and
                // closes the footer.
                mData.addAll(loaded);
                adapter.notifyDataSetChanged();
                lv.hideFooterView();
            }
        };
        task.execute();
    }
    
}
