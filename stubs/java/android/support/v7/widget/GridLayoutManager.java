package android.support.v7.widget;

import android.content.Context;

/** Stands in for the support library's GridLayoutManager: RecyclerView lays its items in spanCount equal columns. */
public class GridLayoutManager extends LinearLayoutManager {
    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        if (owner != null) {
            owner.requestLayout();
        }
    }

    public int getSpanCount() {
        return spanCount;
    }
}
