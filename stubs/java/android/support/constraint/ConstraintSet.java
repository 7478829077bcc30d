package android.support.constraint;

import android.view.View;

import java.util.HashMap;

/** Stands in for the support library's ConstraintSet: per child id, the constraint that applyTo(layout) applies. */
public class ConstraintSet {
    public final HashMap<Integer, Constraint> mConstraints = new HashMap<>();

    /** Applies every listed constraint to the layout's child with that id, then lays it out again. */
    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            Constraint c = mConstraints.get(child.getId());
            if (c == null) {
                continue;
            }
            ((ConstraintLayout.LayoutParams) child.getLayoutParams()).dimensionRatio = c.dimensionRatio;
            child.setVisibility(c.visibility);
            child.setAlpha(c.alpha);
            child.setRotation(c.rotation);
            child.setRotationX(c.rotationX);
            child.setRotationY(c.rotationY);
            child.setScaleX(c.scaleX);
            child.setScaleY(c.scaleY);
            if (!Float.isNaN(c.transformPivotX)) {
                child.setPivotX(c.transformPivotX);
            }
            if (!Float.isNaN(c.transformPivotY)) {
                child.setPivotY(c.transformPivotY);
            }
            child.setTranslationX(c.translationX);
            child.setTranslationY(c.translationY);
            child.setTranslationZ(c.translationZ);
            if (c.applyElevation) {
                child.setElevation(c.elevation);
            }
        }
        layout.requestLayout();
    }

    /** One child's constraint. */
    public static class Constraint {
        public String dimensionRatio;
        public int visibility;
        public float alpha = 1;
        public boolean applyElevation;
        public float elevation, rotation, rotationX, rotationY;
        public float scaleX = 1, scaleY = 1;
        public float transformPivotX = Float.NaN, transformPivotY = Float.NaN;
        public float translationX, translationY, translationZ;

        /** Fills this constraint from the child's layout params. */
        public void fillFrom(int id, ConstraintLayout.LayoutParams params) {
            // Copies only the dimension ratio, unlike ConstraintSet, which also takes anchors,
            // margins and sizes.
            dimensionRatio = params.dimensionRatio;
        }
    }
}
