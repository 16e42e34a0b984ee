/*
 * Stateless helpers: ordinal-to-name lookups, string concatenation, building a Pair of an
 * IntPairItem and an Integer, and an iterator over a single PlatformServiceProvider.
 */
package androidx.activity;

import core.Pair;

import items.IntPairItem;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import platform.PlatformServiceProvider;

import scope.ServiceProvider;

import tuples.Tuples;

public final class d0_2 {

    /**
     * Only ordinal 1 has a name; every other value throws a NullPointerException through throw
     * null.
     */
    public static String a(int ordinal) {
        if (ordinal == 1) {
            return "AES256_GCM";
        } else {
            throw null;
        }
    }

    public static String b(String prefix, int value) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static Pair d(int i, int i2, Integer num) {
        return Tuples.pairOf(new IntPairItem(i, i2), num);
    }

    /**
     * Unlike a, unknown ordinals do not throw: 1 gives "EXPONENTIAL", 2 gives "LINEAR", and
     * anything else returns the literal text "null".
     */
    public static String e(int i) {
        if (i == 1) {
            return "EXPONENTIAL";
        }
        return i != 2 ? "null" : "LINEAR";
    }

    /**
     * Any Throwable raised while the provider is built is rethrown as a ServiceConfigurationError
     * that keeps the message and the cause.
     */
    public static Iterator c() {
        try {
            return Arrays.asList(new ServiceProvider[]{new PlatformServiceProvider()}).iterator();
        } catch (Throwable th2) {
            throw new ServiceConfigurationError(th2.getMessage(), th2);
        }
    }
}
