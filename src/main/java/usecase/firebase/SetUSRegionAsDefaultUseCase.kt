/*
 * Saves the given flag under the "[DEFAULT]" preference key. The US region value is only logged.
 */
package usecase.firebase

import logging.AppLogger
import prefs.SharedPreferencesService
import region.FirebaseRegion

class SetUSRegionAsDefaultUseCase(
    private val sharedPreferencesService: SharedPreferencesService
) {
    operator fun invoke(enabled: Boolean) {
        val region = FirebaseRegion.FIREBASE_UNITED_STATES
        AppLogger.d("SetUSRegionAsDefaultUseCase: region: $region", logTag = null)
        // Both branches save the passed flag, so this equals save("[DEFAULT]", enabled).
        if(enabled) {
            sharedPreferencesService.save("[DEFAULT]", true)
        } else {
            sharedPreferencesService.save("[DEFAULT]", false)
        }
    }
}
