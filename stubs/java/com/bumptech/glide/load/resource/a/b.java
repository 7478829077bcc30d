package com.bumptech.glide.load.resource.a;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/** Stands in for Glide's GlideDrawable (shrunk to load.resource.a.b): a drawable that may animate. */
public abstract class b extends Drawable implements Animatable {
    /** Whether it animates. */
    public abstract boolean a();

    /** Sets how often an animation repeats. */
    public abstract void a(int loopCount);
}
