/*
 * Base for a banner that a subclass describes with a layout resource and an enabled flag.
 * showBanner inflates the banner, lets the subclass bind it in onViewInflated and adds it to the
 * given container. For UP or DOWN positions on devices that BannerConfig.DeviceChecker accepts, it
 * posts a DelayedDismiss on a new Handler together with a 500 ms slide animation. onAttach,
 * onDetach and onPause are empty hooks for subclasses.
 */
package com.mivorio.dev576843.app855619;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

public abstract class SlidingBanner {
    BannerHost host;
    boolean shown = false;
    boolean dismissed = false;
    
    protected abstract boolean isEnabled();
    
    protected abstract int getLayoutResId();
    
    protected abstract boolean onViewInflated(Activity activity, View view);
    
    protected void onAttach(Activity activity) {
    }
    
    protected void onDetach(Activity activity) {
    }
    
    protected void onPause(Activity activity) {
    }
    
    public boolean showBanner(Activity activity, ViewGroup container, BannerConfig.AdPosition position) {
        // Returns false without touching the container when either argument is null, isEnabled()
        // is false, the inflater is null or inflation yields no view. A true result means the view
        // was added.
        if (activity == null || container == null) {
            return false;
        }
        LayoutInflater li = activity.getLayoutInflater();
        final int resId = getLayoutResId();
        
        View bannerView = null;
        if (isEnabled() && li != null) {
            // The view is inflated with a null parent, so the layout's root layout params are not
            // applied, and addView gives the view the container's defaults.
            bannerView = li.inflate(resId, null);
            if (bannerView != null) {
                onViewInflated(activity, bannerView);
            }
        }
        if (bannerView == null) {
            return false;
        }
        container.addView(bannerView);
        
        // Slide the banner out of view after 20 seconds
        switch (position) {
            case UP:
                if (BannerConfig.DeviceChecker.isSupported(activity)) {
                    // The animation moves from the view's own position to -1.0 times its own
                    // height on the Y axis, sliding it up by its full height; the DOWN case uses
                    // +1.0 to slide it down.
                    TranslateAnimation translate = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                    translate.setDuration(500L);
                    translate.setInterpolator(new AccelerateInterpolator(1.0f));
                    translate.setAnimationListener(new ViewAnimationListener(bannerView));
                    
                    // new Handler() binds to the calling thread's Looper, so showBanner has to run
                    // on a thread that has one, normally the UI thread.
                    Handler handler = new Handler();
                    Runnable r = new DelayedDismiss(bannerView, translate);
                    handler.postDelayed(r, 20000L);
                }
                break;
            case DOWN:
                if (BannerConfig.DeviceChecker.isSupported(activity)) {
                    TranslateAnimation translate = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
                    translate.setDuration(500L);
                    translate.setInterpolator(new AccelerateInterpolator(1.0f));
                    translate.setAnimationListener(new ViewAnimationListener(bannerView));
                    
                    Handler handler = new Handler();
                    Runnable r = new DelayedDismiss(bannerView, translate);
                    handler.postDelayed(r, 20000L);
                }
                break;
        }
        
        return true;
    }
}
