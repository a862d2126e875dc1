/*
 * Base activity that forwards the results of QQ share requests to the Tencent SDK and, when a
 * share finishes with result code 0, reports it to the play service. Subclasses call setShareInfo
 * and setIsWithdraw before starting a share so that the report carries the right id and type. The
 * IUiListener and share-result callbacks only log or do nothing.
 */
package com.welvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.welvivel.guess.protocol.entity.ShareReq;
import com.welvivel.guess.protocol.entity.ShareResp;
import com.welvivel.guess.protocol.service.ShareResultListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 处理QQ分享回调的Activity基类
 */
public class BaseActivity extends Activity implements IUiListener,ShareResultListener{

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("QQ", "-->onActivityResult " + requestCode
                + " resultCode=" + resultCode);
        // QQ SDK 的请求码
        if (requestCode == 11101 || requestCode == 10102
                || requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    this);
            // Request code 10103 reports the QQ friend channel and every other handled code
            // reports the QQ zone channel, while withdraw chooses between WITHDRAW and
            // RED_ENV_TYPE.
            if (resultCode == 0) {
                PlayApplication app = (PlayApplication) getApplication();
                app.getPlayService().share(
                        envId,
                        requestCode == 10103 ? ShareReq.QQ_FRIEND_CHANNEL
                                : ShareReq.QQ_ZONE_CHANNEL, withdraw ? ShareReq.WITHDRAW : ShareReq.RED_ENV_TYPE, this);
            }
        }
        // Every request code is passed on to super, whether or not it was handled above.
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
