/*
 * Hosts a title bar with two tabs that swap the child container between a RedFragment and a new
 * ZoneFragment. The title bar also opens a sign-in share dialog and TopActivity. The inflated view
 * is cached, so init runs once per fragment instance, even if onCreateView is called again. A
 * back-stack listener keeps the enabled state of the two tabs matched to the child that is shown,
 * where a disabled tab marks the current one. The fragment is also the QQ SDK's UI listener:
 * results with the SDK request codes go to Tencent, and a completed share is reported to the play
 * service, whose reply shows a success toast.
 */
package com.welvivel.play.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.service.ShareResultListener;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.R;
import com.welvivel.play.TopActivity;
import com.welvivel.play.util.PreferencesUtils;
import com.welvivel.play.view.DialogToast;
import com.welvivel.play.view.SignDialog;
import com.welvivel.play.view.TitleBarView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class RedEnvelopeFragment extends Fragment implements IUiListener, ShareResultListener {
    private Context mContext;
    private TitleBarView mTitleBarView;
    public static final String TAG = "RedEnvelopeFragment";
    private View mBaseView;
    /**
     * Posts to the looper of the creating thread, so shareResult can show its toast from any
     * callback thread.
     */
    public Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate so the later toasts have a context.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built only on the first call; later calls return the same view, so findView and init are
        // not repeated.
        if (mBaseView == null) {
            mBaseView = inflater.inflate(R.layout.fragment_base_red, null);
            Log.e("MainActivity", "RedEnvelopeFragment.onCreateView()");
            findView();
            init();
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned for reuse.
            ViewGroup parent = (ViewGroup) mBaseView.getParent();
            if (parent != null) {
                parent.removeView(mBaseView);
            }
        }
        return mBaseView;
    }

    private void findView() {
        mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.title_bar);
    }

    private void init() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.GONE, 0, 0);
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), TopActivity.class);
                getActivity().startActivity(i);
            }
        });
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's share title, summary and target come from PreferencesUtils, and
                // each is read with a built-in text as the third argument.
                String shareTitle = PreferencesUtils.getStringPreference(getActivity(), "10035", "中国最好玩的红包应用");
                String shareSummary = PreferencesUtils.getStringPreference(getActivity(), "10016", "每天上万个红包,摇到你手软");
                String shareUrl = PreferencesUtils.getStringPreference(getActivity(), "10008", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welvivel.play");
                SignDialog d = new SignDialog(getActivity(), "每日签到领现金(可以签4个)", shareTitle, shareSummary, "http://shp.qpic.cn/ma_icon/0/icon_12254408_1486441379/96", shareUrl);
                d.show();
            }
        });

        mTitleBarView.getTitleRight().setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // A disabled tab marks the child already shown, so tapping it does nothing. Each
                // switch to the right tab builds a new ZoneFragment and records the switch on the
                // back stack.
                if (mTitleBarView.getTitleRight().isEnabled()) {
                    mTitleBarView.getTitleLeft().setEnabled(true);
                    mTitleBarView.getTitleRight().setEnabled(false);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment zoneFragment = new ZoneFragment();
                    ft.replace(R.id.child_fragment, zoneFragment, ZoneFragment.class.getSimpleName());
                    ft.addToBackStack(TAG);
                    ft.commit();
                }
            }
        });

        // Created once and reused on every switch, so isAdded on this instance tells which child
        // is shown.
        final Fragment redFragment = new RedFragment();
        mTitleBarView.getTitleLeft().setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (mTitleBarView.getTitleLeft().isEnabled()) {
                    mTitleBarView.getTitleLeft().setEnabled(false);
                    mTitleBarView.getTitleRight().setEnabled(true);

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.child_fragment, redFragment, TAG);
                    // The first show has nothing to go back to, so only a switch goes on the back stack.
                    if (getFragmentManager().findFragmentById(R.id.child_fragment) != null) {
                        ft.addToBackStack(TAG);
                    }
                    ft.commit();
                }
            }
        });
        // Back pops a switch; the tabs then match the fragment that is shown again.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Example: after switching Red to Zone and pressing back, the Zone entry is popped
                // and redFragment is added again, so the left tab becomes disabled and the right
                // tab enabled.
                mTitleBarView.getTitleLeft().setEnabled(!redFragment.isAdded());
                mTitleBarView.getTitleRight().setEnabled(redFragment.isAdded());
            }
        });
        // Shows the red child at start-up through the same path as a tap. The container is still
        // empty, so no back-stack entry is added; this relies on the left tab starting enabled.
        mTitleBarView.getTitleLeft().performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("QQ", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // QQ SDK login/share request codes
        if (requestCode == 11101 || requestCode == 10102 || requestCode == 10103 || requestCode == 10104) {
            // The SDK then calls back to onComplete, onCancel or onError on this fragment.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        // The superclass call is made for every request code, including the QQ ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void shareResult(ShareResp resp) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogToast.toast.show(mContext, "恭喜您签到成功");
            }
        });
    }

    @Override
    public void onCancel() {
        // A cancelled share shows a reminder toast, and nothing is reported to the service.
        DialogToast.toast.show(mContext, "分享后才可以获\ud83c\ude50奖励哦\ufe0f");
        System.out.println("onCancel()");
    }

    @Override
    public void onComplete(Object response) {
        System.out.println(response.toString());
        // A completed QQ share is reported with QQ_ZONE_CHANNEL and SIGN_TYPE, and the reply comes
        // back to shareResult.
        PlayApplication.getInstance().getPlayService().share(null, ShareReq.QQ_ZONE_CHANNEL, ShareReq.SIGN_TYPE, this);
    }

    @Override
    public void onError(UiError e) {
        System.out.println("onError" + e.errorDetail);
    }
}
