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
)
