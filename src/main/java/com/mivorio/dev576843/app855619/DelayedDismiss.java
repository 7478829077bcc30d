/*
 * Pairs a view with its slide-out animation so the start can be scheduled later as a Runnable;
 * view animations start on the UI thread.
 */
package com.mivorio.dev576843.app855619;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts the slide-out animation on the banner when it runs.
 */
public final class DelayedDismiss implements Runnable {
    private final View view;
    private final Animation animation;

    public DelayedDismiss(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.startAnimation(animation);
    }
}
