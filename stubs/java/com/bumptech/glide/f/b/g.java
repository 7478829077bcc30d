package com.bumptech.glide.f.b;

/** Stands in for Glide's SizeReadyCallback (shrunk to f.b.g): told the target's width and height. */
public interface g {
    void a(int width, int height);
}
