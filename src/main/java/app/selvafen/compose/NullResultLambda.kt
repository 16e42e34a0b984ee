/*
 * A function that ignores its argument and always returns null.
 */
package app.selvafen.compose

internal object NullResultLambda : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
