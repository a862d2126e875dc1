/*
 * Shows a paged list of apps from the ad service inside a RefreshListView. onCreateView inflates
 * the layout and calls init, which binds an AdAppAdapter to mData and registers this fragment as
 * the refresh listener. A post delayed by 50 ms then starts the first page-1 load. Both loaders
 * call adService.loadApp on an AsyncTask worker thread and turn each App into a row map keyed by
 * title, descr, size, point, iconUri, app and bottom; onPostExecute then moves those rows into
 * mData on the UI thread. pageNo is state shared by both loaders: a non-empty page advances it so
 * the next load-more asks for the following page.
 */
package com.welvivel.play.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvivel.ad.protocol.LoadAppResp;
import com.welvivel.ad.protocol.entity.App;
import com.welvivel.ad.protocol.entity.AppInfo;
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
 * Fragment that lists downloadable apps from AdService, one page at a time. Pull-down refresh
 * reloads page 1 and replaces mData; load-more requests the page in pageNo and appends it.
 */
public class AppListActivity extends Fragment implements OnRefreshListener{
    
    /**
     * Host activity, captured in onCreateView. It is the Toast context and the context for the
     * installed-package check, so neither works before onCreateView has run.
     */
    private Activity activity;
    private View baseView;
    PlayApplication app;
    AdService adService;
    AdAppAdapter adapter;
    private RefreshListView lv;
    /**
     * The adapter is built over this list itself. This class changes it only in onPostExecute, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * Next page for load-more. Example: a successful refresh sets it to 1, and its non-empty page
     * raises it to 2, so the first load-more requests page 2.
     */
    private int pageNo = 1;
    
    /**
     * Bound to the looper of the thread that creates the fragment, which lets worker threads post
     * toasts to it.
     */
    Handler mHandler = new Handler();
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    /**
     * Safe to call from doInBackground because the Toast is built inside the posted Runnable
     * rather than on the calling thread.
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
        baseView = inflater.inflate(R.layout.activity_ad_list, container, false);
        activity = getActivity();
        
        init();

        // Runs 50 ms after the view is returned. It notifies the adapter, calls refersh() on the
        // list and starts the page-1 load; that load's onPostExecute closes the header again.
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
     * Must run after baseView is inflated, because lv_ad is looked up inside it.
     */
    public void init() {
        app = (PlayApplication) getActivity().getApplication();
        adService = app.getAdService();
        lv = (RefreshListView) baseView.findViewById(R.id.lv_ad);
        adapter = new AdAppAdapter(getActivity(), mData, R.layout.listview_app_item);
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
                // The App travels as a Serializable extra under the key "app", which the detail
                // screen has to read back.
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
        // The worker fills rows, and mData is touched only in onPostExecute, so the adapter's list
        // never changes off the UI thread.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            // Stays false on a null or error response, so onPostExecute keeps the old rows instead
            // of clearing the list.
            private boolean reload;

            @Override
            protected Void doInBackground(Void... params) {
                LoadAppResp resp = adService.loadApp(1);
                if (resp == null) {
                    showMessage("暂无数据!");
                } else {
                    if (!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
                        showMessage(resp.getErrorDescr());
                    } else {
                        reload = true;
                        // A successful refresh restarts paging. After a non-empty page, the
                        // increment below leaves pageNo at 2.
                        pageNo = 1;
                        // Blacklisted names are joined as "[a,b,]", keeping the trailing comma,
                        // and shown in a long toast placed near the top of the screen.
                        if (resp.getBlackList() != null && !resp.getBlackList().isEmpty()) {
                            String appNames = "[";
                            for (AppInfo app : resp.getBlackList()) {
                                appNames += app.appName + ",";
                            }
                            appNames += "]";
                            final String strs = appNames;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast t = Toast.makeText(activity, "请先卸载您手机中的应用" + strs, Toast.LENGTH_LONG);
                                    t.setGravity(Gravity.TOP, 0, 60);
                                    t.show();
                                }
                            });
                        }
                        List<App> appList = resp.getAppList();
                        if (appList != null && !appList.isEmpty()) {
                        for (App app : appList) {
                            // Drops an app only when it is already installed and its status equals
                            // UNDOWNLOAD. An installed app with any other status still gets a row.
                            boolean installed = AppUtil.checkApkExist(activity, app.getPackageName());
                            if (installed && app.getInstallStatus().equals(InstallStatus.UNDOWNLOAD.getStatus())) {
                                continue;
                            }
                            Map<String, Object> map = new HashMap<String, Object>();
                            // If building a row throws, that app is logged and skipped while the
                            // rest of the page still loads.
                            try {
                                map.put("title", app.getAppName());
                                map.put("descr", app.getCategory());
                                // Example: an appSize of 12 gives "12M". rewardPoint is wrapped in
                                // fixed text on both sides.
                                map.put("size", app.getAppSize() + "M");
                                map.put("point", "奖励" + app.getRewardPoint() + "分");
                                map.put("iconUri", app.getIconUrl());
                                map.put("app", app);
                                map.put("bottom", app.getIntroduction());
                                rows.add(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Advances even if every app was filtered out, but not when the list was
                        // null or empty, so an empty reply leaves paging where it was.
                        pageNo++;
                        } else {
                            // pageNo was set to 1 just above, so in a refresh this check always
                            // picks the first message.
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
                mData.addAll(rows);
                adapter.notifyDataSetChanged();
                // The header is closed on every outcome, including null and error responses,
                // because this runs whichever branch the worker took.
                lv.hideHeaderView();
            }
        };
        task.execute();
    }

    @Override
    public void onLoadingMore() {
        // Same flow as onDownPullRefresh, for page pageNo and appending, without the blacklist
        // toast. It closes the footer instead of the header.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

            @Override
            protected Void doInBackground(Void... params) {
                // Reads pageNo when the worker runs. Unlike refresh, this task never resets it.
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
                                rows.add(map);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Only a non-empty reply moves paging forward, so a failed or empty
                            // load-more asks for the same page again next time.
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
                // Always appends and never clears. After a null, error or empty reply, rows is
                // empty and only the footer is hidden.
                mData.addAll(rows);
                adapter.notifyDataSetChanged();
                lv.hideFooterView();
            }
        };
        task.execute();
    }
    
}
