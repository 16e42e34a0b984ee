/*
 * Declares the callback-driven contract for the smart home SDK. Callers hand over a configuration
 * and an activity delegate through init, then sign in, reset a password or refresh a token, and
 * work with devices, properties, guest access codes and user data. Results come back through a
 * listener, not a return value. Most operations exist twice: one form takes no credentials, the
 * other takes an explicit token and refresh token. Most listeners extend
 * ISmartHomeGeneralCallbackListener, getting onSuccess with a nullable typed result and onFailed
 * with a CynefenError. The two identity listeners instead report a message and an integer code.
 */
package com.cynefen.sdk.smarthome.repository

import com.cynefen.sdk.activitydelegate.CynefenSdkActivityDelegate
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.AddPropertyToDeviceResponse
import com.cynefen.sdk.smarthome.model.AuthResponse
import com.cynefen.sdk.smarthome.model.CynefenSDKSmartHomeConfiguration
import com.cynefen.sdk.smarthome.model.CreateAccessCodeResponse
import com.cynefen.sdk.smarthome.model.GetDeviceLogsResponse
import com.cynefen.sdk.smarthome.model.GetFirebaseTokenResponse
import com.cynefen.sdk.smarthome.model.GetSmartHomeAccessDataResponse
import com.cynefen.sdk.smarthome.model.GetSmartHomePassResponse
import com.cynefen.sdk.smarthome.model.LockUnlockResponse
import com.cynefen.sdk.smarthome.model.MessageResponse
import com.cynefen.sdk.smarthome.model.PropertyDevice
import com.cynefen.sdk.smarthome.model.ResetPasswordResponse
import com.cynefen.sdk.smarthome.model.SmartHomeDevice
import com.cynefen.sdk.smarthome.model.SmartHomeUserDataResponse
import com.cynefen.sdk.smarthome.model.ThermostatFanOptions
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions

/**
 * The two login overloads differ only in listener type, and so do the two resetPassword overloads.
 * A null listener resolves to the nullable IOnLoginListener or IOnResetPasswordListener form,
 * because the smart home listener parameters are non-null. Defaults such as page = 1 are declared
 * only here, since Kotlin forbids an overriding function from redeclaring default values. Callers
 * who skip page or the thermostat options must pass the listener by name, as in
 * getDeviceList(listener = x). These listener interfaces are not fun interfaces, so callers need
 * object expressions rather than lambdas.
 */
interface ICynefenSDKSmartHome {
    /**
     * init Cynefen Smart Home SDK
     * @param configuration Cynefen SDK Configuration
     * @param activityDelegate Activity delegates for Cynefen Identity Access and Resolve previous result RESTful calls
     */
    fun init(configuration: CynefenSDKSmartHomeConfiguration?, activityDelegate: CynefenSdkActivityDelegate)

    /**
     * Login with Identity AUTH server
     * @param username User name.
     * @param password User password.
     * @param listener Callback to receive login result.
     */
    fun login(username: String?, password: String?, listener: IOnLoginListener?)

    /**
     * Reset Password for Identity AUTH server
     * @param email email.
     * @param listener Callback to receive reset password result.
     */
    fun resetPassword(email: String?, listener: IOnResetPasswordListener?)

    /**
     * Login with Smart Home APIs
     */
    fun login(username: String?, password: String?, listener: IOnSHAuthListener)

    /**
     * Reset Password using smart home APP for Smart Home APIs
     */
    fun resetPassword(email: String?, listener: IOnSHResetPasswordListener)

    /**
     * Refresh access token using smart home access and refresh tokens
     * @param refreshToken the token that used to refresh the accessToken.
     */
    fun refreshToken(smartHomeAccessToken: String?, refreshToken: String?, listener: IOnSHAuthListener)

    /**
     * setDimmerLevel to change dimmer level
     * @param deviceId the device id that needs to be changed.
     * @param level the dimmer level.
     */
    fun setDimmerLevel(deviceId: String, level: Int, listener: ILightDeviceListener)

