package com.evtemex.aipai.view.pickerview.adapter;

/**
 * Wheel adapter
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item
     */
    public T getItem(int index);

    /**
     * Gets the index of the given item.
     *
     * @return the item index
     */
    public int indexOf(T o);

}
