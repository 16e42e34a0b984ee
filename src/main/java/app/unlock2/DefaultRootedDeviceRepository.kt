/*
 * Fetches the device_rooted_alert_android remote value and parses it with Gson into
 * RootDetectRemoteConfigValues, reporting parse failures through AppLogger's error reporter. Other
 * RedeemPassFeatureFlags members are forwarded to the injected data source.
 */
package app.unlock2

import datasource.RedeemPassFeatureFlags
import app.repository.RootDetectRepository
import app.repository.SessionTokenRepository
import app.result.Result
import com.cynefen.pass.models.RootDetectRemoteConfigValues
import com.google.gson.Gson
import com.google.gson.JsonParseException
import logging.AppLogger

class DefaultRootedDeviceRepository(
    private val rootedDeviceDataSource: RedeemPassFeatureFlags,
    private val appAlertRepository: SessionTokenRepository
) : RootDetectRepository, RedeemPassFeatureFlags by rootedDeviceDataSource {
    override suspend fun getAlertValues(): Result<RootDetectRemoteConfigValues> {
        return when (val result = appAlertRepository.getSessionToken("device_rooted_alert_android")) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> {
                // Only JsonParseException is caught here and mapped to null. A null or empty value
                // also parses to null, and both cases reach the reported failure below.
                val parsedValue = try {
                    Gson().fromJson(result.value as String?, RootDetectRemoteConfigValues::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                if (parsedValue == null) {
                    val error = Exception(ERROR_PARSING_JSON)
                    Result.Failed<RootDetectRemoteConfigValues>(ERROR_PARSING_JSON).also { AppLogger.reportError(AppLogger.errorReporter, error, ERROR_PARSING_JSON) }
                } else {
                    Result.Success(parsedValue)
                }
            }
        }
    }

    /**
     * Delegates straight to the data source's isDeviceRooted.
     */
    override suspend fun saveRootData() = rootedDeviceDataSource.isDeviceRooted()
}

/**
 * Used both as the Failed message and as the message of the reported exception.
 */
private const val ERROR_PARSING_JSON = "Failed to parse remote config for device_rooted_alert_android"
