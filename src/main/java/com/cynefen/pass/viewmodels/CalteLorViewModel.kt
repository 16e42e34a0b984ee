/*
 * Sends thermostat changes for a smart-home device to the device repository and turns their
 * outcome into LiveData events for the screen. setCalteLor and setThermostatFan both end in the
 * same setThermostat call and share one callback. Its failure handler reads the error message as
 * JSON to show a sanitized setpoint message, and otherwise shows the message, fires the success
 * event on a 403, or logs. The mode held in modeOptions fills in the mode wherever the caller does
 * not pass one, and onDevice2Changed keeps the device LiveData in step with the database.
 */
package com.cynefen.pass.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.ThermostatFanOptions
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import app.accesspoints.flows.SingleEventLiveData
import kotlinx.coroutines.flow.MutableStateFlow
import logging.AppLogger
import org.json.JSONException
import org.json.JSONObject
import app.repository.SmartHomeDeviceRepository
import daltevel.DalteVelServiceImpl
import app.model.Level
import java.util.regex.Pattern

class CalteLorViewModel(
    private val cynefenSmartHomeDevicesRepository: SmartHomeDeviceRepository,
    internal val dalteVelService: DalteVelServiceImpl,
) : ViewModel() {
    private val mutableErrorMessage = SingleEventLiveData<String>()
    val errorMessage = mutableErrorMessage

    private val mutableSuccessEvent = SingleEventLiveData<Unit>()
    val successEvent = mutableSuccessEvent

    private val mutableThermostatName = MutableLiveData("")
    val thermostatName = mutableThermostatName

    private val mutableDevice = MutableLiveData<FirebaseSmartHomeDevice?>()
    val device = mutableDevice

    internal var databaseListener: Pair<DatabaseReference, ValueEventListener>? = null

    // Mode Options
    private val mutableModeOptions = MutableStateFlow(ThermostatModeOptions.OFF)
    /**
     * Starts as OFF; setThermostatFan and setCalteLorWithCurrentMode read it at call time, so fan
     * and setpoint changes are sent with this mode.
     */
    val modeOptions = mutableModeOptions

    private val mutableLevel = MutableStateFlow(Level.COOL_DOWN)
    val level = mutableLevel

    fun setCalteLor(
        deviceId: String,
        temperatureCoolingSetting: Int,
        temperatureHeatingSetting: Int,
        modeOptions: ThermostatModeOptions
    ) {
        // Passes null in the fan position, so this call carries only the mode and setpoints; the
        // cooling setpoint comes before the heating one.
        cynefenSmartHomeDevicesRepository.setThermostat(
            deviceId,
            modeOptions,
            null,
            temperatureCoolingSetting,
            temperatureHeatingSetting,
            thermostatCallback
        )
    }

    /** Sets the fan speed with the setpoints shown, in the current mode; errors as for setCalteLor. */
    fun setThermostatFan(deviceId: String, high: Int, low: Int, fan: ThermostatFanOptions) {
        // high goes into the cooling position and low into the heating position, matching
        // setCalteLor's argument order.
        cynefenSmartHomeDevicesRepository.setThermostat(deviceId, modeOptions.value, fan, high, low, thermostatCallback)
    }

    /** The database listener's callback: the device as the database now holds it. */
    fun onDevice2Changed(device: FirebaseSmartHomeDevice) {
        mutableDevice.value = device
    }

    // The answer to every thermostat change (mode and setpoints, or fan speed).
    private val thermostatCallback =
            object : SmartHomeDeviceRepository.ThermostatCallback {
                override fun onSuccess() {
                }

                override fun onFailed(error: CynefenError) {
                    try {
                        // A message that parses as JSON is shown as its sanitized high or low
                        // value; a null message yields an empty string, which is still posted.
                        mutableErrorMessage.setValue(extractSanitizedTemperature(error.message))
                    } catch (e: JSONException) {
                        // Reached only when the message is not JSON. "Invalid token" with a
                        // non-403 code is shown as is; everything else, 403 included, is logged,
                        // and a 403 also fires the success event instead of an error message.
                        if (error.code != 403 && error.message == "Invalid token") {
                            mutableErrorMessage.setValue(error.message)
                        } else {
                            if (error.code == 403) {
                                mutableSuccessEvent.setValue(Unit)
                            }
                            AppLogger.errorLogger.invoke(
                                Throwable("Failed API call on set thermostat settings - error: ${error.message}")
                            )
                        }
                    }
                }
            }

    // Returns the sanitized value of the first "high" or "low" key found in the JSON message
    private fun extractSanitizedTemperature(message: String?): String {
        // Strips any character that falls outside letters, digits and the listed punctuation, so
        // "72°F!" becomes "72F".
        val regexFormat = "[^A-Z-a-z0-9:,. ]"
        val pattern: Pattern = Pattern.compile(regexFormat)

        var temperatureSettings = ""
        if (message != null) {
            // Throws JSONException when the message is not JSON, and the callback uses that to
            // pick its fallback branch.
            val obj = JSONObject(message)
            val keys: Iterator<String> = obj.keys()
            // Stops at whichever of "high" or "low" the keys iterator yields first; with neither
            // key the result stays empty. For example, {"low":"Min 50°"} gives "Min 50".
            while (keys.hasNext()) {
                val key:String = keys.next()
                if(key == "high"){
                    temperatureSettings = pattern.matcher(obj.getString(key)).replaceAll("")
                    break
                } else if(key == "low") {
                    temperatureSettings = pattern.matcher(obj.getString(key)).replaceAll("")
                    break
                }
            }
        }

        return temperatureSettings
    }

    fun setCalteLorWithCurrentMode(
        deviceId: String,
        temperatureCoolingSetting: Int,
        temperatureHeatingSetting: Int
    ) {
        modeOptions.value.let { mode ->
            setCalteLor(deviceId, temperatureCoolingSetting, temperatureHeatingSetting, mode)
        }
    }
}
