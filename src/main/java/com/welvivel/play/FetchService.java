/*
 * Started service that claims a red envelope: onStartCommand hands the "token" extra to the
 * application's play service, with this service as the listener, and fetchRedResult reports the
 * outcome as a DialogToast. onBind returns null, so the service can only be started, not bound.
 * The result is posted through the Handler so the toast is built on the thread that created the
 * service.
 */
package com.welvivel.play;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.welvivel.guess.protocol.entity.FetchRedEnvelopeResp;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.service.FetchRedEnvelopeListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.view.DialogToast;

public class FetchService extends Service implements FetchRedEnvelopeListener {

    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String token = intent.getStringExtra("token");
        PlayApplication app = (PlayApplication) getApplication();
        app.getPlayService().fetchRedEnvelope(token, this);
        // Not restarted after its process is killed: a restart would come without the token.
        return START_NOT_STICKY;
    }

    @Override
    public void fetchRedResult(final FetchRedEnvelopeResp resp) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode())) {
                    // Long.valueOf on the amount, or its conversion, can throw; the exception is
                    // only printed, so no toast appears in that case.
                    try {
                        DialogToast.toast.show(FetchService.this, "棒棒哒,抢到了" + AmountUtils.changeF2Y(Long.valueOf(resp.getRedAmount())) + "元,来自[" + resp.getSenderNickname() + "]的红包");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //本地错误提示
                    DialogToast.toast.show(FetchService.this, resp.getErrorDescr());
                }
            }
        });
    }


}
