/*
 * Static pair and string helpers plus one instance that serves three single-method interfaces. The
 * predicate, SQL function and key translator each forward to or read from a single source.
 */
package androidx.activity;

import android.database.Cursor;

import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;

import core.Pair;

import items.IntItem;
import items.Item;

import persistence.SqlStore;

import predicates.Predicate;

import tuples.Tuples;

public final class e0_2 implements SqlStore.Function, ImmutableSortedMap.Builder.KeyTranslator, Predicate {

    /**
     * The source item comes first and the retry count, wrapped in an IntItem, comes second.
     */
    public static Pair b(int retries, Item source) {
        return Tuples.pairOf(source, new IntItem(retries));
    }

    public static String a(String first, String second) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * Casts to Boolean before delegating, so any other argument type throws ClassCastException.
     */
    @Override
    public boolean test(Object message) {
        return InAppMessageStreamManager.A((Boolean) message);
    }

    /**
     * Reads column 0 of the next cursor row as a long; an empty cursor yields 0L. In both cases
     * the result is a boxed Long.
     */
    @Override
    public Object apply(Object data) {
        Cursor it = (Cursor) data;
        return !it.moveToNext() ? 0L : it.getLong(0);
    }

    @Override
    public Object translate(Object input) {
        return ImmutableSortedMap.Builder.a(input);
    }
}
