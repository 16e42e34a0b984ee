/*
 * Immutable pair holding a ValueWrapper and a Fragment, both set once in the constructor and
 * exposed as public final fields.
 */
package app.unlock;

import androidx.fragment.app.Fragment;

public final class ComboHolder {
    public final ValueWrapper first;

    public final Fragment second;

    public ComboHolder(final ValueWrapper first,
                       final Fragment second) {
        this.first = first;
        this.second = second;
    }
}
