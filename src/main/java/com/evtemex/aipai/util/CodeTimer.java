package com.evtemex.aipai.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CodeTimer extends CountDownTimer {

    public static Boolean TimerIndex = false;
    /**
     * Static, so one TextView is shared by every timer. initView must run before the first tick,
     * or the callbacks throw NullPointerException. Held weakly, so a closed screen is not kept
     * alive and its ticks stop updating it.
     */
    private static WeakReference<TextView> view;


    public CodeTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * @param views 显示布局
     */
    public static void initView(TextView views) {
        view = new WeakReference<TextView>(views);
    }


    @Override
    public void onTick(long millisUntilFinished) {
        TextView view = CodeTimer.view.get();
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        // Integer division truncates, so 59,500 ms left shows 59.
        view.setText("" + millisUntilFinished / 1000 + "秒重发");
        view.setTextColor(Color.rgb(195, 195, 196));

    }

    @Override
    public void onFinish() {
        // The flag is reset only here, when the countdown completes.
        TimerIndex = false;
        TextView view = CodeTimer.view.get();
        if (view == null) {
            return;
        }
        view.setEnabled(true);
        view.setText("重新发送");
        view.setTextColor(Color.rgb(250, 80, 90));
    }
}
