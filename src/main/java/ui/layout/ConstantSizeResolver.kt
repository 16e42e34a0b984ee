/*
 * A Measurable that returns the Size it was built with on every call, and equals another one with
 * an equal size.
 */
package ui.layout

class ConstantSizeResolver(private val size: Size) : Measurable {

    override suspend fun measure(): Size {
        return size
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is ConstantSizeResolver && size == other.size)
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
