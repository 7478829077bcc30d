/*
 * JUnit tests for SparseElementArrayPool, SparseElementArray and BitFlags, with no Android
 * runtime. The pool hands out one array per index. Once ensureCapacity has run, indexes outside
 * the direct range land in shared slots, and an index that takes over a slot gets the same array
 * back with its contents cleared. Growing the pool also moves and recycles arrays. The array tests
 * fix the capacity bounds, equality and the toString format.
 */
package com.mivorio.dev576843.app855619;

import static org.junit.Assert.*;

import org.junit.Test;

public class PoolTest {
    /**
     * toString output starts with the class name, so expected strings are built from it.
     */
    private static final String NAME = SparseElementArray.class.getName();

    /**
     * Element with a fixed text, so array toString output is easy to predict.
     */
    private static Element element(String text) {
        return new Element() {
            @Override
            public String toString() {
                return text;
            }
        };
    }

    @Test
    public void poolHandsOutOneArrayPerIndexThatTakesElements() {
        SparseElementArrayPool pool = new SparseElementArrayPool();
        Element e = element("e");
        pool.getElement(3).put(9, e);
        assertSame(e, pool.getElement(3).get(9));
        assertNotSame(pool.getElement(3), pool.getElement(4));
    }

    @Test
    public void directSlotsGrowInPlaceToStrideMultiple() {
        SparseElementArrayPool pool = new SparseElementArrayPool();
        // After (0, 10), indexes 0 to 9 are valid and index 10 throws.
        pool.ensureCapacity(0, 10);
        SparseElementArray nine = pool.getElement(9);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> pool.getElement(10));
        // Growing keeps the existing array for index 9 and raises the limit so that 29 works and
        // 30 throws.
        pool.ensureCapacity(25, 10);
        assertSame(nine, pool.getElement(9));
        pool.getElement(29);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> pool.getElement(30));
    }

    @Test
    public void positionsWrapRecycleAndMoveOnGrowth() {
        SparseElementArrayPool pool = new SparseElementArrayPool();
        pool.ensureCapacity(0, 11);
        SparseElementArray three = pool.getElement(3);
        three.put(0, element("a"));
        assertSame(three, pool.getElement(3));
        assertEquals(NAME + "{0:a}", three.toString());
        // Index 13 lands in index 3's slot and takes the same array, which clears what was stored
        // for 3.
        assertSame(three, pool.getElement(13));
        assertNull(three.get(0));

        pool.ensureCapacity(30, 100);
        // After growth, 13 keeps that array and index 3 gets a fresh one. Asking for 53 then
        // reuses 13's array and clears it.
        assertSame(three, pool.getElement(13));
        assertNotSame(three, pool.getElement(3));
        three.put(0, element("b"));
        assertSame(three, pool.getElement(53));
        assertNull(three.get(0));
        // Growing to 50 slots puts 3 and 53 in one slot: 3's array is recycled.
        SparseElementArray other = pool.getElement(3);
        other.put(0, element("c"));
        // Growing alone is enough to recycle 3's array and wipe its contents.
        pool.ensureCapacity(45, 100);
        assertNull(other.get(0));
        assertSame(three, pool.getElement(53));
    }

    @Test
    public void sparseArrayKeepsPutsWithinCapacity() {
        SparseElementArray array = new SparseElementArray();
        Element e = element("e");
        assertNull(array.get(0));
        // Default capacity is 10: puts at -1 and 10 are ignored, leaving the array equal to a
        // fresh one.
        array.put(-1, e);
        array.put(10, e);
        assertEquals(new SparseElementArray(), array);
        array.put(9, e);
        assertSame(e, array.get(9));
        assertNull(array.get(10));
        array.put(9, null);
        assertNull(array.get(9));
        // Setting null does not shrink the printed range: every index up to the highest ever set
        // is still listed.
        assertTrue(array.toString().endsWith(", 8:null, 9:null}"));
    }

    @Test
    public void sparseArrayEqualityAndText() {
        Element e = element("e");
        SparseElementArray a = new SparseElementArray();
        SparseElementArray b = new SparseElementArray();
        // Capacity takes part in equality, so the same content at capacity 20 is not equal.
        SparseElementArray wide = new SparseElementArray(20);
        a.put(1, e);
        b.put(1, e);
        wide.put(1, e);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals(NAME + "{0:null, 1:e}", a.toString());
        assertEquals(NAME + "{}", new SparseElementArray().toString());
        assertNotEquals(a, wide);
        assertNotEquals(a, null);
        b.put(1, null);
        assertNotEquals(a, b);
    }

    @Test
    public void bitFlagsTestsTheEightBit() {
        // 12 is binary 1100 and includes the bit worth 8. 7 (0111) and 16 (10000) do not.
        assertTrue(BitFlags.hasFlag8(12));
        assertFalse(BitFlags.hasFlag8(7));
        assertFalse(BitFlags.hasFlag8(16));
    }
}
