/*
 * Maps a gravity and a direction to a slide animation resource. Only bottom gravity has one, and
 * every other gravity yields -1, so callers must check for that value.
 */
package com.evtemex.aipai.view.pickerview.utils;

import android.view.Gravity;

import com.evtemex.aipai.R;

/**
 * 动画工具类
 */

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {

        int animationResource = INVALID;

        switch (gravity) {
            case Gravity.BOTTOM:
                animationResource = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }

        return animationResource;

    }

}
