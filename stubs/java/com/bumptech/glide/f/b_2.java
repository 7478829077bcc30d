package com.bumptech.glide.f;

/** Stands in for Glide's Request (shrunk to f.b): a load in flight; c() cancels it. */
public interface b_2 {
    void c();
}
