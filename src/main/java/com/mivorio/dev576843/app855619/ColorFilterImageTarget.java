/*
 * Shows Glide drawables in an ImageView and tints each one through the current ColorMatrix when
 * one is set. onResourceReady may wrap a near-square static image in a SquaringDrawable, applies
 * the filter and hands the result to the parent target. It then keeps that drawable and starts it
 * with the stored loop count. setColorMatrix re-tints and re-displays the kept drawable, and
 * onStart and onStop start and stop it.
 */
package com.mivorio.dev576843.app855619;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

/**
 * ImageView target that applies an optional ColorMatrix to loaded resources and to drawables
 * passed to setDrawable(Drawable).
 */
public class ColorFilterImageTarget extends ImageViewTarget {
    private ColorMatrix colorMatrix;
    private GlideDrawable drawable;
    /**
     * -1 is passed to setLoopCount each time the drawable is started; nothing in this class
     * changes it.
     */
    private int loopCount = -1;
    
    public ColorFilterImageTarget(ImageView view, ColorMatrix matrix) {
        super(view);
        this.colorMatrix = matrix;
    }
    
    private void setDrawableImage(GlideDrawable resource) {
        ((ImageView) this.view).setImageDrawable(resource);
    }
    
    public final void setColorMatrix(ColorMatrix matrix) {
        this.colorMatrix = matrix;
        if (this.drawable != null && matrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
            // mutate() comes before setColorFilter so the filter lands on this drawable rather
            // than on state it may share with other drawables from the same source.
            this.drawable.mutate();
            this.drawable.setColorFilter(colorFilter);
            this.drawable.setLoopCount(this.loopCount);
            setDrawableImage(this.drawable);
        }
    }
    
    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }
    
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        // Square a nearly square, non-animated drawable when the view is nearly square too
        if (!resource.isAnimated() && Math.abs(((float) ((ImageView) this.view).getWidth()) / ((float) ((ImageView) this.view).getHeight()) - 1.0f) <= 0.05f && Math.abs(((float) resource.getIntrinsicWidth()) / ((float) resource.getIntrinsicHeight()) - 1.0f) <= 0.05f) {
            // Example: a 300x310 view gives 300/310 ≈ 0.968, which is 0.032 from 1 and within
            // 0.05, and a 500x520 image gives 0.962, also within 0.05, so the image is squared to
            // the view width of 300. A 300x400 view gives 0.75 and is not squared.
            resource = new SquaringDrawable(resource, ((ImageView) this.view).getWidth());
        }
        // A null matrix leaves the resource untinted; a later setColorMatrix call can add the
        // filter.
        if (!(resource == null || this.colorMatrix == null)) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }
        super.onResourceReady(resource, animation);
        // Kept so setColorMatrix, onStart() and onStop() can act on the shown drawable.
        this.drawable = resource;
        this.drawable.setLoopCount(this.loopCount);
        this.drawable.start();
    }
    
    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        super.onLoadFailed(exception, drawable);
    }
    
    /**
     * The parent passes the resource as a raw Object and it is cast here, so this target works
     * only with GlideDrawable resources.
     */
    @Override
    protected final void setResource(Object resource) {
        setDrawableImage((GlideDrawable) resource);
    }
    
    @Override
    public void onResourceReady(Object resource, GlideAnimation animation) {
        onResourceReady((GlideDrawable) resource, animation);
    }
    
    @Override
    public final void onStart() {
        // Null before the first load, so onStart() and onStop() do nothing until then.
        if (this.drawable != null) {
            this.drawable.start();
        }
    }
    
    @Override
    public final void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }
    
    @Override
    public final void onStop() {
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }
    
    @Override
    public final void setDrawable(Drawable drawable) {
        // Drawables arriving through setDrawable get the same filter but are not stored in the
        // drawable field, so a later setColorMatrix does not re-tint them.
        if (!(drawable == null || this.colorMatrix == null)) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView) this.view).setImageDrawable(drawable);
    }
}
