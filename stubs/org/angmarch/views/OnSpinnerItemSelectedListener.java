/*
 * Stand-in for org.angmarch.views.OnSpinnerItemSelectedListener (com.github.arcadefire:nice-spinner
 * 1.4.x), which no registry here serves. Written from this app's calls.
 */
package org.angmarch.views;

import android.view.View;

/**
 * NiceSpinner 选中一项后的回调。
 */
public interface OnSpinnerItemSelectedListener {
    /** Called after the user picked the item at position from the spinner's list. */
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
