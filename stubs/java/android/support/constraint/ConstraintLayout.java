package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stands in for ConstraintLayout, plainly: children are stacked as in a FrameLayout (a width of
 * 0dp, "match constraint", fills the parent), and a child's dimension ratio "W:H" (optionally
 * prefixed "W," or "H,", or one number W/H) sets its height to width * H / W.
 */
public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin,
                            lp.width == 0 ? LayoutParams.MATCH_PARENT : lp.width),
                    getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));
            // The ratio is applied here whatever the child's width and height, while
            // ConstraintLayout uses it only when at least one side is 0dp.
            float ratio = heightPerWidth(lp.dimensionRatio);
            if (ratio > 0 && ratio < Float.POSITIVE_INFINITY) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.round(child.getMeasuredWidth() * ratio), MeasureSpec.EXACTLY));
            }
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    private static float heightPerWidth(String ratio) {
        if (ratio == null) {
            return 0;
        }
        // The W or H prefix is discarded and the height is always the derived side, whereas
        // ConstraintLayout with a W prefix derives the width from the height.
        String r = ratio.substring(ratio.indexOf(',') + 1);
        int colon = r.indexOf(':');
        try {
            return colon < 0 ? 1 / Float.parseFloat(r) : Float.parseFloat(r.substring(colon + 1)) / Float.parseFloat(r.substring(0, colon));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /** From the XML attribute layout_constraintDimensionRatio. */
        public String dimensionRatio;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                if ("layout_constraintDimensionRatio".equals(attrs.getAttributeName(i))) {
                    dimensionRatio = attrs.getAttributeValue(i);
                }
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
