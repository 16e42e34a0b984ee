/*
 * A trigger that only writes a log line tagged SmartHome and holds no state.
 */
package twofactor

import logging.AppLogger

/**
 * The smart-home use case the main screen takes; the biometric redeem triggers it once the redeem
 * has started. Nothing in the tree says more of what it does, so the trigger is only recorded.
 */
class SmartHomeUseCase {
    fun trigger() {
        AppLogger.log("Smart home triggered after a biometric redeem", "SmartHome")
    }
}
