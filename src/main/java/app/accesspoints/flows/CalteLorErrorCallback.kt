/*
 * Handles failures from the thermostat settings call. It first tries to pull a sanitized
 * temperature out of the error message and publishes it as the error text. Only when that parse
 * throws JSONException does it decide by code and message.
 */
package app.accesspoints.flows

import app.repository.SmartHomeDeviceRepository
import com.cynefen.pass.viewmodels.CalteLorViewModel
import com.cynefen.sdk.model.CynefenError
import logging.AppLogger
import org.json.JSONException

class CalteLorErrorCallback(
    private val calteLorViewModel: CalteLorViewModel
) : SmartHomeDeviceRepository.ThermostatCallback {
    /**
     * Nothing needs to happen on success.
     */
    override fun onSuccess() {}

    override fun onFailed(e: CynefenError) {
        try {
            val temperature = calteLorViewModel.extractSanitizedTemperature(e.message)
            calteLorViewModel.mutableErrorMessage.value = temperature
        } catch (ex: JSONException) {
            // Only a non-403 error whose message is exactly "Invalid token" is shown to the user.
            // Every other error is logged, and a 403 also fires the success event first.
            if (e.code != 403 && e.message == "Invalid token") {
                calteLorViewModel.mutableErrorMessage.value = e.message
            } else {
                if (e.code == 403) {
                    calteLorViewModel.mutableSuccessEvent.value = Unit
                }

                val errorMessage = "Failed API call on set thermostat settings - error: " + e.message
                AppLogger.reportError(Throwable(errorMessage))
            }
        }
    }
}
