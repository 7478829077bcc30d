/*
 * A Glide Target that does nothing with load results and only passes the Request through to a
 * RequestHolder. The holder, not this target, keeps the request that getRequest reads and
 * setRequest replaces. Every lifecycle and resource callback here is empty.
 */
package com.mivorio.dev576843.app855619;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {
    private RequestHolder request;
    
    public ClearingTarget(RequestHolder request) {
        this.request = request;
    }
    
    @Override
    public final Request getRequest() {
        return this.request.getRequest();
    }
    
    @Override
    public final void onLoadStarted(Drawable drawable) {
    }
    
    @Override
    public final void onLoadFailed(Exception exception, Drawable drawable) {
    }
    
    @Override
    public final void getSize(SizeReadyCallback callback) {
        // Hands Integer.MIN_VALUE for both dimensions to the callback and then throws
        // IllegalArgumentException, so a caller of getSize receives the callback first and the
        // exception after it.
        callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }
    
    @Override
    public final void setRequest(Request newRequest) {
        this.request.setRequest(newRequest);
    }
    
    @Override
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
    }
    
    @Override
    public final void onStart() {
    }
    
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
    
    @Override
    public final void onStop() {
    }
    
    @Override
    public final void onDestroy() {
    }
}
