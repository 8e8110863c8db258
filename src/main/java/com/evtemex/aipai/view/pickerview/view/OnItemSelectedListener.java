package com.evtemex.aipai.view.pickerview.view;

/**
 * Wheel listener interface
 */
public interface OnItemSelectedListener {
    /**
     * index is the position of the item now selected on the wheel.
     */
    void onItemSelected(int index);
}
