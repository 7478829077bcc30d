/*
 * Mixes a seed into an array's content hash.
 */
package com.mivorio.dev576843.app855619;

import java.util.Arrays;

public final class HashUtils {
    /**
     * Combines a seed with the hash of the values, so equal arrays give equal hashes.
     */
    public static int hash(int seed, Object[] values) {
        // E.g. seed 1 with an empty array gives 31 * 1 + 1 = 32; a null array adds 0, and overflow
        // wraps around.
        return 31 * seed + Arrays.hashCode(values);
    }
}
