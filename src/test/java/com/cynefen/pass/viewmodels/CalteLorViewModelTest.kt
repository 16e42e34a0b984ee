/*
 * Checks how the thermostat view model sends settings and reports the server's answer, using a
 * fake repository that records each setThermostat call and replies with a fixed error or success.
 * Each test builds a view model on that fake and calls one setter. It then compares the recorded
 * argument rows with the view model's errorMessage and successEvent. The DalteVel service the view
 * model also needs is built once per test instance, against the Robolectric application.
 */
package com.cynefen.pass.viewmodels

import android.content.Context
import app.push.firebase.EncryptedSharedPreferencesStore
import app.repository.SmartHomeDeviceRepository
import app.result.Result
import app.result.SdkResult
import com.cynefen.sdk.smarthome.model.MessageResponse
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.pass.models.BshDevice
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.ThermostatFanOptions
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import com.google.firebase.FirebaseApp
import daltevel.DalteVelServiceImpl
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Thermostat settings: what the screen shows when the smart-home server refuses them. */
@RunWith(RobolectricTestRunner::class)
class CalteLorViewModelTest {

    /** Answers setThermostat as the smart-home server does: the given error, or success. */
    private class Thermostats(private val error: CynefenError?) : SmartHomeDeviceRepository {
        /**
         * One row per setThermostat call, in the order deviceId, mode, fanMode, coolSetpoint,
         * heatSetpoint, so a test can check both the arguments and how many calls were made.
         */
        val sent = mutableListOf<List<Any?>>()
        override fun setThermostat(
            deviceId: String, mode: ThermostatModeOptions?, fanMode: ThermostatFanOptions?,
            coolSetpoint: Int?, heatSetpoint: Int?, callback: SmartHomeDeviceRepository.ThermostatCallback,
        ) {
            // The row is recorded before the callback runs, so it is there even when the reply is
            // a failure.
            sent += listOf(deviceId, mode, fanMode, coolSetpoint, heatSetpoint)
            // The callback runs synchronously inside the call, so the view model has handled the
            // reply by the time the setter returns.
            if (error == null) callback.onSuccess() else callback.onFailed(error)
        }
        /**
         * Only setThermostat and the device-flow members give real answers; the rest end in
         * error("unused"), so these tests must not reach them.
         */
        override suspend fun setLightPower(a: String, b: CynefenSDKSmartHome.CynefenSmartLightStatus): Result<MessageResponse> = error("unused")
        override suspend fun setLightLevel(a: String, b: Int): Result<MessageResponse> = error("unused")
        override suspend fun setLightStatus(a: String, b: CynefenSDKSmartHome.CynefenSmartLightStatus): Result<MessageResponse> = error("unused")
        override suspend fun setGarageDoor(a: String, b: CynefenSDKSmartHome.CynefenSmartGarageDoorStatus): Result<MessageResponse> = error("unused")
        override fun getDeviceLogs(a: String, b: Int, c: Int, d: SmartHomeDeviceRepository.LogsCallback) = error("unused")
        override suspend fun getDevices(): SdkResult<List<BshDevice>> = error("unused")
        /**
         * Each call returns a new, empty flow, so no device list is ever shared between calls.
         */
        override fun getDeviceFlow(): MutableStateFlow<List<BshDevice>> = MutableStateFlow(emptyList())
        override fun clearDevices() {}
    }

    /**
     * Built lazily so the Firebase reset and the service's construction happen only when a test
     * first builds a view model.
     */
    private val dalteVel by lazy {
        val context: Context = RuntimeEnvironment.getApplication()
        // Clears any Firebase app instances left in the process before the service is created.
        FirebaseApp.clearInstancesForTest()
        DalteVelServiceImpl(context, EncryptedSharedPreferencesStore(context), MainScope())
    }

    /**
     * Every view model in this class shares the one lazily built DalteVel service, with a fresh
     * fake repository per call.
     */
    private fun viewModel(repository: SmartHomeDeviceRepository) = CalteLorViewModel(repository, dalteVel)

    @Test
    fun aSetpointOutOfRangeShowsTheServersLimitWithoutMarkup() {
        // A 422 whose body is JSON naming the upper limit wrapped in markup characters.
        val thermostats = Thermostats(CynefenError("{\"high\":\"<90°F>!\"}", 422))
        val viewModel = viewModel(thermostats)

        // The arguments are the device, cool setpoint 95, heat setpoint 60 and the mode, and they
        // are sent with no fan mode.
        viewModel.setCalteLor("t-1", 95, 60, ThermostatModeOptions.COOL)

        assertEquals(listOf(listOf("t-1", ThermostatModeOptions.COOL, null, 95, 60)), thermostats.sent)
        // Of the body, only "90F" is expected on screen: the angle brackets, degree sign and
        // exclamation mark are all gone.
        assertEquals("90F", viewModel.errorMessage.value)
        assertNull(viewModel.successEvent.value)
    }

    @Test
    fun aFanSpeedIsSentInTheCurrentModeWithTheSetpointsShown() {
        val thermostats = Thermostats(null)
        val viewModel = viewModel(thermostats)
        // The fan setter takes its mode from this state rather than from an argument.
        viewModel.modeOptions.value = ThermostatModeOptions.HEAT

        viewModel.setThermostatFan("t-1", 75, 68, ThermostatFanOptions.ON)

        // The mode in the row is HEAT, taken from modeOptions, and 75 and 68 land in the cool and
        // heat slots.
        assertEquals(listOf(listOf("t-1", ThermostatModeOptions.HEAT, ThermostatFanOptions.ON, 75, 68)), thermostats.sent)
        assertNull(viewModel.errorMessage.value)
    }

    @Test
    fun anExpiredSessionClosesTheDialogAndAnInvalidTokenIsShown() {
        // A 403 is expected to end the flow as a success event with no message, which closes the
        // dialog.
        val expired = viewModel(Thermostats(CynefenError("Forbidden", 403)))
        expired.setCalteLorWithCurrentMode("t-1", 70, 65)
        assertEquals(Unit, expired.successEvent.value)
        assertNull(expired.errorMessage.value)

        val invalid = viewModel(Thermostats(CynefenError("Invalid token", 401)))
        invalid.setCalteLorWithCurrentMode("t-1", 70, 65)
        // A 401 is expected to show the server's text unchanged as the error message.
        assertEquals("Invalid token", invalid.errorMessage.value)
    }
}
