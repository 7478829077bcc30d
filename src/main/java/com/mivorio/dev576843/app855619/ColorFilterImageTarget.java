package com.mivorio.dev576843.app855619;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView target that applies an optional ColorMatrix to loaded resources and to drawables
 * passed to c(Drawable).
 */
public class ColorFilterImageTarget extends com.bumptech.glide.f.b.c {
    private ColorMatrix colorMatrix;
    private com.bumptech.glide.load.resource.a.b drawable;
    /**
     * Never changed here, so every drawable is given -1.
     */
    private int loopCount = -1;
    
    public ColorFilterImageTarget(ImageView view, ColorMatrix matrix) {
        this(view, matrix, (byte) 0);
    }
    
    private ColorFilterImageTarget(ImageView view, ColorMatrix colorMatrix, byte unused) {
        super(view);
        this.colorMatrix = colorMatrix;
    }
    
    private void setDrawableImage(com.bumptech.glide.load.resource.a.b resource) {
        ((ImageView) this.h).setImageDrawable(resource);
    }
    
    public final void setColorMatrix(ColorMatrix matrix) {
        this.colorMatrix = matrix;
        // Reapplies only to a drawable already loaded; a null matrix leaves the current drawable's
        // filter as it is.
        if (this.drawable != null && matrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
            // mutate() first so the filter doesn't reach other drawables sharing the same constant
            // state.
            this.drawable.mutate();
            this.drawable.setColorFilter(colorFilter);
            this.drawable.a(this.loopCount);
            setDrawableImage(this.drawable);
        }
    }
    
    @Override
    public void a(Drawable drawable) {
        super.a(drawable);
    }
    
    public void a(com.bumptech.glide.load.resource.a.b resource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
        // Square a nearly square, non-animated drawable when the view is nearly square too
        if (!resource.a() && Math.abs(((float) ((ImageView) this.h).getWidth()) / ((float) ((ImageView) this.h).getHeight()) - 1.0f) <= 0.05f && Math.abs(((float) resource.getIntrinsicWidth()) / ((float) resource.getIntrinsicHeight()) - 1.0f) <= 0.05f) {
            // Tolerance is 0.05: a 100x104 view (0.96) passes, a 200x190 drawable (1.053) does
            // not. A zero height gives Infinity or NaN, so no squaring.
            resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) this.h).getWidth());
        }
        if (!(resource == null || this.colorMatrix == null)) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }
        super.a(resource, animation);
        // Kept so setColorMatrix, b() and c() can act on the shown drawable.
        this.drawable = resource;
        this.drawable.a(this.loopCount);
        this.drawable.start();
    }
    
    @Override
    public void a(Exception exception, Drawable drawable) {
        super.a(exception, drawable);
    }
    
    @Override
    protected final void a(Object obj) {
        setDrawableImage((com.bumptech.glide.load.resource.a.b) obj);
    }
    
    @Override
    public void a(Object obj, com.bumptech.glide.f.a.c animation) {
        a((com.bumptech.glide.load.resource.a.b) obj, animation);
    }
    
    @Override
    public final void b() {
        // Null before the first load, so b() and c() do nothing until then.
        if (this.drawable != null) {
            this.drawable.start();
        }
    }
    
    @Override
    public final void b(Drawable drawable) {
        super.b(drawable);
    }
    
    @Override
    public final void c() {
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }
    
    @Override
    public final void c(Drawable drawable) {
        // A null drawable clears the image with no filter applied.
        if (!(drawable == null || this.colorMatrix == null)) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView) this.h).setImageDrawable(drawable);
    }
}
