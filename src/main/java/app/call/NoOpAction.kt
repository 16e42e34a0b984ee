package app.call

/**
 * Used where a callback is required but no action is wanted.
 */
class NoOpAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
