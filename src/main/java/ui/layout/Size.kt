/*
 * A width and height pair of Dimensions with value equality. EMPTY has both sides Undefined.
 */
package ui.layout

class Size(
    val width: Dimension,
    val height: Dimension
) {

    companion object {

        val EMPTY = Size(Dimension.Undefined, Dimension.Undefined)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * This mixes the two hashes with the usual factor 31, so equal sizes hash alike and swapped
     * sides usually don't.
     */
    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String = "Size(width=$width, height=$height)"
}
