package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for BottomSwipeRefreshLayout: a SwipeRefreshLayout pulled up at the bottom while its
 * content cannot scroll down; bottomRefreshing is true while refreshing from the bottom.
 */
public class BottomSwipeRefreshLayout extends SwipeRefreshLayout {
    /** Listener of a pull at the bottom. */
    public interface OnBottomRefreshListener {
        void onBottomRefresh();
    }

    public boolean bottomRefreshing;
    private OnBottomRefreshListener bottomListener;

    public BottomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public void setOnBottomRefreshListener(OnBottomRefreshListener listener) {
        bottomListener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            bottomRefreshing = false;
        }
    }

    @Override
    void onPulled() {
        bottomRefreshing = true;
        setRefreshing(true);
        if (bottomListener != null) {
            bottomListener.onBottomRefresh();
        }
    }
}
