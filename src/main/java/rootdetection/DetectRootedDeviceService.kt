/*
 * Success(true) means rooted; Failure carries why no verdict was reached.
 */
package rootdetection

import rootcheck.RootCheckResult

/**
 * Tells whether the device is rooted (its integrity not recognised).
 */
interface DetectRootedDeviceService {
    suspend fun checkRootStatus(): RootCheckResult<Boolean>
}
