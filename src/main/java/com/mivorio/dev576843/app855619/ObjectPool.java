/*
 * Keeps an array of reusable elements that are made on demand. Subclasses supply creation,
 * recycling and array allocation. ensureCapacity sizes the arrays and records the logical size,
 * and getElement calls it before filling the requested slot. In the wrapped case an index maps to
 * index modulo length, and a positions array, when present, records which index each slot
 * currently holds.
 */
package com.mivorio.dev576843.app855619;

import java.util.Arrays;

public abstract class ObjectPool<E> {
    private E[] elements;
    private int minSize = 10;
    private int[] positions;
    private int size;
    private int stride = 10;
    
    protected abstract E createElement();
    
    public final void ensureCapacity(int capacity, int size) {
        if (elements != null && capacity > elements.length) {
            // Rounds up to the next multiple of stride: capacity 23 with stride 10 gives (2+1)*10
            // = 30, and capacity 30 gives 40.
            int newLength = ((capacity / this.stride) + 1) * this.stride;
            if (positions != null) {
                if (elements == null || elements.length < positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                E[] newArray = newArray(newLength);
                int[] newPositions = new int[newLength];
                Arrays.fill(newPositions, -1);
                int i = 0;
                while (i < positions.length) {
                    int position = positions[i];
                    if (position != -1) {
                        // Occupied slots are re-placed into the larger arrays by their stored
                        // index. A slot marked -1 holds no index, so its element is recycled
                        // rather than copied.
                        int slot = position % newLength;
                        if (newArray[slot] != null) {
                            // Two indexes landing in one slot: the one placed before is recycled.
                            recycleElement(newArray[slot]);
                        }
                        newArray[slot] = elements[i];
                        newPositions[slot] = position;
                    } else {
                        E element = elements[i];
                        if (element != null) {
                            recycleElement(element);
                        }
                    }
                    i++;
                }
                elements = newArray;
                positions = newPositions;
            } else if (elements != null) {
                E[] newArray = newArray(newLength);
                System.arraycopy(elements, 0, newArray, 0, elements.length);
                elements = newArray;
            }
        }
        if (elements == null) {
            // On first allocation, a size that fits within max(capacity, minSize) gets a plain
            // array of max(size, capacity) with no positions: capacity 10 and size 8 give 10
            // slots. Otherwise, for example size 50 and capacity 10, only max(capacity, stride) =
            // 10 slots are made, and positions tracks which of the 50 indexes each slot holds.
            if (size <= Math.max(capacity, minSize)) {
                elements = newArray(Math.max(size, capacity));
                positions = null;
            } else {
                int length = Math.max(capacity, stride);
                elements = newArray(length);
                positions = new int[length];
                Arrays.fill(positions, -1);
            }
        }
        this.size = size;
    }
    
    protected abstract void recycleElement(E e);
    
    protected abstract E[] newArray(int i);
    
    public final E getElement(int i) {
        ensureCapacity(elements != null ? elements.length : stride, size);
        if (elements != null) {
            if (elements.length >= size) {
                if (elements[i] == null) {
                    elements[i] = createElement();
                }
            } else {
                // Wrapped case: index 23 in a 10-slot array uses slot 3. The element already there
                // is recycled unless positions already records 23 for that slot.
                int length = i % elements.length;
                if (elements[length] != null) {
                    if (this.positions == null || this.positions[length] != i) {
                        recycleElement(elements[length]);
                    }
                } else {
                    elements[length] = createElement();
                }
                if (this.positions != null) {
                    this.positions[length] = i;
                }
            }
        }
        return elements != null ? elements[i % elements.length] : null;
    }
}
