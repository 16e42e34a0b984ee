package app.unlock;

/**
 * Pairs a value wrapper with a fragment; both are stored as passed.
 */
public final class ComboHolder {
    public final ValueWrapper first;

    public final BaseFragment second;

    public ComboHolder(final ValueWrapper first,
                       final BaseFragment second) {
        this.first = first;
        this.second = second;
    }
}
