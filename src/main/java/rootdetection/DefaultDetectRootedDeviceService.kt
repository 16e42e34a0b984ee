/*
 * checkRootStatus returns the result of isDeviceRooted() unchanged. The internal Logger tags every
 * message "RootDetection", and decodeIntegrityToken logs through it via the service.
 */
package rootdetection

import logging.AppLogger
import rootcheck.RootCheckResult
import rootconfig.RootDetectionConfig

/**
 * Asks Play Integrity for a token and reads the device verdict from it.
 */
class DefaultDetectRootedDeviceService(val rootDetectionConfiguration: RootDetectionConfig) : DetectRootedDeviceService {
    internal val logger = Logger

    internal object Logger {
        fun log(message: String) = AppLogger.log(message, "RootDetection")
    }

    override suspend fun checkRootStatus(): RootCheckResult<Boolean> = isDeviceRooted()
}
