/*
 * Reads and controls smart home devices through the SDK singleton, turning its listener callbacks
 * into suspend results or passing them on to the caller's callbacks. Each call first loads the
 * auth and refresh tokens from secure preferences and stops early with a "No … Token Found" error
 * when either lookup gives null. The device list is cached as JSON under "SMART_HOME_DEVICE_LIST"
 * in default preferences. getDevices and getDeviceFlow serve that cache when it exists; otherwise
 * getDevices fetches from the SDK, and DeviceListCallback fills devicesFlow and writes the cache.
 * clearDevices empties the flow and removes the cache and the token keys.
 */
package app.unlock2

import com.google.gson.reflect.TypeToken
import androidx.core.content.edit
import logging.e
import app.push.firebase.EncryptedSharedPreferencesStore as AuthRepository
import app.repository.SmartHomeDeviceRepository
import app.result.SdkResult as CynefenResult2
import app.result.Result
import com.cynefen.pass.models.BshDevice
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.KeyStoreUtils
import com.cynefen.sdk.smarthome.model.GetDeviceLogsResponse
import com.cynefen.sdk.smarthome.model.MessageResponse
import com.cynefen.sdk.smarthome.model.SmartHomeDevice
import com.cynefen.sdk.smarthome.model.ThermostatFanOptions
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import com.google.gson.Gson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import app.state.SmartHomeDeviceState

