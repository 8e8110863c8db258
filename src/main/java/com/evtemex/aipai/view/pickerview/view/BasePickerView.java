package com.evtemex.aipai.view.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evtemex.aipai.R;
import com.evtemex.aipai.view.pickerview.utils.PickerViewAnimateUtil;

/**
 * Base of the pickers: a panel at the bottom of the activity (layout layout_basepickerview) laid
 * over its content view. Subclasses inflate their wheels into contentContainer.
 */
public class BasePickerView {
    private final ViewGroup decorView;
    /** The dimmed full-screen overlay holding contentContainer. */
    private final ViewGroup rootView;
    protected ViewGroup contentContainer;
    private final Animation inAnim, outAnim;

    public BasePickerView(Context context) {
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_basepickerview, decorView, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        inAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
        outAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView);
        contentContainer.startAnimation(inAnim);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /** Removes the panel at once; it slides out while the parent still draws it as disappearing. */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        rootView.startAnimation(outAnim);
        decorView.removeView(rootView);
    }

    /** With true, a touch on the overlay outside the panel dismisses the picker. */
    public BasePickerView setCancelable(boolean isCancelable) {
        rootView.findViewById(R.id.outmost_container).setOnTouchListener(isCancelable ? new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        } : null);
        return this;
    }
}
