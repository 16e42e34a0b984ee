/*
 * Declares smart-home device operations. Thermostat settings and device logs go through callbacks,
 * light and garage-door changes complete with a Result of MessageResponse, and the device list is
 * fetched as an SdkResult. getDeviceFlow exposes the device list as a MutableStateFlow.
 * ThermostatDefaults lets callers drop optional thermostat arguments by setting bit flags.
 */
package app.repository;

import com.cynefen.pass.models.BshDevice;
import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.smarthome.model.GetDeviceLogsResponse;
import com.cynefen.sdk.smarthome.model.MessageResponse;
import com.cynefen.sdk.smarthome.model.ThermostatFanOptions;
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions;
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome;

import java.util.List;

import app.result.Result;
import app.result.SdkResult;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface SmartHomeDeviceRepository {

    /** Passes null for each optional argument whose bit is set in flags. */
    final class ThermostatDefaults {
        /**
         * Bits 2, 4, 8 and 16 null out the mode, fan mode, cool setpoint and heat setpoint, and
         * bit 1 is never read. For example, flags 12 (8 + 4) send the mode and the heat setpoint
         * but pass null for the fan mode and the cool setpoint.
         */
        public static void setThermostatState(
                SmartHomeDeviceRepository repository,
                String deviceId,
                ThermostatModeOptions mode,
                ThermostatFanOptions fanMode,
                Integer coolSetpoint,
                Integer heatSetpoint,
                ThermostatCallback callback,
                int flags
        ) {
            repository.setThermostat(
                    deviceId,
                    (flags & 2) != 0 ? null : mode,
                    (flags & 4) != 0 ? null : fanMode,
                    (flags & 8) != 0 ? null : coolSetpoint,
                    (flags & 16) != 0 ? null : heatSetpoint,
                    callback
            );
        }
    }

    /**
     * The mode, fan mode and both setpoints are reference types, and ThermostatDefaults relies on
     * that to pass null for any of them.
     */
    void setThermostat(
            String deviceId,
            ThermostatModeOptions mode,
            ThermostatFanOptions fanMode,
            Integer coolSetpoint,
            Integer heatSetpoint,
            ThermostatCallback callback
    );

    Object setLightPower(
            String deviceId,
            CynefenSDKSmartHome.CynefenSmartLightStatus status,
            Continuation<? super Result<MessageResponse>> continuation
    );

    Object setLightLevel(
            String deviceId,
            int level,
            Continuation<? super Result<MessageResponse>> continuation
    );

    Object setLightStatus(
            String deviceId,
            CynefenSDKSmartHome.CynefenSmartLightStatus status,
            Continuation<? super Result<MessageResponse>> continuation
    );

    Object setGarageDoor(
            String deviceId,
            CynefenSDKSmartHome.CynefenSmartGarageDoorStatus status,
            Continuation<? super Result<MessageResponse>> continuation
    );

    /**
     * Logs are requested by page and limit and delivered through LogsCallback rather than as a
     * Result.
     */
    void getDeviceLogs(
            String deviceId,
            int page,
            int limit,
            LogsCallback callback
    );

    Object getDevices(Continuation<? super SdkResult<List<BshDevice>>> continuation);

    /**
     * The returned flow is mutable, so holders can both observe the device list and replace it.
     */
    MutableStateFlow<List<BshDevice>> getDeviceFlow();

    void clearDevices();

    interface ThermostatCallback {
        void onSuccess();
        void onFailed(CynefenError error);
    }

    interface LogsCallback {
        void onLogsLoaded(GetDeviceLogsResponse response);
        void onFailed(CynefenError error);
    }
}