    /**
     * setDimmerLevel to change dimmer level with custom token and userId
     * @param deviceId the device id that needs to be changed.
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param level the dimmer level.
     */
    fun setDimmerLevel(token: String, refreshToken: String, deviceId: String, level: Int, listener: ILightDeviceListener): Unit?

    /**
     * lockUnlockSmartLock to lock/unlock the device.
     * @param deviceId the lock id that needs to be locked\unlocked.
     */
    fun lockUnlockSmartLock(deviceId: String, lockState: String, listener: IOnLockUnlockSmartLockListener)

    /**
     * lockUnlockSmartLock to lock/unlock the device.
     * @param deviceId the lock id that needs to be locked\unlocked.
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param lockState the state we need to set the lock to. (LOCKED\UNLOCKED)
     */
    fun lockUnlockSmartLock(token: String, refreshToken: String, deviceId: String, lockState: String, listener: IOnLockUnlockSmartLockListener)

    /**
     * getDeviceList To get the device list of all properties and unaffiliated devices.
     * @param page page to get.
     * @param listener callback listener for on success/failed results.
     */
    fun getDeviceList(page: Int = 1, listener: IOnGetDeviceListListener)

    /**
     * getDeviceList To get the device list of all properties and unaffiliated devices.
     * @param page page to get.
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param listener callback listener for on success/failed results.
     */
    fun getDeviceList(token: String, refreshToken: String, page: Int = 1, listener: IOnGetDeviceListListener)

    /**
     * addPropertyToDevice Add property to device
     * @param deviceId the device id that we need to add.
     * @param propertyId the property id that we want to assign to the device.
     * @param listener callback listener for on success/failed results.
     */
    fun addPropertyToDevice(propertyId: Int, serialNumber: String, listener: IOnAddPropertyToDeviceListener)

    /**
     * addPropertyToDevice Add property to device
     * @param deviceId the device id that we need to add.
     * @param name the property name to create.
     * @param propertyId the property id that we want to assign to the device.
     * @param address the property address.
     * @param listener callback listener for on success/failed results.
     */
    fun addPropertyToDevice(token: String, refreshToken: String, propertyId: Int, serialNumber: String, listener: IOnAddPropertyToDeviceListener)

    /**
     * createUnaffiliatedDevice
     * @param name the device name.
     * @param serial the device serial.
     * @param type the device type.
     * @param listener callback listener for on success/failed results.
     */
    fun createUnaffiliatedDevice(serialNum: String, firmwareVersion: String, product: String, listener: IOnCreateUnaffiliatedDeviceListener)

    /**
     * createUnaffiliatedDevice
     * @param name the device name.
     * @param serial the device serial.
     * @param type the device type.
     * @param deviceModel the device model.
     * @param reference the device reference.
     * @param listener callback listener for on success/failed results.
     */
    fun createUnaffiliatedDevice(token: String, refreshToken: String, serialNum: String, firmwareVersion: String, product: String, listener: IOnCreateUnaffiliatedDeviceListener)

    /**
     * getPropertyDevices
     * @param page page to get.
     * @param propertyId the property id we want to get the devices
     * @param listener callback listener for on success/failed results.
     */
    fun getPropertyDevices(propertyId: Int, page: Int = 1, listener: IOnGetPropertyDevicesListener)

    /**
     * getPropertyDevices
     * @param page page to get.
     * @param propertyId the property id we want to get the devices
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param listener callback listener for on success/failed results.
     */
    fun getPropertyDevices(token: String, refreshToken: String, propertyId: Int, page: Int = 1, listener: IOnGetPropertyDevicesListener)

    /**
     * toggleLight
     * @param deviceId the light to toggle
     * @param status the status to set it to
     */
    fun toggleLight(deviceId: String, status: CynefenSDKSmartHome.CynefenSmartLightStatus, listener: ILightDeviceListener)

    /**
     * toggleLight
     * @param deviceId the light to toggle
     * @param status the status to set it to
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     */
    fun toggleLight(token: String, refreshToken: String, deviceId: String, status: CynefenSDKSmartHome.CynefenSmartLightStatus, listener: ILightDeviceListener): Unit?

