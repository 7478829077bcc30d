package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the obfuscated BottomSwipeRefreshLayout: a SwipeRefreshLayout pulled up at the
 * bottom while its content cannot scroll down; field b is true while refreshing from the bottom.
 */
public class BottomSwipeRefreshLayout extends SwipeRefreshLayout {
    /** Listener of a pull at the bottom. */
    public interface a {
        void a();
    }

    public boolean b;
    private a bottomListener;

    public BottomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public void setOnBottomRefreshListener(a listener) {
        bottomListener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            b = false;
        }
    }

    @Override
    void onPulled() {
        b = true;
        setRefreshing(true);
        if (bottomListener != null) {
            bottomListener.a();
        }
    }
}
