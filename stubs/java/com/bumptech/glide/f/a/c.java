package com.bumptech.glide.f.a;

/** Stands in for Glide's GlideAnimation (shrunk to f.a.c): the transition a resource arrives with. */
public interface c<R> {
}
