/*
 * Stand-in for com.contrarywind.listener.OnItemSelectedListener (com.contrarywind:wheelview),
 * which no registry here serves. Written from this app's calls.
 */
package com.contrarywind.listener;

/**
 * 滚轮选中项改变时的回调。
 */
public interface OnItemSelectedListener {
    /** Called with the index of the item the wheel now selects. */
    void onItemSelected(int index);
}
