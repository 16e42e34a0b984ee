/*
 * Records per API level whether the alert was shown; saving returns a Result that can report a
 * failed write.
 */
package datasource

import app.result.Result

/**
 * Which minimum-OS alerts (by API level) were shown (implemented by app.datasources.OsVersionAlertStore).
 */
interface OsVersionAlertSource {
    fun isMinimumOsAlertShown(version: Int): Boolean
    fun setMinimumOsAlertShown(version: Int): Result<Unit>
}
