package app.unlock;

/**
 * Takes a ComboHolder in its constructor but keeps nothing, so instances hold no state.
 */
public final class FragmentStateHolder {
    public FragmentStateHolder(final ComboHolder holder) {
    }
}
