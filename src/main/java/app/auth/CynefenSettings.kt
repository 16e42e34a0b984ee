/*
 * A single mutable object; every holder of the same instance sees a region change.
 */
package app.auth

import android.content.Context
import region.FirebaseRegion

/**
 * The SDK settings the initializer works with: the application context the SDK parts are set up
 * with and the region they were last set up for ([FirebaseRegion.NO_REGION_SELECTED] until then).
 */
class CynefenSettings(val context: Context) {
    /**
     * The setter has no checks, so any region, NO_REGION_SELECTED included, can be stored again.
     */
    var region: FirebaseRegion = FirebaseRegion.NO_REGION_SELECTED
}
