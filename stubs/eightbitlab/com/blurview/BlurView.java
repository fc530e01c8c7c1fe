/*
 * Stand-in for eightbitlab.com.blurview.BlurView (com.github.Dimezis:BlurView 2.0.x), which no
 * registry here serves. Written from this app's call: setupWith(rootView). A plain FrameLayout:
 * the views behind it show through unblurred, since the framework's RenderEffect blurs only a
 * view's own content, not what lies behind it.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 模糊背景视图的替身：透明容器，背后的内容不经模糊直接透出。
 */
public class BlurView extends FrameLayout {
    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The root's content shows behind this view anyway, unblurred: nothing to set up. */
    public void setupWith(ViewGroup rootView) {
    }
}
