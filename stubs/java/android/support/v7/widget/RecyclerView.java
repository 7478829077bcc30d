package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the support library's RecyclerView: binds one view holder per adapter item (no
 * recycling), lays them out in one line or in the grid's columns with every decoration's offsets,
 * and scrolls its content by touch drag and scrollBy, clamped to the content.
 */
public class RecyclerView extends ViewGroup {
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private final Rect offsets = new Rect();
    private final int touchSlop;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bind();
        }
    };
    private LayoutManager layout;
    private Adapter adapter;
    private int contentWidth, contentHeight;
    private float lastX, lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        // A null manager throws NullPointerException here; the real RecyclerView accepts null and
        // then lays nothing out.
        layout.owner = this;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        bind();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
        invalidate();
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        // A view with another parent gives null here; the real method throws
        // IllegalArgumentException for it.
        return null;
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? -1 : holder.position;
    }

    public void smoothScrollBy(int dx, int dy) {
        // This jumps at once, with no animation, unlike the real smoothScrollBy.
        scrollBy(dx, dy);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < contentHeight - getHeight();
    }

    @Override
    public void scrollTo(int x, int y) {
        // This scrolls the view itself, clamped to the content; the real RecyclerView ignores
        // scrollTo with only a log warning, and its scrolling moves the children instead.
        super.scrollTo(Math.max(0, Math.min(x, contentWidth - getWidth())), Math.max(0, Math.min(y, contentHeight - getHeight())));
    }

    /** Keeps the holders of positions whose view type is unchanged and binds every position again. */
    @SuppressWarnings("unchecked")
    private void bind() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            removeViewAt(holders.size());
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.type != type) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.type = type;
                if (i < holders.size()) {
                    removeViewAt(i);
                    holders.set(i, holder);
                } else {
                    holders.add(holder);
                }
                addView(holder.itemView, i);
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        LinearLayoutManager linear = layout instanceof LinearLayoutManager ? (LinearLayoutManager) layout : null;
        boolean vertical = linear == null || linear.orientation == LinearLayoutManager.VERTICAL;
        int spans = layout instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layout).getSpanCount()) : 1;
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int cell = ((vertical ? width - getPaddingRight() : height - getPaddingBottom()) - crossStart) / spans;
        int mainSpace = vertical ? height - getPaddingTop() - getPaddingBottom() : width - getPaddingLeft() - getPaddingRight();
        int main = vertical ? getPaddingTop() : getPaddingLeft();
        int line = 0;
        int span = 0;
        int count = getChildCount();
        for (int k = 0; k < count; k++) {
            // reverseLayout only reverses the order, still stacking from the top; the real
            // LinearLayoutManager also starts its items from the bottom end.
            int index = linear != null && linear.reverseLayout ? count - 1 - k : k;
            View child = getChildAt(index);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            GridLayoutManager.SpanSizeLookup lookup = layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).spanSizeLookup : null;
            // A span size above the span count is clamped here; the real GridLayoutManager throws
            // IllegalArgumentException for it.
            int size = lookup == null ? 1 : Math.min(spans, lookup.getSpanSize(index));
            if (span + size > spans) {
                main += line;
                line = 0;
                span = 0;
            }
            Rect r = lp.insets;
            r.setEmpty();
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, child, this, state);
                r.set(r.left + offsets.left, r.top + offsets.top, r.right + offsets.right, r.bottom + offsets.bottom);
            }
            int usedX = r.left + r.right + lp.leftMargin + lp.rightMargin;
            int usedY = r.top + r.bottom + lp.topMargin + lp.bottomMargin;
            int crossSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cell * size, MeasureSpec.EXACTLY),
                    vertical ? usedX : usedY, vertical ? lp.width : lp.height);
            int mainSize = vertical ? lp.height : lp.width;
            int mainSpec = mainSize >= 0 ? MeasureSpec.makeMeasureSpec(mainSize, MeasureSpec.EXACTLY)
                    : mainSize == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(Math.max(0, mainSpace - (vertical ? usedY : usedX)), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(vertical ? crossSpec : mainSpec, vertical ? mainSpec : crossSpec);
            int cross = crossStart + span * cell;
            span += size;
            lp.x = (vertical ? cross : main) + r.left + lp.leftMargin;
            lp.y = (vertical ? main : cross) + r.top + lp.topMargin;
            line = Math.max(line, vertical ? child.getMeasuredHeight() + usedY : child.getMeasuredWidth() + usedX);
        }
        main += line;
        contentWidth = vertical ? width : main + getPaddingRight();
        contentHeight = vertical ? main + getPaddingBottom() : height;
        setMeasuredDimension(resolveSize(contentWidth, widthSpec), resolveSize(contentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    protected void onDraw(Canvas c) {
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(c, this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = e.getX();
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = Math.abs(e.getX() - lastX) > touchSlop || Math.abs(e.getY() - lastY) > touchSlop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Dragging stops dead at release; the real RecyclerView flings on with the finger's
        // velocity.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollBy((int) (lastX - e.getX()), (int) (lastY - e.getY()));
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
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

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // The same observer may be registered twice here, and unregistering an absent one does
            // nothing; the real adapter throws IllegalStateException in both cases.
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int type;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Adapter and layout positions are always the same bound index here; the real ones can
         * differ, or be NO_POSITION, while adapter changes wait for a layout.
         */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    public abstract static class LayoutManager {
        RecyclerView owner;
    }

    public static class LayoutParams extends MarginLayoutParams {
        final Rect insets = new Rect();
        int x, y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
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