class CynefenSmartHomeDevicesRepositoryImpl(
    private val sharedPreferences: AuthRepository,
) : SmartHomeDeviceRepository {

    /**
     * This flow is filled only by a network fetch in DeviceListCallback and emptied by
     * clearDevices.
     */
    private val devicesFlow = MutableStateFlow(emptyList<BshDevice>())

    /**
     * The order is fixed: tokens first, then the cache, then the network. Both tokens are required
     * even when the cached list would be returned without using them.
     */
    override suspend fun getDevices(): CynefenResult2<List<BshDevice>> = suspendCancellableCoroutine { cont ->
        val authToken = getAuthToken() ?: return@suspendCancellableCoroutine run {
            cont.resume(
                CynefenResult2.Failed(
                    CynefenError("No Token Found", -1)
                )
            )
        }

        val refreshToken = getRefreshToken() ?: return@suspendCancellableCoroutine run {
            cont.resume(
                CynefenResult2.Failed(
                    CynefenError("No Refresh Token Found", -1)
                )
            )
        }

        // The default is "", so a missing key and an empty string both lead to a network fetch.
        val listJson = sharedPreferences.defaultPrefs().getString("SMART_HOME_DEVICE_LIST", "")

        // Any non-empty cache is returned without a fetch. For example, after a fetch that
        // returned no devices, the cache holds "[]", so every later call returns an empty list
        // until clearDevices removes the key.
        if (!listJson.isNullOrEmpty()) {
            try {
                val listType = object : TypeToken<List<BshDevice>>() {}.type
                val outputList = Gson().fromJson<List<BshDevice>>(listJson, listType)
                cont.resume(CynefenResult2.Success(outputList))
            } catch (e: Exception) {
                e(t = Throwable("the output is not List<BshDevice>"))
                cont.resume(CynefenResult2.Success(emptyList()))
            }
        } else {
            // The page argument is fixed at 1, and the continuation is handed to
            // DeviceListCallback.
            CynefenSDKSmartHome.getInstance()?.getDeviceList(
                authToken,
                refreshToken,
                1,
                DeviceListCallback(cont)
            )
        }
    }

    /**
     * When the cache parses, the caller gets a new flow rather than devicesFlow. That flow does
     * not see later fetches or the clearing done by clearDevices. Only when the cache is empty or
     * missing is the shared devicesFlow returned.
     */
    override fun getDeviceFlow(): MutableStateFlow<List<BshDevice>> {
        val listJson = sharedPreferences.defaultPrefs().getString("SMART_HOME_DEVICE_LIST", "")

        if (!listJson.isNullOrEmpty()) {
            return try {
                val listType = object : TypeToken<List<BshDevice>>() {}.type
                val outputList = Gson().fromJson<List<BshDevice>>(listJson, listType)
                MutableStateFlow(outputList)
            } catch (e: Exception) {
                e(t = Throwable("the output is not List<BshDevice>"))
                MutableStateFlow(emptyList<BshDevice>())
            }
        }

        return devicesFlow
    }

    override suspend fun setLightStatus(
        deviceId: String,
        status: CynefenSDKSmartHome.CynefenSmartLightStatus,
    ): Result<MessageResponse> {
        // The token checks run before suspending, so a missing token returns Failed at once and
        // the SDK is never called.
        val authToken = getAuthToken() ?: return Result.Failed("No Token Found")
        val refreshToken = getRefreshToken() ?: return Result.Failed("No Refresh Token Found")

        // The continuation is handed to the callback object. The SDK is called only if the caller
        // was not cancelled in the meantime.
        return suspendCancellableCoroutine { cont ->
            val callback = LightDeviceResumeListenerC(cont)
            if (cont.isActive) {
                CynefenSDKSmartHome.getInstance()?.toggleLight(
                    authToken,
                    refreshToken,
                    deviceId,
                    status,
                    callback
                )
            }
        }
    }

    /**
     * This uses the same SDK toggleLight call as setLightStatus, but with a different callback
     * class wrapping the continuation.
     */
    override suspend fun setLightPower(
        deviceId: String,
        status: CynefenSDKSmartHome.CynefenSmartLightStatus,
    ): Result<MessageResponse> {
        val authToken = getAuthToken() ?: return Result.Failed("No Token Found")
        val refreshToken = getRefreshToken() ?: return Result.Failed("No Refresh Token Found")

        return suspendCancellableCoroutine { cont ->
            val callback = LightDeviceResumeListener(cont)
            if (cont.isActive) {
                CynefenSDKSmartHome.getInstance()?.toggleLight(
                    authToken,
                    refreshToken,
                    deviceId,
                    status,
                    callback
                )
            }
        }
    }

    /**
     * This follows the same token and continuation pattern as the light methods, with the garage
     * door status sent through toggleGarageDoor.
     */
    override suspend fun setGarageDoor(
        deviceId: String,
        status: CynefenSDKSmartHome.CynefenSmartGarageDoorStatus,
    ): Result<MessageResponse> {
        val authToken = getAuthToken() ?: return Result.Failed("No Token Found")
        val refreshToken = getRefreshToken() ?: return Result.Failed("No Refresh Token Found")

        return suspendCancellableCoroutine { cont ->
            val callback = LightDeviceResumeListenerB(cont)
            if (cont.isActive) {
                CynefenSDKSmartHome.getInstance()?.toggleGarageDoor(
                    authToken,
                    refreshToken,
                    deviceId,
                    status,
                    callback
                )
            }
        }
    }

    override suspend fun setLightLevel(
        deviceId: String,
        level: Int,
    ): Result<MessageResponse> {
        val authToken = getAuthToken() ?: return Result.Failed("No Token Found")
        val refreshToken = getRefreshToken() ?: return Result.Failed("No Refresh Token Found")

        // LightDeviceCallback resumes with Success only for a non-null response and with Failed in
        // every other case.
        return suspendCancellableCoroutine { cont ->
            val callback = LightDeviceCallback(cont)
            if (cont.isActive) {
                CynefenSDKSmartHome.getInstance()?.setDimmerLevel(
                    authToken,
                    refreshToken,
                    deviceId,
                    level,
                    callback
                )
            }
        }
    }

    /**
     * This version is callback-based, not suspending. A missing token is reported through
     * callback.onFailed with code -1.
     */
    override fun getDeviceLogs(
        deviceId: String,
        page: Int,
        limit: Int,
        callback: SmartHomeDeviceRepository.LogsCallback,
    ) {
        val authToken = getAuthToken() ?: return callback.onFailed(
            CynefenError("No Token Found", -1)
        )
        val refreshToken = getRefreshToken() ?: return callback.onFailed(
            CynefenError("No Refresh Token Found", -1)
        )

        // In this call, limit is passed before page, the reverse of this method's own parameter
        // order.
        CynefenSDKSmartHome.getInstance()?.getDeviceLogs(
            authToken,
            refreshToken,
            deviceId,
            limit,
            page,
            DeviceLogsCallback(callback)
        )
    }

    /**
     * Mode, fan and both set points are nullable and are passed to the SDK unchanged.
     */
    override fun setThermostat(
        deviceId: String,
        mode: ThermostatModeOptions?,
        fan: ThermostatFanOptions?,
        heatPoint: Int?,
        coolPoint: Int?,
        callback: SmartHomeDeviceRepository.ThermostatCallback,
    ) {
        val authToken = getAuthToken() ?: return callback.onFailed(
            CynefenError("No Token Found", -1)
        )

        val refreshToken = getRefreshToken() ?: return callback.onFailed(
            CynefenError("No Refresh Token Found", -1)
        )

        CynefenSDKSmartHome.getInstance()?.setCalteLor(
            authToken,
            refreshToken,
            deviceId,
            mode,
            fan,
            heatPoint,
            coolPoint,
            CalteLorCallback(callback)
        )
    }

    /**
     * The stored value under "SMART_HOME_AUTHENTICATION_TOKEN" is passed through
     * KeyStoreUtils.aesEncrypt. The null check in callers applies to the result of that call.
     */
    private fun getAuthToken(): String? = KeyStoreUtils.aesEncrypt(
        sharedPreferences.securePrefs().getString(
            "SMART_HOME_AUTHENTICATION_TOKEN",
            null
        )
    )

    /**
     * This reads "SMART_HOME_REFRESH_TOKEN" from secure preferences, which the login flow writes,
     * and passes it through the same aesEncrypt step.
     */
    private fun getRefreshToken(): String? = KeyStoreUtils.aesEncrypt(
        sharedPreferences.securePrefs().getString(
            "SMART_HOME_REFRESH_TOKEN",
            null
        )
    )

    /**
     * The in-memory flow is reset first, then each key is removed in its own edit block. Keys are
     * removed from both default and secure preferences.
     */
    override fun clearDevices() {
        devicesFlow.update { emptyList() }

        sharedPreferences.defaultPrefs().edit { remove("SMART_HOME_DEVICE_LIST") }
        sharedPreferences.defaultPrefs().edit { remove("SMART_HOME_AUTH_TOKEN") }
        sharedPreferences.defaultPrefs().edit { remove("SMART_HOME_REFRESH_TOKEN") }

        sharedPreferences.defaultPrefs().edit { remove("SMART_HOME_FIREBASE_TOKEN") }
        sharedPreferences.securePrefs().edit { remove("SMART_HOME_AUTHENTICATION_TOKEN") }
        sharedPreferences.securePrefs().edit { remove("SMART_HOME_FIREBASE_TOKEN") }
        sharedPreferences.securePrefs().edit { remove("SMART_HOME_PROPERTY_ID_LIST") }
    }

    /**
     * This is an inner class so that it can write devicesFlow and the preferences of the enclosing
     * repository.
     */
    private inner class DeviceListCallback(
        private val cont: CancellableContinuation<CynefenResult2<List<BshDevice>>>,
    ) :
        ICynefenSDKSmartHome.IOnGetDeviceListListener {
        /**
         * A null deviceList gives an empty list, which is still stored and cached as "[]".
         */
        override fun onSuccess(deviceList: List<SmartHomeDevice>?) {
            val immutableList = buildList {
                deviceList?.forEach { device ->
                    var mappedDevice = BshDevice(
                        id = device.id,
                        type = device.type,
                        name = device.name,
                        property = device.property,
                        state = device.state,
                        temperature = device.temperature,
                        temperature_updated_at = device.temperature_updated_at,
                        dry = device.dry,
                        battery_level = device.battery_level,
                        last_battery_reported = device.last_battery_reported,
                        serial_num = device.serial_num,
                        is_active = device.is_active,
                        index = device.index,
                        smartHomeDeviceState = SmartHomeDeviceState.DEFAULT,
                        isFavorite = false,
                        settings = device.settings
                    )
                    add(mappedDevice)
                }
            }

            // The flow is updated before the cache is written and before the caller resumes.
            // Collectors of devicesFlow therefore see the new list no later than the suspended
            // caller does.
            devicesFlow.value = immutableList
            val json = Gson().toJson(devicesFlow.value)

            sharedPreferences.defaultPrefs().edit { putString("SMART_HOME_DEVICE_LIST", json) }
            cont.resume(CynefenResult2.Success(immutableList))
        }

        override fun onFailed(error: CynefenError) {
            cont.resume(CynefenResult2.Failed(error))
        }
    }

    private class CalteLorCallback(
        private val callback: SmartHomeDeviceRepository.ThermostatCallback,
    ) : ICynefenSDKSmartHome.IOnSetCalteLorListener {
        /**
         * The data string from the SDK is discarded. The caller only learns that the call
         * succeeded.
         */
        override fun onSuccess(data: String?) = callback.onSuccess()

        override fun onFailed(error: CynefenError) = callback.onFailed(error)
    }

    private class DeviceLogsCallback(
        private val callback: SmartHomeDeviceRepository.LogsCallback,
    ) : ICynefenSDKSmartHome.IOnGetDeviceLogsListener {
        /**
         * The logs response is forwarded as it is, even when null.
         */
        override fun onSuccess(getDeviceLogsResponse: GetDeviceLogsResponse?) {
            callback.onLogsLoaded(getDeviceLogsResponse)
        }

        override fun onFailed(error: CynefenError) = callback.onFailed(error)
    }
}
