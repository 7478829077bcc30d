/*
 * Adds dividers and edge spacing between RecyclerView items in a linear list of either
 * orientation. getItemOffsets reserves room for a divider before each item after position 0 whose
 * holder asks for one, and adds extra padding at the first content item and at the end of the
 * list. onDraw then paints the theme's listDivider drawable into the gap just before each such
 * visible child. Both go through shouldDrawDivider, so the space reserved and the divider drawn
 * agree.
 */
package com.mivorio.dev576843.app855619;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SelectiveDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Implemented by ViewHolders that decide, item by item, whether a divider comes before them.
     */
    public interface DividerItem {
        boolean hasDivider();
    }

    private Drawable divider;
    private boolean hasHeader;
    private int orientation;
    private int spacing;
    private int basePadding;
    /**
     * Field default is false, and it is the answer for any holder that does not implement
     * DividerItem.
     */
    private boolean showDefaultDivider;

    public SelectiveDividerItemDecoration(Context context, AttributeSet attrs, int orientation) {
        // Reads the theme's android:listDivider; index 0 is the only attribute in the one-element
        // array.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
        // With a header, position 0 is the header and position 1 is the first content item, which
        // gets the leading spacing.
        hasHeader = true;
        basePadding = context.getResources().getDimensionPixelOffset(R.dimen.material_padding);
        spacing = basePadding;
    }

    private boolean shouldDrawDivider(View v, RecyclerView parent) {
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(v);
        if (viewHolder instanceof DividerItem) {
            return ((DividerItem) viewHolder).hasDivider();
        }
        return showDefaultDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        // Example with hasHeader true and 10 items: position 1 gets firstSpacing and position 9
        // gets lastSpacing. Position 1 is excluded from lastSpacing, so with only one content item
        // it gets the leading spacing and not both.
        int firstSpacing = (itemPosition == (hasHeader ?  1 : 0)) ? spacing : 0;
        int lastSpacing = (itemPosition != (hasHeader ?  1 : 0) && itemPosition == (parent.getAdapter().getItemCount() - 1)) ? spacing : 0;
        // Position 0 never gets a divider, so nothing is reserved or drawn above the very first
        // item.
        if (itemPosition > 0 && shouldDrawDivider(view, parent)) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
                // This second set replaces the first one, so the top offset is the divider
                // thickness plus any first spacing plus base padding, and the bottom offset is the
                // end spacing.
                outRect.set(0, divider.getIntrinsicHeight() + firstSpacing  +basePadding, 0, lastSpacing);
            } else {
                outRect.set(divider.getIntrinsicWidth(), 0, 0, 0);
                outRect.set(divider.getIntrinsicWidth() + firstSpacing + basePadding, 0, lastSpacing, 0);
            }
        } else {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, firstSpacing, 0, lastSpacing);
            } else {
                outRect.set(firstSpacing, 0, lastSpacing, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            final int dividerHeight = divider.getIntrinsicHeight();

            // Starts at index 1, so the first visible child has no divider above it. Each divider
            // ends at the child's top edge minus its margin, shifted by translationY rounded to
            // the nearest pixel so that it follows animated items.
            for (int i = 1; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if (shouldDrawDivider(child, parent)) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int bottom = child.getTop() - params.topMargin + (int) (child.getTranslationY() + 0.5f);
                    final int top = bottom - dividerHeight;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        } else {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            final int dividerWidth = divider.getIntrinsicWidth();

            // Same as the vertical case, but each divider sits just left of its child and spans
            // the parent's padded height.
            for (int i = 1; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if (shouldDrawDivider(child, parent)) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int right = child.getLeft() - params.leftMargin + (int) (child.getTranslationX() + 0.5f);
                    final int left = right - dividerWidth;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }
}
