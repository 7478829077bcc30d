/*
 * Tests two ints for equality; Integer arguments are unboxed first.
 */
package com.mivorio.dev576843.app855619;

public final class IntUtils {
    public static boolean areEqual(int a, int b) {
        return a == b;
    }
}
