/*
 * An ObjectPool of SparseElementArray objects with capacity 10 each, where recycling empties an
 * array in place so it can be reused.
 */
package com.mivorio.dev576843.app855619;

import android.support.v7.widget.RecyclerView;

public final class SparseElementArrayPool extends ObjectPool<SparseElementArray> {
    public RecyclerView.AdapterDataObserver observer;
    private int capacity = 10;
    
    @Override
    protected final SparseElementArray createElement() {
        return new SparseElementArray(this.capacity);
    }
    
    @Override
    protected final void recycleElement(SparseElementArray array) {
        if (array.items == null) {
            return;
        }
        // Sets slots to null from size-1 down to 0 and ends with size 0, keeping the backing
        // array.
        while (array.size > 0) {
            Object[] items = array.items;
            array.size--;
            items[array.size] = null;
        }
    }
    
    @Override
    protected final SparseElementArray[] newArray(int i) {
        return new SparseElementArray[i];
    }
}
