/*
 * Decides whether to offer an optional update. It returns true only if updates are enabled, the
 * fixed version lies in [min_version, max_version), enough time has passed and the shown count is
 * under its cap.
 */
package app.update

import app.repository.AppUpdateStore
import app.version.AppVersion
import java.util.Date

class ShouldShowFlexibleUpdateAlertUseCase(val appUpdateRepository: AppUpdateStore) {

    suspend operator fun invoke(): Boolean {
        val versionName = "4.17.0"
        val lastCheck = Date().time - appUpdateRepository.installedVersion
        val appUpdate = appUpdateRepository.fetchUpdate()
        // This is stored before any check, so it happens even when false is returned.
        appUpdateRepository.setUpdateUrl(appUpdate.max_version)
        if(!appUpdate.update_app)
            return false
        // popup_frequency is in days, converted to milliseconds
        if(AppVersion(versionName) < AppVersion(appUpdate.min_version)
            || AppVersion(versionName) >= AppVersion(appUpdate.max_version)
            || lastCheck <
            (appUpdate.popup_frequency * 86400000)){
            return false
        }

        if(appUpdateRepository.getLastCheck() >= appUpdate.no_of_times_to_show_pop_up){
            return false
        }

        return true
    }
}
