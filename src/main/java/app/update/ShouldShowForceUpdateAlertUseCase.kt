/*
 * Returns true only when updates are enabled and the fixed versionName sorts below min_version.
 * Otherwise it returns false and stores nothing.
 */
package app.update

import app.repository.AppUpdateStore
import app.version.AppVersion

class ShouldShowForceUpdateAlertUseCase(val appUpdateRepository: AppUpdateStore) {

    suspend operator fun invoke(): Boolean {
        val versionName = "4.17.0"
        val appUpdate = appUpdateRepository.fetchUpdate()
        if(!appUpdate.update_app)
            return false
        return !(AppVersion(versionName) >= AppVersion(appUpdate.min_version))
    }
}
