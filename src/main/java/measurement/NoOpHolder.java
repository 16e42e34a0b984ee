package measurement;

/**
 * Holds one static method that returns immediately without touching any state.
 */
public final class NoOpHolder {
    // Intentionally empty.
    public static void noOp() {}
}
