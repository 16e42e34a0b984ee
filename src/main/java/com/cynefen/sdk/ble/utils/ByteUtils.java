/*
 * Static byte-array helpers: finding the position after a pattern's last byte, and in-place
 * reversal.
 */
package com.cynefen.sdk.ble.utils;

public class ByteUtils {
    public static int lastPatternAt(byte[] input, byte[] pattern) {
        int result = -1;

        for (int i = 0; i < input.length; i++) {
            // the first pattern byte equal to input[i] decides; only a match on the last one counts
            for (int j = 0; j < pattern.length; j++) {
                if (input[i] != pattern[j]) {
                    continue;
                }

                // Result is the index just past the match: input {1,2,3,2} with pattern {5,2}
                // gives 4; empty input or pattern gives -1.
                if (j == pattern.length - 1) {
                    result = i + 1;
                }
                break;
            }
        }

        return result;
    }

    /**
     * Swaps ends inward in place; null, empty and one-byte arrays are left unchanged.
     */
    public static void reverse(byte[] array) {
        if (array == null) {
            return;
        }

        int i = 0;
        int j = array.length - 1;

        byte tmp;

        while (j > i) {
            tmp = array[j];
            array[j] = array[i];
            array[i] = tmp;

            j--;
            i++;
        }
    }
}
