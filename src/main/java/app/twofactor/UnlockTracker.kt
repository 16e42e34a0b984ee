/*
 * A plain counter that starts at 0 per instance; only trackUnlock changes it, since the setter is
 * private, and each increment is logged.
 */
package app.twofactor

import logging.AppLogger

/**
 * Counts the doors this repository opened since it was built (one tracker per repository, kept in
 * memory only).
 */
class UnlockTracker {
    var unlockCount: Int = 0
        private set

    fun trackUnlock() {
        unlockCount++
        AppLogger.log("Successful unlocks: $unlockCount", "TwoFactor")
    }
}