    /**
     * toggleGarageDoor
     * @param deviceId the garage to toggle
     * @param status the status to set it to
     */
    fun toggleGarageDoor(deviceId: String, status: CynefenSDKSmartHome.CynefenSmartGarageDoorStatus, listener: ILightDeviceListener)

    /**
     * toggleGarageDoor
     * @param deviceId the garage to toggle
     * @param status the status to set it to
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     */
    fun toggleGarageDoor(token: String, refreshToken: String, deviceId: String, status: CynefenSDKSmartHome.CynefenSmartGarageDoorStatus, listener: ILightDeviceListener): Unit?

    /**
     * setCalteLor
     * @param deviceId the thermostat device id that need to set
     * @param mode the mode options
     * @param fan the fan options
     * @param heatSetPoint the heat set point
     * @param coolSetPoint the cool set point
     * @param listener callback listener for on success/failed results.
     */
    fun setCalteLor(deviceId: String, mode: ThermostatModeOptions? = null, fan: ThermostatFanOptions? = null, heatSetPoint: Int? = null,
                              coolSetPoint: Int? = null, listener: IOnSetCalteLorListener)


    /**
     * setCalteLor
     * @param deviceId the thermostat device id that need to set
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param mode the mode options
     * @param fan the fan options
     * @param heatSetPoint the heat set point
     * @param coolSetPoint the cool set point
     * @param listener callback listener for on success/failed results.
     */
    fun setCalteLor(token: String, refreshToken: String, deviceId: String, mode: ThermostatModeOptions? = null, fan: ThermostatFanOptions? = null, heatSetPoint: Int? = null,
                              coolSetPoint: Int? = null, listener: IOnSetCalteLorListener)

    /**
     * createAccessCode
     * @param startTime String
     * @param endTime String
     * @param property the property ids the code opens
     * @param name the guest's name
     * @param pin the access code
     * @param listener callback listener for on success/failed results.
     */
    fun createAccessCode(startTime: String, endTime: String, property: List<Int>, name: String?, pin: String?, listener: IOnCreateAccessCodeListener)

    /**
     * createAccessCode
     * @param startTime String
     * @param endTime String
     * @param property the property ids the code opens
     * @param name the guest's name
     * @param pin the access code
     * @param listener callback listener for on success/failed results.
     */
    fun createAccessCode(token: String, refreshToken: String, startTime: String, endTime: String, property: List<Int>, name: String?, pin: String?, listener: IOnCreateAccessCodeListener)

    /**
     * updateAccess for access
     * @param accessId the access id that needs to be updated
     * @param startTime String
     * @param endTime String
     * @param property the property ids the code opens
     * @param name the guest's name
     * @param pin the access code
     * @param listener callback listener for on success/failed results.
     */
    fun updateAccess(accessId: Int, startTime: String, endTime: String, property: List<Int>, name: String?, pin: String?, listener: IOnUpdateAccessGuest)

    /**
     * updateAccess for access
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param accessId the access id that needs to be updated
     * @param startTime String
     * @param endTime String
     * @param property the property ids the code opens
     * @param name the guest's name
     * @param pin the access code
     * @param listener callback listener for on success/failed results.
     */
    fun updateAccess(token: String, refreshToken: String, accessId: Int, startTime: String, endTime: String, property: List<Int>, name: String?, pin: String?, listener: IOnUpdateAccessGuest)

    /**
     * getSmartHomeUser for access
     * @param listener callback listener for on success/failed results.
     */
    fun getSmartHomeUser(listener: IOnGetSmartHomeUserListener)

    /**
     * deleteAccess for access
     * @param accessId the access id that needs to be removed
     * @param listener callback listener for on success/failed results.
     */
    fun deleteAccess(accessId: Int, listener: IOnDeleteAccessGuest)

    /**
     * deleteAccess for access
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param accessId the access id that needs to be removed
     * @param listener callback listener for on success/failed results.
     */
    fun deleteAccess(token: String, refreshToken: String, accessId: Int, listener: IOnDeleteAccessGuest)

    /**
     * getSmartHomeUser for access
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param listener callback listener for on success/failed results.
     */
    fun getSmartHomeUser(token: String, refreshToken: String, listener: IOnGetSmartHomeUserListener)

