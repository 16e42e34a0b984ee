package app.keyset;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An immutable map with String keys and values.
 */
public final class ImmutableStringMap {

    /** Singleton instance of an empty map. */
    public static final ImmutableStringMap EMPTY;

    static {
        // The shared empty instance wraps an unmodifiable view, so entries cannot be added through
        // it.
        Map<String, String> map = new HashMap<String, String>();
        ImmutableStringMap immutableStringMap =
                new ImmutableStringMap(
                        Collections.<String, String>unmodifiableMap(map));
        EMPTY = immutableStringMap;
    }

    /** The wrapped entries. */
    public final Map<String, String> entries;

    /**
     * Creates a new immutable map of String keys and values.
     *
     * @param entries map to wrap (will not be copied).
     */
    public ImmutableStringMap(Map<String, String> entries) {
        // The map is neither copied nor wrapped here. It stays unchanged only if the caller does
        // not modify it.
        this.entries = entries;
    }

    /** Always throws. */
    public ImmutableStringMap() {
        // Throwing null raises a NullPointerException.
        throw null;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ImmutableStringMap)) {
            return false;
        }
        ImmutableStringMap that = (ImmutableStringMap) other;
        // Equal when the wrapped maps hold the same entries, whatever the map implementations are.
        return entries.equals(that.entries);
    }

    @Override
    public final int hashCode() {
        return entries.hashCode();
    }

    @Override
    public final String toString() {
        return entries.toString();
    }
}
