/*
 * Callback for a picker's dismissal, with its argument passed as a plain Object.
 */
package com.evtemex.aipai.view.pickerview.listener;

/**
 * Picker消失回调方法
 */
public interface OnDismissListener {
    public void onDismiss(Object o);
}
