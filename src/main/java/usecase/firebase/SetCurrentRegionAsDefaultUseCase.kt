package usecase.firebase

import firebase.FirebaseService
import logging.AppLogger
import prefs.SharedPreferencesService

class SetCurrentRegionAsDefaultUseCase(
    private val firebaseService: FirebaseService,
    private val sharedPreferencesService: SharedPreferencesService
) {
    /**
     * Marks the current region's key as not the default by saving false under it.
     */
    operator fun invoke() {
        val region = firebaseService.getCurrentRegion()
        AppLogger.d("SetCurrentRegionAsDefaultUseCase: region: $region", logTag = null)
        sharedPreferencesService.save(
            region.regionKey,
            false
        )
    }
}
