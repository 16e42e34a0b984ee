package drabetra

import android.os.Bundle
import firebase.AnalyticsReporter as AnalyticsTracker
import app.repository.RootDetectRepository

/**
 * Bundles what a root-detection screen needs: analytics, its arguments and the stored root data.
 */
class RootDetectionArgs(
    val analytics: AnalyticsTracker,
    val bundle: Bundle,
    val rootedDeviceRepository: RootDetectRepository
) {
    /**
     * Logs the rooted device to analytics once: the stored record marks it logged, so a device
     * already logged as rooted is not logged again.
     */
    fun execute() {
        if (rootedDeviceRepository.currentData().deviceAlreadyLoggedAsRooted) return
        analytics.logEvent(bundle, "RootedDevice")
        rootedDeviceRepository.setRooted()
    }
}
