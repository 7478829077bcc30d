package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.f.b_2;

/** Stands in for Glide's ImageViewTarget (shrunk to f.b.c): shows a load's drawables in an ImageView. */
public abstract class c<Z> implements i<Z> {
    protected final ImageView h;
    private b_2 request;

    public c(ImageView view) {
        this.h = view;
    }

    /** Shows the loaded resource. */
    protected abstract void a(Z resource);

    public void c(Drawable drawable) {
        h.setImageDrawable(drawable);
    }

    @Override
    public b_2 a() {
        return request;
    }

    @Override
    public void a(b_2 request) {
        this.request = request;
    }

    @Override
    public void a(Drawable placeholder) {
        c(placeholder);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        c(errorDrawable);
    }

    @Override
    public void a(Z resource, com.bumptech.glide.f.a.c<? super Z> animation) {
        a(resource);
    }

    @Override
    public void a(g callback) {
        callback.a(h.getWidth(), h.getHeight());
    }

    @Override
    public void b(Drawable placeholder) {
        c(placeholder);
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void e_() {
    }
}
