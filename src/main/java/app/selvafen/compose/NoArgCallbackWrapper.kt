package app.selvafen.compose

/**
 * `Function0` wrapper that forwards invocation to another callback.
 */
class NoArgCallbackWrapper(private val callback: () -> Unit) : () -> Unit {
    /**
     * Forwards every call to callback and holds no state of its own.
     */
    override fun invoke() = callback.invoke()
}
