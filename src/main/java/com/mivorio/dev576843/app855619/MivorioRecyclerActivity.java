/*
 * Sets up a grid RecyclerView after the base class has set the content. The span count comes from
 * the orientation, a single span size is computed for every item, optional even spacing is added,
 * and then the subclass's adapter is attached. swapCursor passes a cursor on only when that
 * adapter is an AspectRatioAdapter.
 */
package com.mivorio.dev576843.app855619;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A screen whose content is a grid of items: the subclass gives the adapter, the grid's values and
 * the decoration.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    protected abstract RecyclerView.Adapter createAdapter();

    public abstract BindingUtils getItemBindingUtils();

    /**
     * 1 spaces the items by getDecorationSize() dp on every side; other types add nothing.
     */
    protected abstract int getDecorationType();

    protected abstract float getDecorationSize();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already called setContentView, so the layout must contain
        // R.id.recycler_view.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = createAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(this, getSpanCount());
        // Computed once from the live span count and used for every position. When spans divides
        // evenly by spanSize, each row holds spans / spanSize items.
        final int spanSize = getItemSpanSize(layoutManager.getSpanCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSize;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        if (getDecorationType() == 1) {
            final int space = DensityUtils.dpToPx(this, getDecorationSize());
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each item gets the space on all four sides, so neighbours end up two spaces
                    // apart and the grid's outer edge sits one space in.
                    outRect.set(space, space, space, space);
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The orientation's maximum, never below the minimum span count.
     */
    int getSpanCount() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // E.g. a minimum of 2 with a portrait maximum of 1 gives 2 columns in portrait.
        return Math.max(getLayoutMinSpans(), landscape ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait());
    }

    /**
     * The spans an item takes to be at least getLayoutMinSpanSize() dp wide (at most
     * getLayoutMaxSpanSize() dp when that is set); with the natural span size, a whole number of
     * items fills each row.
     */
    int getItemSpanSize(int spans) {
        // E.g. 3 spans on a 360 dp screen give a spanWidth of 120. A 150 dp minimum then needs
        // ceil(1.25) = 2 spans, and with the natural span size, 3 % 2 != 0 raises that to 3, one
        // item per row.
        float spanWidth = getResources().getConfiguration().screenWidthDp / (float) spans;
        int size = (int) Math.ceil(getLayoutMinSpanSize() / spanWidth);
        if (getLayoutMaxSpanSize() > 0) {
            size = Math.min(size, Math.max(1, (int) (getLayoutMaxSpanSize() / spanWidth)));
        }
        // Clamped to the range 1 to spans, so the loop below always stops by the time size equals
        // spans.
        size = Math.max(1, Math.min(spans, size));
        while (getLayoutMatchNaturalSpanSize() && spans % size != 0) {
            size++;
        }
        return size;
    }

    protected void swapCursor(Cursor cursor) {
        if (adapter instanceof AspectRatioAdapter) {
            ((AspectRatioAdapter) adapter).swapCursor(cursor);
        }
    }
}
