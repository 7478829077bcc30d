package com.mivorio.dev576843.app855619;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Displays nothing; every callback is a no-op except the request accessors, which go through
 * RequestHolder.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {
    private RequestHolder request;
    
    public ClearingTarget(RequestHolder request) {
        this.request = request;
    }
    
    @Override
    public final b_2 a() {
        return this.request.getRequest();
    }
    
    @Override
    public final void a(Drawable drawable) {
    }
    
    @Override
    public final void a(Exception exception, Drawable drawable) {
    }
    
    @Override
    public final void a(com.bumptech.glide.f.b.g callback) {
        // Reports Integer.MIN_VALUE for both sides, then always throws once the callback has run.
        callback.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }
    
    @Override
    public final void a(b_2 newRequest) {
        this.request.setRequest(newRequest);
    }
    
    @Override
    public final void a(Z resource, com.bumptech.glide.f.a.c<? super Z> animation) {
    }
    
    @Override
    public final void b() {
    }
    
    @Override
    public final void b(Drawable drawable) {
    }
    
    @Override
    public final void c() {
    }
    
    @Override
    public final void e_() {
    }
}
