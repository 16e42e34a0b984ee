/*
 * Reads the minimum_os_alert_android remote value through the session-token repository and parses
 * it with Gson into MinOSAlertRemoteConfigValues, with each method fetching and parsing it again.
 * Members of OsVersionAlertSource that are not overridden here are forwarded to the injected data
 * source.
 */
package app.unlock2

import datasource.OsVersionAlertSource
import app.repository.AlertConfigRepository
import app.repository.SessionTokenRepository
import app.result.Result
import com.cynefen.pass.models.MinOSAlertRemoteConfigValues
import com.google.gson.Gson
import logging.AppLogger

class DefaultMinimumOSVersionRepository constructor(
    private val minimumOSVersionDataSource: OsVersionAlertSource,
    private val appAlertRepository: SessionTokenRepository
) : AlertConfigRepository, OsVersionAlertSource by minimumOSVersionDataSource {

    /**
     * A Failed lookup is logged and its message kept. A null or empty value makes fromJson return
     * null, so reading minimumApiLevel throws and the catch returns Failed.
     */
    override suspend fun getMinimumApiLevel(): Result<Int?> = when (val result: Result<*> = appAlertRepository.getSessionToken("minimum_os_alert_android", )) {
        is Result.Failed -> Result.Failed<Int?>(result.message).also { AppLogger.error(result.message) }
        is Result.Success -> try {
            Result.Success(Gson().fromJson(result.value as String?, MinOSAlertRemoteConfigValues::class.java).minimumApiLevel)
        } catch (e: Exception) {
            Result.Failed(e.message ?: "Error parsing minimum api level")
        }
    }

    override suspend fun getAlertMessages(): Result<MinOSAlertRemoteConfigValues> = when (val result: Result<*> = appAlertRepository.getSessionToken("minimum_os_alert_android")) {
        is Result.Failed -> Result.Failed(result.message)
        is Result.Success -> try {
            // The non-null assertion turns a null parse result into an exception, so the catch
            // yields Failed instead of a Success holding null.
            val parsedValue = Gson().fromJson(result.value as String?, MinOSAlertRemoteConfigValues::class.java)!!
            Result.Success(parsedValue)
        } catch (e: Exception) {
            Result.Failed(e.message ?: "Error parsing minimum api level")
        }
    }

    /**
     * Returns null on any failure, but only a failed lookup is logged; a parse error is not.
     */
    override suspend fun getMinimumAppVersion(): String? = when (val result: Result<*> = appAlertRepository.getSessionToken("minimum_os_alert_android")) {
        is Result.Failed -> null.also { AppLogger.error(result.message) }
        is Result.Success -> try {
            Gson().fromJson(result.value as String?, MinOSAlertRemoteConfigValues::class.java).minimumAppVersion
        } catch (e: Exception) {
            null
        }
    }
}
