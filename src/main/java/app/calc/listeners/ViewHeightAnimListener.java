/*
 * Per-frame height updater. It writes the animator's current Integer value into the view's layout
 * height and calls requestLayout(), because changing LayoutParams alone does not re-measure the
 * view. The animator must produce Integer values, as ValueAnimator.ofInt does.
 */
package app.calc.listeners;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewHeightAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
        view.requestLayout();
    }

    public ViewHeightAnimListener(View view) {
        this.view = view;
    }
}
