package com.pelbenor.bbs.weight.wheelview.adapters;

import android.content.Context;

/**
 * Items of a WheelView from an array; an item's text is its toString().
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    /**
     * @param context not needed: the wheel draws the texts itself
     */
    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemText(int index) {
        return items[index].toString();
    }
}
