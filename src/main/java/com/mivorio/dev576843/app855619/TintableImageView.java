/*
 * ImageView that tints its image through a color filter taken from a ColorStateList. The list
 * comes from the tint XML attribute or from setTint. Whenever the drawable state changes, the
 * color for the current state is applied again with the stored PorterDuff mode, which is SRC_IN by
 * default.
 */
package com.mivorio.dev576843.app855619;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {

    private ColorStateList tintColorStateList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTintAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadTintAttributes(context, attrs, defStyle);
    }

    /**
     * Picks the color for the current drawable state, falling back to 0 when no state matches, and
     * does nothing when there is no list.
     */
    private void applyTint() {
        if (tintColorStateList != null) {
            setColorFilter(tintColorStateList.getColorForState(getDrawableState(), 0), tintMode);
        }
    }

    private void loadTintAttributes(Context context, AttributeSet attrs, int defStyle) {
        // With a null context the view simply stays untinted.
        if (context == null) return;
        TintTypedArray ta = TintTypedArray.obtainStyledAttributes(context, attrs, AppResources.Styleables.TintableImageView, defStyle, 0);
        // A missing resource is swallowed and leaves the tint unset, while the finally block
        // recycles the TintTypedArray on every path.
        try {
            int id = ta.getResourceId(R.styleable.TintableImageView_tint, 0);
            // A resource id is resolved through AppCompatResources so that color state list
            // resources work; otherwise the attribute is read as an inline color.
            ColorStateList colors = id != 0 ? AppCompatResources.getColorStateList(context, id) : ta.getColorStateList(R.styleable.TintableImageView_tint);
            tintColorStateList = colors;
            applyTint();
        } catch (Resources.NotFoundException ignored) {
        } finally {
            ta.recycle();
        }
    }

    @SuppressWarnings("unused")
    public final void setTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        tintColorStateList = colorStateList;
        tintMode = mode;
        if (tintColorStateList != null) {
            super.setColorFilter(colorStateList.getColorForState(getDrawableState(), 0), tintMode);
            invalidate();
        } else {
            super.clearColorFilter();
        }
    }

    @Override
    @SuppressWarnings({"RestrictedApi", "PrivateApi"})
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only stateful lists change color with state, so a list holding one plain color skips the
        // reapply.
        if (tintColorStateList != null && tintColorStateList.isStateful()) {
            applyTint();
        }
    }
}
