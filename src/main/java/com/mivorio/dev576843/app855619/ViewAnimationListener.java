/*
 * An animation callback that hides a view after its animation ends, such as at the end of the
 * banner's slide-out.
 */
package com.mivorio.dev576843.app855619;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its animation has ended.
 */
public final class ViewAnimationListener implements Animation.AnimationListener {
    private final View view;

    public ViewAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the view's space in the layout, which INVISIBLE would keep.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
