package android.support.constraint;

import android.view.View;

import java.util.HashMap;

/** Stands in for the obfuscated ConstraintSet: per child id, the constraint that a(layout) applies. */
public class a_2 {
    public final HashMap<Integer, a> a = new HashMap<>();

    /** Applies every listed constraint to the layout's child with that id, then lays it out again. */
    public void a(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            a c = a.get(child.getId());
            if (c == null) {
                continue;
            }
            ((ConstraintLayout.LayoutParams) child.getLayoutParams()).dimensionRatio = c.w;
            child.setVisibility(c.J);
            child.setAlpha(c.U);
            child.setRotation(c.X);
            child.setRotationX(c.Y);
            child.setRotationY(c.Z);
            child.setScaleX(c.aa);
            child.setScaleY(c.ab);
            if (!Float.isNaN(c.ac)) {
                child.setPivotX(c.ac);
            }
            if (!Float.isNaN(c.ad)) {
                child.setPivotY(c.ad);
            }
            child.setTranslationX(c.ae);
            child.setTranslationY(c.af);
            child.setTranslationZ(c.ag);
            if (c.V) {
                child.setElevation(c.W);
            }
        }
        layout.requestLayout();
    }

    /** One child's constraint: w dimension ratio, J visibility, U alpha, V/W elevation, X-Z rotations, aa/ab scale, ac/ad pivot, ae-ag translation. */
    public static class a {
        public String w;
        public int J;
        public float U = 1;
        public boolean V;
        public float W, X, Y, Z;
        public float aa = 1, ab = 1;
        public float ac = Float.NaN, ad = Float.NaN;
        public float ae, af, ag;

        public a(byte unused) {
        }

        /** Fills this constraint from the child's layout params. */
        public void a(int id, ConstraintLayout.LayoutParams params) {
            w = params.dimensionRatio;
        }
    }
}
