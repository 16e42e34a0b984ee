package font.scale

import java.util.Arrays
import kotlin.math.max
import kotlin.math.min

/**
 * Estimates appropriate values for SP and DP to match between the provided configurations.
 *
 * This converter supports both [dpToSp] and [spToDp] functions.
 */
class FontScaleConverter(val fromSpValues: FloatArray, val toDpValues: FloatArray) :
    FloatConverter {

    /**
     * Both arrays describe the same breakpoints pairwise, so a length mismatch would let
     * interpolation index past the shorter array; an empty table has no last point to extrapolate
     * from.
     */
    init {
        require((fromSpValues.size == toDpValues.size) && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    /**
     * Inverse of spToDp, found by swapping source and target, so toDpValues must also be ascending
     * for the binary search to work.
     */
    override fun dpToSp(dp: Float): Float {
        return PiecewiseLinear.interpolate(dp, toDpValues, fromSpValues)
    }

    override fun spToDp(sp: Float): Float {
        return PiecewiseLinear.interpolate(sp, fromSpValues, toDpValues)
    }

    /**
     * Arrays compare by reference in Kotlin, so contentEquals is needed for two converters built
     * from equal tables to be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is FontScaleConverter) return false
        return fromSpValues.contentEquals(other.fromSpValues) && toDpValues.contentEquals(
            other.toDpValues
        )
    }

    /**
     * Uses content hashes to stay consistent with equals; identity hashes would break use as a map
     * key.
     */
    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
                "fromSpValues=" + fromSpValues.contentToString() +
                ", toDpValues=" + toDpValues.contentToString() +
                '}'
    }

    /** Provides interpolation based on piecewise linear functions. */
    object PiecewiseLinear {
        /**
         * Interpolates by examining sourceValues to find points to interpolate between, then examine
         * targetValues at that index to compute the output.
         *
         *
         * If the input value is outside the extremes of sourceValues, the function will linearly
         * extrapolate so that sourceValues[0] maps to 0 and sourceValues[n] maps to
         * targetValues[n], continuing to increase linearly as values increase past that. This allows
         * the function to smoothly pick up the last, highest segment and smoothly move beyond it as
         * the input to the curve increases.
         *
         * @param input        The value to convert.
         * @param sourceValues Values used to determine breakpoints in the piecewise linear function.
         * The values in this array must be in ascending order.
         * @param targetValues The values mapped to by the sourceValues breakpoints.
         * @return The target value that interpolates the input value based on the breakpoints.
         */
        fun interpolate(input: Float, sourceValues: FloatArray, targetValues: FloatArray): Float {
            // The table only covers non-negative inputs; the sign is split off here and reapplied
            // to the result, so the curve is symmetric around zero.
            val absInput = kotlin.math.abs(input)
            val valueSign = kotlin.math.sign(input)
            // binarySearch needs sourceValues sorted ascending; on unsorted input the result is
            // undefined.
            val index = Arrays.binarySearch(sourceValues, absInput)
            if (index >= 0) {
                // Input value is an exact match.
                return valueSign * targetValues[index]
            } else {
                // See javadoc for Arrays.binarySearch. The negative index of binarySearch's result
                // is for the insertion point of the value, or one past the last element.
                // Invert that to get the index of the item just after the value.
                val afterIndex = -(index + 1)
                // Convert to the index for the item just before the value, since we want to interpolate
                // from that value forward.
                val beforeIndex = afterIndex - 1
                // Past the last breakpoint the line runs through the origin and the last point.
                // For last point (200, 300), input 400 gives 300 / 200 * 400 = 600.
                return if (beforeIndex >= sourceValues.size - 1) {
                    val m = sourceValues[sourceValues.size - 1]
                    val b = targetValues[sourceValues.size - 1]
                    // input keeps its sign here, so valueSign is not applied again; a last
                    // breakpoint of 0 would divide by zero, so that case yields 0.
                    if (m != 0.0f) b / m * input else 0.0f
                } else {
                    val m0: Float
                    val m1: Float
                    val b0: Float
                    val b1: Float
                    // Below the first breakpoint the segment starts at (0, 0). For first point (8,
                    // 12), input 4 gives 6.
                    if (beforeIndex == -1) {
                        m0 = 0.0f
                        b0 = 0.0f
                        m1 = sourceValues[0]
                        b1 = targetValues[0]
                    } else {
                        m0 = sourceValues[beforeIndex]
                        m1 = sourceValues[beforeIndex + 1]
                        b0 = targetValues[beforeIndex]
                        b1 = targetValues[beforeIndex + 1]
                    }
                    // Equal adjacent breakpoints would divide by zero, so the segment start is
                    // used. For (10, 15) to (20, 25), input 14 gives 0.4 and output 19.
                    val zeroToOne = if (m0 == m1) 0.0f else (absInput - m0) / (m1 - m0)
                    // Clamping keeps rounding from pushing the result outside the segment's target
                    // range.
                    valueSign * (b0 + (max(
                        0.0f,
                        min(1.0f, zeroToOne)
                    ) * (b1 - b0)))
                }
            }
        }
    }
}
