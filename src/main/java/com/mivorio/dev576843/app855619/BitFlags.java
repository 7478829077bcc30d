/*
 * Tests one bit of an int: hasFlag8(12) is true, and hasFlag8(7) is false.
 */
package com.mivorio.dev576843.app855619;

public final class BitFlags {
    public static boolean hasFlag8(int i) {
        return (i & 8) != 0;
    }
}
