/*
 * Shows a short message with the current time near the top of the screen for five seconds. Callers
 * use the shared static instance. On MIUI the text goes to MIUIToast. Elsewhere a layout is added
 * as its own window through the WindowManager, and a Handler later removes that same view, so each
 * call adds and removes its own window.
 */
package com.welvivel.play.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvivel.play.R;
import com.welvivel.view.itoast.OSJudgementUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class DialogToast {

    public static final DialogToast toast = new DialogToast();
    private AtomicLong lastShowTime = new AtomicLong(0);


    /**
     * In the non-MIUI branch the calling thread needs a Looper, because the Handler created below
     * binds to that thread and the removal is posted there.
     */
    public void show(final Context context, final String msg) {
        if (OSJudgementUtil.isMIUI()) {
            MIUIToast.makeText(context, msg, 4).show();
        } else {
            final View view = View.inflate(context, R.layout.dialog_toast, null);
            TextView msgView = (TextView) view.findViewById(R.id.msg);
            TextView time = (TextView) view.findViewById(R.id.time);

            // The time label uses the device's default locale and time zone, e.g. 14:05:09.
            SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
            time.setText(f.format(new Date()));

            msgView.setText(msg);
            final WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // API 19 and above get a toast-type window; older versions get a phone-type overlay.
            params.type = Build.VERSION.SDK_INT >= 19 ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //不会抢占焦点
            params.format = PixelFormat.TRANSLUCENT;
            //窗口的宽和高
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //窗口的Gravity
            params.x = 10;
            params.y = 0;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            mWindowManager.addView(view, params);
            // The removal runs 5000 ms later on this thread's looper and removes exactly the view
            // added above.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWindowManager.removeView(view);
                }
            }, 5000L);
        }
    }
}
