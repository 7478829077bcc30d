package android.support.v7.widget;

import android.content.Context;

/** Stands in for the support library's LinearLayoutManager: RecyclerView lays its items in one column (or row). */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    final int orientation;
    final boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Unknown orientations are kept; the real one throws IllegalArgumentException.
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
