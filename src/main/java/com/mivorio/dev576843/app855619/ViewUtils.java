/*
 * Static helpers for views. One sets a background by picking setBackground or
 * setBackgroundDrawable by SDK level, one sets the dimension ratio of a ConstraintLayout child,
 * and two set bottom padding for text measured from the font's descent. setConstraintTag copies
 * every sibling's current constraints into a ConstraintSet before changing one value, so applying
 * the set keeps the other children's layout.
 */
package com.mivorio.dev576843.app855619;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

public final class ViewUtils {
    public static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists from API 16 on; older levels fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            view.setBackground(drawable);
        else
            view.setBackgroundDrawable(drawable);
    }
    
    public static void setConstraintTag(View view, String tag) {
        // A null tag, or a parent that is not a ConstraintLayout, leaves the view unchanged.
        if (tag != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout layout = (ConstraintLayout) parent;
                ConstraintSet constraintSet = new ConstraintSet();
                int childCount = layout.getChildCount();
                // Starts from an empty map so the set holds only constraints read from the current
                // children.
                constraintSet.mConstraints.clear();
                // Capture the current constraints of every child
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) child.getLayoutParams();
                    int id = child.getId();
                    // Every child needs an id; View.NO_ID throws before anything is applied.
                    if (id == View.NO_ID) {
                        throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
                    }
                    if (!constraintSet.mConstraints.containsKey(id)) {
                        constraintSet.mConstraints.put(id, new ConstraintSet.Constraint());
                    }
                    ConstraintSet.Constraint constraint = constraintSet.mConstraints.get(id);
                    constraint.fillFrom(id, layoutParams);
                    constraint.visibility = child.getVisibility();
                    // Transform values are captured only on API 17 and up; below that each
                    // Constraint keeps its defaults for them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        constraint.alpha = child.getAlpha();
                        constraint.rotation = child.getRotation();
                        constraint.rotationX = child.getRotationX();
                        constraint.rotationY = child.getRotationY();
                        constraint.scaleX = child.getScaleX();
                        constraint.scaleY = child.getScaleY();
                        float pivotX = child.getPivotX();
                        float pivotY = child.getPivotY();
                        // A pivot of exactly 0,0 is not copied, which leaves the Constraint's own
                        // pivot default in place.
                        if (pivotX != 0.0 || pivotY != 0.0) {
                            constraint.transformPivotX = pivotX;
                            constraint.transformPivotY = pivotY;
                        }
                        constraint.translationX = child.getTranslationX();
                        constraint.translationY = child.getTranslationY();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            constraint.translationZ = child.getTranslationZ();
                            // Elevation is copied only when applyElevation is set.
                            if (constraint.applyElevation) {
                                constraint.elevation = child.getElevation();
                            }
                        }
                    }
                }
                int id = view.getId();
                if (!constraintSet.mConstraints.containsKey(id)) {
                    constraintSet.mConstraints.put(id, new ConstraintSet.Constraint());
                }
                // The tag becomes the view's dimension ratio string, for example "16:9", and
                // applyTo then pushes all captured constraints back onto the children.
                constraintSet.mConstraints.get(id).dimensionRatio = tag;
                constraintSet.applyTo(layout);
            }
        }
    }
    
    public static void setFontPaddingBottomDp(TextView view, float paddingBottom) {
        // Rounds half up for non-negative input, so 7.4 becomes 7 and 7.5 becomes 8. The value is
        // only rounded, not scaled by display density.
        setFontPaddingBottom(view, (int) (paddingBottom + 0.5));
    }
    
    public static void setFontPaddingBottom(TextView view, int paddingBottom) {
        // Font padding is turned off so that the computed padding alone sets the space below the
        // text.
        view.setIncludeFontPadding(false);
        
        Paint.FontMetricsInt fontMetricsInt = view.getPaint().getFontMetricsInt();
        // The requested padding is measured from the baseline: the descent is subtracted, and the
        // result is floored at the font's bottom metric. With descent 8 and bottom 10, a request
        // of 24 gives 16, and a request of 12 gives 4, which is raised to 10.
        paddingBottom -= fontMetricsInt.descent;
        if (paddingBottom < fontMetricsInt.bottom)
            paddingBottom = fontMetricsInt.bottom;
        
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
    }
}
