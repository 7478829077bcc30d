package android.support.v7.widget;

import android.content.Context;

/**
 * Stands in for the support library's GridLayoutManager: RecyclerView lays its items in spanCount
 * equal columns, each item over as many spans as the SpanSizeLookup gives it.
 */
public class GridLayoutManager extends LinearLayoutManager {
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    private int spanCount;
    SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    public void setSpanCount(int spanCount) {
        // Any value is kept here; the real one throws IllegalArgumentException below 1.
        this.spanCount = spanCount;
        if (owner != null) {
            owner.requestLayout();
        }
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }
}
