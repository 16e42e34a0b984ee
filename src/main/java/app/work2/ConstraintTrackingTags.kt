/*
 * Holds the log tag and default index constants for constraint tracking work.
 */
package app.work2

import androidx.work.Logger

internal object ConstraintTrackingTags {
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

    @JvmField
    val DEFAULT_INDEX = 0
}
