/*
 * Stores false in shared preferences, under the key of the region the Firebase service currently
 * reports.
 */
package usecase.firebase

import firebase.CynefenFirebaseService
import logging.AppLogger
import prefs.SharedPreferencesService

class SetCurrentRegionAsDefaultUseCase(
    private val firebaseService: CynefenFirebaseService,
    private val sharedPreferencesService: SharedPreferencesService
) {
    operator fun invoke() {
        val region = firebaseService.getRegion()
        AppLogger.d("SetCurrentRegionAsDefaultUseCase: region: $region", logTag = null)
        // The key comes from the region, so each region keeps its own stored flag.
        sharedPreferencesService.save(
            region.regionKey,
            false
        )
    }
}
