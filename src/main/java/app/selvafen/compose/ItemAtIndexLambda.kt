/*
 * Maps the list element at the given index through mapper; a null or out-of-range index throws.
 */
package app.selvafen.compose

internal class ItemAtIndexLambda(
        private val items: List<*>,
        private val mapper: (Any?) -> Any?,
) : Function1<Int?, Any?> {
    override fun invoke(index: Int?): Any? {
        val item = items[index!!]
        return mapper(item)
    }
}