    /**
     * getSmartHomePass for access
     * @param listener callback listener for on success/failed results.
     */
    fun getSmartHomePass(listener: IOnGetSmartHomePass)

    /**
     * getSmartHomePass for access
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param listener callback listener for on success/failed results.
     */
    fun getSmartHomePass(token: String, refreshToken: String, listener: IOnGetSmartHomePass)

    /**
     * getSmartHomeAccessData for access
     * @param listener callback listener for on success/failed results.
     */
    fun getSmartHomeAccessData(listener: IOnGetSmartHomeAccessData)

    /**
     * getSmartHomeAccessData for access
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param listener callback listener for on success/failed results.
     */
    fun getSmartHomeAccessData(token: String, refreshToken: String, listener: IOnGetSmartHomeAccessData)

    /**
     * getDeviceLogs for device
     * @param deviceId the device id to search
     * @param limit the number of log entries per page
     * @param page the page of log entries to fetch
     * @param listener callback listener for on success/failed results.
     */
    fun getDeviceLogs(deviceId: String, limit: Int, page: Int, listener: IOnGetDeviceLogsListener)

    /**
     * getDeviceLogs for device
     * @param deviceId the device id to search
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param limit the number of log entries per page
     * @param page the page of log entries to fetch
     * @param listener callback listener for on success/failed results.
     */
    fun getDeviceLogs(token: String, refreshToken: String, deviceId: String, limit: Int, page: Int, listener: IOnGetDeviceLogsListener)

    /**
     * getFirebaseToken to send firebase token to Cynefen server
     * @param listener callback listener for on success/failed results.
     */
    fun getFirebaseToken(listener: IOnGetFirebaseTokenListener)


    /**
     * getFirebaseToken to send firebase token to Cynefen server
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param listener callback listener for on success/failed results.
     */
    fun getFirebaseToken(token: String, refreshToken: String, listener: IOnGetFirebaseTokenListener)

    /**
     * updateSmartHomeUserData for access
     * @param token the user token that used to pass to the server.
     * @param refreshToken the refresh token, used when the server asks for a new token.
     * @param firstName String? = null
     * @param lastName String? = null
     * @param email String? = null
     * @param phone String? = null
     * @param listener callback listener for on success/failed results.
     */
    fun updateSmartHomeUserData(token: String, refreshToken: String, firstName: String? = null, lastName: String? = null, email: String? = null, phone: String? = null, listener: IOnUpdateSmartHomeUserListener)

    /**
     * updateSmartHomeUserData for access
     * @param firstName String? = null
     * @param lastName String? = null
     * @param email String? = null
     * @param phone String? = null
     * @param listener callback listener for on success/failed results.
     */
    fun updateSmartHomeUserData(firstName: String? = null, lastName: String? = null,
                                email: String? = null, phone: String? = null, listener: IOnUpdateSmartHomeUserListener)


    /**
     * IOnGetSmartHomeAccessData Listener for getSmartHomeAccessData - response of success and failure
     */
    interface IOnGetSmartHomeAccessData : ISmartHomeGeneralCallbackListener<GetSmartHomeAccessDataResponse>

    /**
     * IOnGetSmartHomeUserListener Listener for getSmartHomeUser - response of success and failure
     */
    interface IOnGetSmartHomeUserListener : ISmartHomeGeneralCallbackListener<SmartHomeUserDataResponse>

    /**
     * IOnDeleteAccessGuest Listener for deleteAccess - response of success and failure
     */
    interface IOnDeleteAccessGuest : ISmartHomeGeneralCallbackListener<Unit>

    /**
     * IOnUpdateAccessGuest Listener for updateAccess - response of success and failure
     */
    interface IOnUpdateAccessGuest : ISmartHomeGeneralCallbackListener<Unit>

    /**
     * IOnGetSmartHomePass Listener for getSmartHomePass - response of success and failure
     */
    interface IOnGetSmartHomePass : ISmartHomeGeneralCallbackListener<GetSmartHomePassResponse>

    /**
     * IOnUpdateSmartHomeUserListener Listener for updateSmartHomeUserData - response of success and failure
     */
    interface IOnUpdateSmartHomeUserListener : ISmartHomeGeneralCallbackListener<SmartHomeUserDataResponse>

