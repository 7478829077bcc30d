/*
 * A fixed-capacity array of Element values indexed by int, allocated on the first valid put. size
 * is one past the highest index given a non-null value, and get and toString look only below it.
 * SparseElementArrayPool reads and clears size and items directly when it recycles an array.
 */
package com.mivorio.dev576843.app855619;

import java.util.Arrays;

public final class SparseElementArray implements ElementStore {
    int size;
    Element[] items;
    private int capacity;
    
    public SparseElementArray() {
        this(10);
    }
    
    public SparseElementArray(int capacity) {
        this.capacity = capacity;
    }
    
    @Override
    public final Element get(int i) {
        return (i < 0 || i >= this.size || this.items == null) ? null : this.items[i];
    }
    
    @Override
    public final void put(int i, Element element) {
        // Indexes outside 0..capacity-1 are dropped without notice, and storing null clears a slot
        // without shrinking size. For example, put(4, x) on an empty array makes size 5, and a
        // following put(4, null) leaves it at 5.
        if (i >= 0 && i < this.capacity) {
            if (this.items == null) {
                this.items = new Element[this.capacity];
            }
            this.items[i] = element;
            if (element != null && i >= this.size) {
                this.size = i + 1;
            }
        }
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!getClass().equals(obj.getClass())) {
            return false;
        }
        SparseElementArray sparseElementArray = (SparseElementArray) obj;
        // Compares the whole backing arrays, slots at or past size included. An array that is not
        // yet allocated equals another only when that one is also unallocated.
        return IntUtils.areEqual(this.size, sparseElementArray.size) && Arrays.equals(this.items, sparseElementArray.items);
    }
    
    @Override
    public final int hashCode() {
        return HashUtils.hash(851 + this.size, this.items);
    }
    
    @Override
    public final String toString() {
        StringBuilder builder;
        String className = getClass().getName();
        StringBuilder prefixBuilder = new StringBuilder();
        prefixBuilder.append(className);
        prefixBuilder.append("{");
        String result = prefixBuilder.toString();
        // Builds text such as Name{0:a, 1:null, 2:b} by walking the indexes below size and writing
        // :null for empty slots.
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                prefixBuilder = new StringBuilder();
                prefixBuilder.append(result);
                prefixBuilder.append(", ");
                result = prefixBuilder.toString();
            }
            if (this.items[i] == null) {
                builder = new StringBuilder();
                builder.append(result);
                builder.append(i);
                builder.append(":null");
                result = builder.toString();
            } else {
                prefixBuilder = new StringBuilder();
                prefixBuilder.append(result);
                prefixBuilder.append(i);
                prefixBuilder.append(":");
                builder = new StringBuilder();
                builder.append(prefixBuilder.toString());
                builder.append(this.items[i].toString());
                result = builder.toString();
            }
        }
        builder = new StringBuilder();
        builder.append(result);
        builder.append("}");
        return builder.toString();
    }
}
