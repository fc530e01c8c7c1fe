/*
 * Stand-in for com.contrarywind.adapter.WheelAdapter (com.contrarywind:wheelview), which no
 * registry here serves. Written from this app's calls: the items a WheelView shows.
 */
package com.contrarywind.adapter;

/**
 * 滚轮的数据源。
 */
public interface WheelAdapter<T> {
    /** Number of items. */
    int getItemsCount();

    /** The item at index; the wheel shows its String.valueOf. */
    T getItem(int index);

    /** Index of the item, or -1. */
    int indexOf(T item);
}
