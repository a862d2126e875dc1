/*
 * Fragment counterpart of BaseActivity: it forwards QQ share results to the Tencent SDK and
 * reports a share that ends with result code 0 to the play service. The report uses the id and
 * type set beforehand through setShareInfo and setIsWithdraw. The SDK and share-result callbacks
 * only log or do nothing.
 */
package com.welvivel.play;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.service.ShareResultListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 处理QQ分享回调的Fragment基类
 */
public class BaseFragment extends Fragment implements IUiListener,
        ShareResultListener {

    /**
     * Id sent with the share report; it is null until setShareInfo is called.
     */
    private String envId;
    private boolean withdraw = false;

    public void setShareInfo(String envId) {
        this.envId = envId;
    }

    public void setIsWithdraw(boolean flag) {
        withdraw = flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("QQ", "-->onActivityResult " + requestCode + " resultCode="
                + resultCode);
        // QQ SDK 的请求码
        if (requestCode == 11101 || requestCode == 10102
                || requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    this);
            if (resultCode == 0) {
                // The application comes from getActivity(), so this path expects the fragment to
                // be attached when the result arrives.
                PlayApplication app = (PlayApplication) getActivity()
                        .getApplication();
                // Request code 10103 reports the QQ friend channel and every other handled code
                // reports the QQ zone channel, while withdraw chooses between WITHDRAW and
                // RED_ENV_TYPE.
                app.getPlayService().share(
                        envId,
                        requestCode == 10103 ? ShareReq.QQ_FRIEND_CHANNEL
                                : ShareReq.QQ_ZONE_CHANNEL, withdraw ? ShareReq.WITHDRAW : ShareReq.RED_ENV_TYPE, this);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void shareResult(ShareResp resp) {

    }

    public void onCancel() {
        System.out.println("onCancel()");
    }

    public void onComplete(Object arg0) {
        System.out.println("onComplete()");
    }

    public void onError(UiError arg0) {
        System.out.println("onError()");
    }

    protected void onNewIntent(Intent intent) {
        Log.d("QQ", "-->onNewIntent");
    }

}
