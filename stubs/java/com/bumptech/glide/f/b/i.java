package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/** Stands in for Glide's Target (shrunk to f.b.i): where a load's placeholder, result or error goes. */
public interface i<R> {
    b_2 a();

    void a(b_2 request);

    /** Load started, with its placeholder. */
    void a(Drawable placeholder);

    /** Load failed, with its error drawable. */
    void a(Exception e, Drawable errorDrawable);

    /** Resource ready. */
    void a(R resource, com.bumptech.glide.f.a.c<? super R> animation);

    /** Asks for the target's size. */
    void a(g callback);

    /** Load cleared, with its placeholder. */
    void b(Drawable placeholder);

    void b();

    void c();

    void e_();
}
