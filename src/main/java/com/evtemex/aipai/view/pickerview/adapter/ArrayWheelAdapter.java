package com.evtemex.aipai.view.pickerview.adapter;

import java.util.ArrayList;

/**
 * WheelAdapter over a list; the wheel shows each item's text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final ArrayList<T> items;

    /**
     * @param items  the wheel's items, in order
     * @param length the widest item in characters; the wheel measures its text itself, so this
     *               does not change the display
     */
    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
