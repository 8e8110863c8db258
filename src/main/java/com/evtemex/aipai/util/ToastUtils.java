/*
 * Shows short toasts through the application context, so no activity is needed; noData and noNet
 * each show a fixed message.
 */
package com.evtemex.aipai.util;

import android.widget.Toast;

import com.evtemex.aipai.app.App;

public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void noData() {
        Toast.makeText(App.getAppContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
    }

    public static void noNet() {
        Toast.makeText(App.getAppContext(), "网络繁忙,请检查网络!", Toast.LENGTH_SHORT).show();
    }
}
