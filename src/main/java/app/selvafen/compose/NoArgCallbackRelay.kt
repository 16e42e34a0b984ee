package app.selvafen.compose

/**
 * Lightweight `Function0` wrapper that forwards invocation to another callback.
 */
class NoArgCallbackRelay(private val callback: () -> Unit) : () -> Unit {
    /**
     * Calls callback directly each time and adds no behavior or state.
     */
    override fun invoke() = callback.invoke()
}