    /**
     * IOnGetFirebaseTokenListener Listener for getFirebaseToken - response of success and failure
     */
    interface IOnGetFirebaseTokenListener : ISmartHomeGeneralCallbackListener<GetFirebaseTokenResponse>

    /**
     * IOnGetDeviceLogsListener Listener for getDeviceLogs - response of success and failure
     */
    interface IOnGetDeviceLogsListener : ISmartHomeGeneralCallbackListener<GetDeviceLogsResponse>

    /**
     * IOnCreateAccessCodeListener Listener for createAccessCode - response of success and failure
     */
    interface IOnCreateAccessCodeListener : ISmartHomeGeneralCallbackListener<CreateAccessCodeResponse>

    /**
     * IOnSetCalteLorListener Listener for setCalteLor - response of success and failure
     */
    interface IOnSetCalteLorListener : ISmartHomeGeneralCallbackListener<String>

    /**
     * IOnGetPropertyDevicesListener Listener for getPropertyDevices - response of success and failure
     */
    interface IOnGetPropertyDevicesListener : ISmartHomeGeneralCallbackListener<List<PropertyDevice>>

    /**
     * IOnAddPropertyToDeviceListener Listener for addPropertyToDevice - response of success and failure
     */
    interface IOnAddPropertyToDeviceListener : ISmartHomeGeneralCallbackListener<AddPropertyToDeviceResponse>

    /**
     * IOnCreateUnaffiliatedDeviceListener Listener for createUnaffiliatedDevice - response of success and failure
     */
    interface IOnCreateUnaffiliatedDeviceListener : ISmartHomeGeneralCallbackListener<PropertyDevice>

    /**
     * IOnGetDeviceListListener Listener for getDeviceList - response of success and failure
     */
    interface IOnGetDeviceListListener : ISmartHomeGeneralCallbackListener<List<SmartHomeDevice>>

    /**
     * IOnLockUnlockSmartLockListener Listener for lockUnlockSmartLock - response of success and failure
     */
    interface IOnLockUnlockSmartLockListener : ISmartHomeGeneralCallbackListener<LockUnlockResponse>

    /**
     * IOnSHAuthListener Listener for Smart Home login and refreshToken - response of success and failure
     */
    interface IOnSHAuthListener : ISmartHomeGeneralCallbackListener<AuthResponse>

    /**
     * IOnSHResetPasswordListener Listener for Smart Home resetPassword - response of success and failure
     */
    interface IOnSHResetPasswordListener : ISmartHomeGeneralCallbackListener<ResetPasswordResponse>

    /**
     * IOnLoginListener Listener for Login - response of success and failure
     */
    interface IOnLoginListener {
        /**
         * Listener on login success with [AuthResponse]
         */
        fun onSuccess(response: AuthResponse?)

        /**
         * Listener on login fail
         * @param message Error message.
         * @param code Error code.
         */
        fun onFailed(message: String?, code: Int)
    }

    /**
     * IOnResetPasswordListener Listener for Reset Password - response of success and failure
     */
    interface IOnResetPasswordListener {
        /**
         * Listener on reset password success with [ResetPasswordResponse]
         */
        fun onSuccess(response: ResetPasswordResponse?)

        /**
         * Listener on reset password fail
         * @param message Error message.
         * @param code Error code.
         */
        fun onFailed(message: String?, code: Int)
    }

    /**
     * IFailedCallbackListener Listener for on failed results
     */
    interface IFailedCallbackListener {
        /**
         * Listener on failed with [CynefenError]
         */
        fun onFailed(error: CynefenError)
    }

    /**
     * ISmartHomeGeneralCallbackListener Listener for on success/failed results
     */
    interface ISmartHomeGeneralCallbackListener<T>: IFailedCallbackListener {
        /**
         * Listener on success with [T]
         */
        fun onSuccess(result: T?)
    }

    /**
     * ILightDeviceListener listener for light devices callbacks
     */
    interface ILightDeviceListener : ISmartHomeGeneralCallbackListener<MessageResponse>
}
