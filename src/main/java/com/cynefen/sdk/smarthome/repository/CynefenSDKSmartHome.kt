/*
 * Wraps the SmartHome REST API in a single object shared by the whole process. Login, token
 * refresh and password reset go through one auth service built in init, while every device, access
 * and user call builds a fresh Retrofit client tied to the tokens it is given. Each operation
 * comes in two forms: one takes tokens directly, and the other loads the encrypted tokens saved by
 * storeLoginData through getSDKStorage and then calls the first. Results arrive later through
 * listener callbacks, mostly via smartHomeRequests, while getDeviceList and getPropertyDevices
 * walk through pages and gather results in instance lists before they report. On a 403,
 * SmartHomeTokenInterceptor blocks its OkHttp thread to refresh the tokens, passes the new pair to
 * onTokenRefresh and retries the request once.
 */
package com.cynefen.sdk.smarthome.repository

import com.cynefen.sdk.CynefenErrors
import com.cynefen.sdk.CynefenSDKInitializationException
import com.cynefen.sdk.CynefenSharedPreferences
import com.cynefen.sdk.activitydelegate.CynefenSdkActivityDelegate
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.HeaderAuthInterceptor
import com.cynefen.sdk.smarthome.KeyStoreUtils
import com.cynefen.sdk.smarthome.model.AddPropertyToDeviceRequestBody
import com.cynefen.sdk.smarthome.model.AddPropertyToDeviceResponse
import com.cynefen.sdk.smarthome.model.AuthResponse
import com.cynefen.sdk.smarthome.model.CynefenSDKSmartHomeConfiguration
import com.cynefen.sdk.smarthome.model.CynefenSDKSmartHomeRefreshTokenException
import com.cynefen.sdk.smarthome.model.CreateAccessCodeRequestBody
import com.cynefen.sdk.smarthome.model.CreateAccessCodeResponse
import com.cynefen.sdk.smarthome.model.CreateUnaffiliatedDeviceRequestBody
import com.cynefen.sdk.smarthome.model.GetDeviceListRawResponse
import com.cynefen.sdk.smarthome.model.GetDeviceLogsResponse
import com.cynefen.sdk.smarthome.model.GetFirebaseTokenResponse
import com.cynefen.sdk.smarthome.model.GetPropertyDevicesResponse
import com.cynefen.sdk.smarthome.model.GetSmartHomeAccessDataResponse
import com.cynefen.sdk.smarthome.model.GetSmartHomePassResponse
import com.cynefen.sdk.smarthome.model.LockUnlockResponse
import com.cynefen.sdk.smarthome.model.LoginRequestBody
import com.cynefen.sdk.smarthome.model.MessageResponse
import com.cynefen.sdk.smarthome.model.PropertyDevice
import com.cynefen.sdk.smarthome.model.RefreshTokenRequestBody
import com.cynefen.sdk.smarthome.model.ResetPasswordRequestBody
import com.cynefen.sdk.smarthome.model.ResetPasswordResponse
import com.cynefen.sdk.smarthome.model.SetDimmerLevelRequestBody
import com.cynefen.sdk.smarthome.model.SetCalteLorRequestBody
import com.cynefen.sdk.smarthome.model.SmartHomeDevice
import com.cynefen.sdk.smarthome.model.createSmartHomeDeviceObject
import com.cynefen.sdk.smarthome.model.SmartHomeRetrofitError
import com.cynefen.sdk.smarthome.model.SmartHomeUserDataResponse
import com.cynefen.sdk.smarthome.model.ThermostatFanOptions
import com.cynefen.sdk.smarthome.model.ThermostatModeOptions
import com.cynefen.sdk.smarthome.model.UpdateSmartHomeDataRequestBody
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Route
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The SmartHome SDK's primary interface.
 * Contains all the logic associated with the SmartHome SDK.
 */
class CynefenSDKSmartHome private constructor() : ICynefenSDKSmartHome {
    /**
     * The Retrofit service used for the SmartHome auth API calls.
     */
    private var smartHomeAuthApiService: ISmartHomeAuthApiService? = null

    /**
     * The configuration the SDK was initialized with.
     */
    var cynefenSDKSmartHomeConfiguration: CynefenSDKSmartHomeConfiguration? = null

    /**
     * Host callback that receives the new plain access and refresh tokens after the interceptor
     * refreshes them. It is copied from the configuration in init, and its returned string is not
     * read anywhere here.
     */
    private var onTokenRefresh: ((accessToken: String, refreshToken: String) -> String)? = null
    private var isRefreshingToken: Boolean = false

    /**
     * Set first thing in init. refreshToken logs through it, so calling refreshToken before init,
     * directly or through a 403 that triggers it, throws Kotlin's
     * UninitializedPropertyAccessException.
     */
    private lateinit var shActivityDelegate: CynefenSdkActivityDelegate

    // Collects the property devices across the pages of getPropertyDevices.
    private val propertyDevices: MutableList<PropertyDevice> = mutableListOf()

    // Collects the devices across the pages of getDeviceList.
    private val deviceList: MutableList<SmartHomeDevice> = mutableListOf()

    /**
     * Maximum number of responses in a chain for which the authenticator refreshes the token.
     */
    private val MAX_REFRESH_RETRIES = 3

    // The SDK is used as a singleton, so any reference to CynefenSDKSmartHome gets the same instance.
    companion object {

        // The single instance of the SDK.
        @Volatile
        private var instance: CynefenSDKSmartHome? = null

        // The object used to lock the Singleton.
        private val LOCK = Any()

        /**
         * The key used in shared preferences to store and retrieve the authentication token
         */
        private const val CYNEFEN_SH_AUTH_TOKEN = "SMART_HOME_AUTH_TOKEN"

        /**
         * The key used in shared preferences to store and retrieve the refresh token
         */
        private const val CYNEFEN_SH_REFRESH_TOKEN = "SMART_HOME_REFRESH_TOKEN"

        /**
         * The key used in shared preferences to store and retrieve the Firebase token
         */
        private const val CYNEFEN_FIREBASE_TOKEN = "SMART_HOME_FIREBASE_TOKEN"

        /**
         * The key used in shared preferences to store and retrieve the authentication token expiration
         */
        private const val CYNEFEN_SH_TOKEN_EXPIRATION = "SMART_HOME_TOKEN_EXPIRATION"

        /**
         * Grab this instance from anywhere to use the SDK.
         * @return the SmartHome SDK instance.
         */
        @JvmStatic
        fun getInstance(): CynefenSDKSmartHome? {
            // Double-checked locking: the unlocked check skips the lock once the instance exists,
            // and the second check inside the lock stops two threads that both saw null from
            // creating two instances. @Volatile makes the write visible to threads that never take
            // the lock.
            if (instance == null) {
                synchronized(LOCK) {
                    if (instance == null) {
                        instance = CynefenSDKSmartHome()
                    }
                }
            }
            // Non-null whenever the block above has run, because nothing in this class sets
            // instance back to null.
            return instance
        }
    }

    /**
     * Sets up SDK to be ready to use. Some functionality does not work until the SDK has been initialized.
     * @param cynefenSDKSmartHomeConfiguration configuration to be used now that the newly initialized SDK can use.
     * @throws CynefenSDKInitializationException is thrown if cynefenSDKSmartHomeConfiguration is null. This forces the SDK implementor to fix their code
     * to use the configuration properly.
     */
    override fun init(cynefenSDKSmartHomeConfiguration: CynefenSDKSmartHomeConfiguration?, activityDelegate: CynefenSdkActivityDelegate) {
        // The delegate is stored before any validation so that the error paths below can report
        // through it.
        shActivityDelegate = activityDelegate
        shActivityDelegate.log("CynefenSDKSmartHome init")

        // SmartHome Configuration
        if (cynefenSDKSmartHomeConfiguration == null) {
            // A null configuration is reported to the delegate with code -6003 and then thrown.
            // The configuration, the auth service and the refresh callback keep whatever values
            // they held before.
            val error = CynefenError("CynefenSDKSmartHome init failed. CynefenSDKSmartHomeConfiguration not set.", -6003)
            val exception = CynefenSDKInitializationException("CynefenSDKSmartHome init failed. CynefenSDKSmartHomeConfiguration not set.")
            shActivityDelegate.error(error, exception)
            throw exception
        }

        // Null and empty URLs both fail with code -6004. A non-empty string that is not a valid
        // URL passes this check and only fails later, inside getSmartHomeApiURL.
        if (cynefenSDKSmartHomeConfiguration.apiUrl.isNullOrEmpty()) {
            val error = CynefenError("CynefenSDKSmartHome init failed. SmartHome URL not set.", -6004)
            val exception = CynefenSDKInitializationException("CynefenSDKSmartHome init failed. SmartHome URL not set.")
            shActivityDelegate.error(error, exception)
            throw exception
        }

        // Stored before the auth service is built, because createRetrofitInstance reads the base
        // URL from this field through getSmartHomeApiURL.
        this.cynefenSDKSmartHomeConfiguration = cynefenSDKSmartHomeConfiguration
        // The auth client is built once, with empty tokens and isAuthService set to true. It
        // therefore gets the token interceptor but no HeaderAuthInterceptor, so login, refresh and
        // reset requests carry no auth header added by this class.
        this.smartHomeAuthApiService = createRetrofitInstance(true, "", "").create(ISmartHomeAuthApiService::class.java)
        this.onTokenRefresh = cynefenSDKSmartHomeConfiguration.onTokenRefresh
    }

    /**
     * Produces the same aesEncrypt form that storeLoginData saves. That is the form the
     * token-taking overloads expect, since SmartHomeTokenInterceptor decrypts its tokens before
     * refreshing them.
     */
    fun encryptToken(token: String): String {
        return KeyStoreUtils.aesEncrypt(token)
    }

    /**
     * Calls the SH API login endpoint (v2/login/).
     * @param username the username of the person trying to log in.
     * @param password the password of the person trying to log in.
     * @param listener contains the callback method to get the SH Authentication response.
     */
    override fun login(
        username: String?,
        password: String?,
        listener: ICynefenSDKSmartHome.IOnSHAuthListener,
    ) {
        // Because of the ?. chain, nothing is sent and the listener is never called when init has
        // not yet built the auth service.
        this.smartHomeAuthApiService?.login(LoginRequestBody(username, password))?.enqueue(object : Callback<AuthResponse> {
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                // Transport failures, such as having no connection, are reported with code -6001
                // and the throwable's message.
                listener.onFailed(CynefenError(t.localizedMessage, -6001))
            }

            override fun onResponse(
                call: Call<AuthResponse>,
                response: Response<AuthResponse>,
            ) {
                if (response.isSuccessful) {
                    // Tokens are saved before the listener runs, so code in onSuccess can already
                    // use the overloads that read stored tokens.
                    val useSDKStorage = this@CynefenSDKSmartHome.cynefenSDKSmartHomeConfiguration?.useSDKStorage == true
                    if (useSDKStorage) {
                        storeLoginData(response.body())
                    }

                    listener.onSuccess(response.body())
                } else {
                    // For a non-2xx response, SmartHomeRetrofitError builds the message and code
                    // from the response instead of reading a typed body.
                    val error = SmartHomeRetrofitError(response)
                    listener.onFailed(CynefenError(error.getFormattedError(), error.getErrorCode()))
                }
            }
        })
    }

    /**
     * Builds a client tied to the given tokens and sends DELETE v2/access/{userId}. Like the other
     * token overloads, it creates a new Retrofit instance for this single call.
     */
    override fun deleteAccess(accessToken: String, refreshToken: String, userId: Int, listener: ICynefenSDKSmartHome.IOnDeleteAccessGuest) {
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).deleteGuestAccess(userId)

        smartHomeRequests(response, listener)
    }

    /**
     * Same flow as the other login overload, except that the listener may be null and errors
     * arrive as a separate message and code instead of a CynefenError.
     */
    override fun login(username: String?, password: String?, listener: ICynefenSDKSmartHome.IOnLoginListener?) {
        smartHomeAuthApiService?.login(LoginRequestBody(username, password))?.enqueue(object : Callback<AuthResponse> {
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                listener?.onFailed(t.localizedMessage, -6001)
            }

            override fun onResponse(
                call: Call<AuthResponse>,
                response: Response<AuthResponse>,
            ) {
                if (response.isSuccessful) {
                    val useSDKStorage = this@CynefenSDKSmartHome.cynefenSDKSmartHomeConfiguration?.useSDKStorage == true
                    if (useSDKStorage) {
                        this@CynefenSDKSmartHome.storeLoginData(response.body())
                    }
                    listener?.onSuccess(response.body())
                } else {
                    val error = SmartHomeRetrofitError(response)
                    listener?.onFailed(error.getFormattedError(), error.getErrorCode())
                }
            }
        })
    }

    /**
     * Takes the refresh and authentication token and calls the SH API's refresh token API method.
     * @param authToken The authentication token to refresh into a new one.
     * @param refreshToken The refresh token used to refresh for a new authentication token.
     * @param listener Contains the callback methods to retrieve the new SH Authentication response.
     */
    override fun refreshToken(authToken: String?, refreshToken: String?, listener: ICynefenSDKSmartHome.IOnSHAuthListener) {
        shActivityDelegate.log("CynefenSDKSmartHome refreshToken")

        // Both tokens go into the request body exactly as given. When the call comes from
        // SmartHomeTokenInterceptor, they have already been decrypted.
        this.smartHomeAuthApiService?.refreshToken(RefreshTokenRequestBody(authToken, refreshToken))?.enqueue(object : Callback<AuthResponse> {
            override fun onFailure(call: Call<AuthResponse>, t: Throwable) {
                // Failures are logged to the delegate, wrapped in a
                // CynefenSDKSmartHomeRefreshTokenException, before the listener is told. Refresh
                // failures are therefore recorded even if the listener ignores them.
                val error = CynefenError(t.localizedMessage, -6001)
                shActivityDelegate.error(error, CynefenSDKSmartHomeRefreshTokenException(error.message))
                listener.onFailed(CynefenError(t.localizedMessage, -6001))
            }

            override fun onResponse(
                call: Call<AuthResponse>,
                response: Response<AuthResponse>,
            ) {
                if (response.isSuccessful) {
                    val useSDKStorage = this@CynefenSDKSmartHome.cynefenSDKSmartHomeConfiguration?.useSDKStorage == true
                    // With SDK storage turned on, a successful refresh overwrites the stored
                    // tokens, so later getSDKStorage calls pick up the new pair.
                    if (useSDKStorage) {
                        storeLoginData(response.body())
                    }

                    shActivityDelegate.log("CynefenSDKSmartHome refreshToken success")
                    listener.onSuccess(response.body())
                } else {
                    val error = SmartHomeRetrofitError(response)
                    val cynefenError = CynefenError(error.getFormattedError(), error.getErrorCode())
                    shActivityDelegate.error(cynefenError, CynefenSDKSmartHomeRefreshTokenException(cynefenError.message))
                    listener.onFailed(CynefenError(error.getFormattedError(), error.getErrorCode()))
                }
            }
        })
    }

    override fun resetPassword(email: String?, listener: ICynefenSDKSmartHome.IOnResetPasswordListener?) {
        // Password reset never touches storage. With a null listener, the result is simply
        // dropped.
        smartHomeAuthApiService?.resetPassword(ResetPasswordRequestBody(email))?.enqueue(object : Callback<ResetPasswordResponse> {
            override fun onFailure(call: Call<ResetPasswordResponse>, t: Throwable) {
                listener?.onFailed(t.localizedMessage, -6001)
            }

            override fun onResponse(
                call: Call<ResetPasswordResponse>,
                response: Response<ResetPasswordResponse>,
            ) {
                if (response.isSuccessful) {
                    listener?.onSuccess(response.body())
                } else {
                    val error = SmartHomeRetrofitError(response)
                    listener?.onFailed(error.getFormattedError(), error.getErrorCode())
                }
            }
        })
    }

    override fun resetPassword(email: String?, listener: ICynefenSDKSmartHome.IOnSHResetPasswordListener) {
        // If init has not built the auth service, this is null: no request is made and the
        // listener is never called.
        val response = smartHomeAuthApiService?.resetPassword(ResetPasswordRequestBody(email))
        if (response != null) {
            smartHomeRequests(call = response, listener = listener)
        }
    }

    override fun deleteAccess(userId: Int, listener: ICynefenSDKSmartHome.IOnDeleteAccessGuest) {
        // Like every stored-token overload below, it fails through the listener when SDK storage
        // is off or no tokens are saved. Otherwise it passes the stored encrypted tokens to the
        // overload of the same name.
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.deleteAccess(accessToken, refreshToken, userId, listener)
        }
    }

    override fun getDeviceList(page: Int, listener: ICynefenSDKSmartHome.IOnGetDeviceListListener) {
        // Starts the page walk at the given page. The same stored tokens are reused for every
        // later page.
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.getDeviceList(accessToken, refreshToken, page, listener)
        }
    }

    override fun getDeviceLogs(
        deviceId: String,
        limit: Int,
        page: Int,
        listener: ICynefenSDKSmartHome.IOnGetDeviceLogsListener,
    ) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.getDeviceLogs(accessToken, refreshToken, deviceId, limit, page, listener)
        }
    }

    override fun getPropertyDevices(
        propertyId: Int,
        page: Int,
        listener: ICynefenSDKSmartHome.IOnGetPropertyDevicesListener,
    ) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.getPropertyDevices(accessToken, refreshToken, propertyId, page, listener)
        }
    }

    override fun getSmartHomeAccessData(listener: ICynefenSDKSmartHome.IOnGetSmartHomeAccessData) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.getSmartHomeAccessData(accessToken, refreshToken, listener)
        }
    }

    override fun getSmartHomePass(listener: ICynefenSDKSmartHome.IOnGetSmartHomePass) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.getSmartHomePass(accessToken, refreshToken, listener)
        }
    }

    override fun getSmartHomeUser(listener: ICynefenSDKSmartHome.IOnGetSmartHomeUserListener) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.getSmartHomeUser(accessToken, refreshToken, listener)
        }
    }

    override fun lockUnlockSmartLock(
        deviceId: String,
        lockState: String,
        listenerLockUnlockSmartLock: ICynefenSDKSmartHome.IOnLockUnlockSmartLockListener,
    ) {
        // lockState is placed directly into the URL path of PUT v2/device/{deviceId}/{lockState},
        // so it must be spelled the way the server expects.
        getSDKStorage(listenerLockUnlockSmartLock) { accessToken: String, refreshToken: String ->
            this.lockUnlockSmartLock(accessToken, refreshToken, deviceId, lockState, listenerLockUnlockSmartLock)
        }
    }

    override fun addPropertyToDevice(propertyId: Int, serialNumber: String, listener: ICynefenSDKSmartHome.IOnAddPropertyToDeviceListener) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.addPropertyToDevice(accessToken, refreshToken, propertyId, serialNumber, listener)
        }
    }

    override fun createAccessCode(
        startTime: String,
        endTime: String,
        property: List<Int>,
        name: String?,
        pin: String?,
        listener: ICynefenSDKSmartHome.IOnCreateAccessCodeListener,
    ) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.createAccessCode(accessToken, refreshToken, startTime, endTime, property, name, pin, listener)
        }
    }

    override fun setDimmerLevel(deviceId: String, level: Int, listener: ICynefenSDKSmartHome.ILightDeviceListener) {
        // A level outside 0 to 100 sends no request and calls no listener, because of the range
        // check in the token overload.
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.setDimmerLevel(accessToken, refreshToken, deviceId, level, listener)
        }
    }

    override fun setCalteLor(
        deviceId: String,
        mode: ThermostatModeOptions?,
        fan: ThermostatFanOptions?,
        heatTemp: Int?,
        coolTemp: Int?,
        listener: ICynefenSDKSmartHome.IOnSetCalteLorListener,
    ) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.setCalteLor(accessToken, refreshToken, deviceId, mode, fan, heatTemp, coolTemp, listener)
        }
    }

    override fun toggleGarageDoor(
        deviceId: String, garageDoorStatus: CynefenSmartGarageDoorStatus,
        listener: ICynefenSDKSmartHome.ILightDeviceListener,
    ) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.toggleGarageDoor(accessToken, refreshToken, deviceId, garageDoorStatus, listener)
        }
    }

    override fun toggleLight(deviceId: String, lightStatus: CynefenSmartLightStatus, listener: ICynefenSDKSmartHome.ILightDeviceListener) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.toggleLight(accessToken, refreshToken, deviceId, lightStatus, listener)
        }
    }

    override fun updateAccess(
        userId: Int,
        startTime: String,
        endTime: String,
        property: List<Int>,
        name: String?,
        pin: String?,
        listener: ICynefenSDKSmartHome.IOnUpdateAccessGuest,
    ) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.updateAccess(accessToken, refreshToken, userId, startTime, endTime, property, name, pin, listener)
        }
    }

    override fun updateSmartHomeUserData(
        firstName: String?,
        lastName: String?,
        email: String?,
        phone: String?,
        listener: ICynefenSDKSmartHome.IOnUpdateSmartHomeUserListener,
    ) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.updateSmartHomeUserData(accessToken, refreshToken, firstName, lastName, email, phone, listener)
        }
    }

    override fun createUnaffiliatedDevice(
        serialNum: String,
        firmwareVersion: String,
        product: String,
        listener: ICynefenSDKSmartHome.IOnCreateUnaffiliatedDeviceListener,
    ) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.createUnaffiliatedDevice(accessToken, refreshToken, serialNum, firmwareVersion, product, listener)
        }
    }

    override fun getFirebaseToken(listener: ICynefenSDKSmartHome.IOnGetFirebaseTokenListener) {
        getSDKStorage(listener) { accessToken: String, refreshToken: String ->
            this.getFirebaseToken(accessToken, refreshToken, listener)
        }
    }

    override fun addPropertyToDevice(
        accessToken: String, refreshToken: String, propertyId: Int, serialNumber: String,
        listener: ICynefenSDKSmartHome.IOnAddPropertyToDeviceListener,
    ) {
        // Sends POST v4/properties/{propertyId}/devices with the serial number in the request
        // body.
        val response = createRetrofitInstance(
            false, accessToken, refreshToken,
        )
            .create(ISmartHomeApiService::class.java).addPropertyToDevice(propertyId, AddPropertyToDeviceRequestBody(serialNumber))

        smartHomeRequests(response, listener)
    }

    override fun createAccessCode(
        accessToken: String, refreshToken: String, startTime: String, endTime: String, property: List<Int>, name: String?, pin: String?,
        listener: ICynefenSDKSmartHome.IOnCreateAccessCodeListener,
    ) {
        // The same body type is used again by updateAccess, to change an existing grant.
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java)
            .createAccessCode(CreateAccessCodeRequestBody(startTime, endTime, property, name, pin))

        smartHomeRequests(response, listener)
    }

    override fun createUnaffiliatedDevice(
        accessToken: String, refreshToken: String, serialNum: String, firmwareVersion: String, product: String,
        listener: ICynefenSDKSmartHome.IOnCreateUnaffiliatedDeviceListener,
    ) {
        val response = createRetrofitInstance(false, accessToken, refreshToken)
            .create(ISmartHomeApiService::class.java)
            .createUnaffiliatedDevice(CreateUnaffiliatedDeviceRequestBody(serialNum, firmwareVersion, product))

        smartHomeRequests(response, listener)
    }

    override fun getDeviceList(accessToken: String, refreshToken: String, page: Int, listener: ICynefenSDKSmartHome.IOnGetDeviceListListener) {
        // Walks the pages one request at a time and collects the kept devices in deviceList. The
        // listener fires once, with the combined list, after the last page.
        createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).getDevices(page)
            .enqueue(object : Callback<GetDeviceListRawResponse> {
                // Any failure discards the pages gathered so far, so the next walk starts from an
                // empty list.
                override fun onFailure(call: Call<GetDeviceListRawResponse>, t: Throwable) {
                    // An example of error we could receive here is when there's no connection.
                    deviceList.clear()
                    listener.onFailed(CynefenError(t.localizedMessage, -6001))
                }

                override fun onResponse(
                    call: Call<GetDeviceListRawResponse>,
                    response: Response<GetDeviceListRawResponse>,
                ) {
                    // Worked example: page 1 returns a next link, so its kept devices are added
                    // and page 2 is requested. Page 2 has an empty next, so onSuccess receives the
                    // devices from both pages and the list is cleared.
                    if (response.isSuccessful) {
                        // The filtering associated with this call will take place here. Then the filtered list will be sent into the listener.onSuccess
                        response.body()?.results?.let { rawResponseList ->
                            val returnedDevices = rawResponseList.mapNotNull { smartHomeDeviceRaw -> smartHomeDeviceRaw.id?.let { id -> smartHomeDeviceRaw.createSmartHomeDeviceObject(id) } }
                            // Raw entries with a null id are dropped by mapNotNull before
                            // filtering, so they never reach the listener.
                            filterDevicesRetrievedFromApi(returnedDevices)
                        }

                        // Trigger the listener when there is nothing left to loop through.
                        if (response.body()?.next.isNullOrEmpty()) {
                            // A copy is passed so that clearing the shared list right afterwards
                            // does not empty what the listener received.
                            listener.onSuccess(deviceList.toList())
                            // After the above call, we won't need that list anymore.
                            deviceList.clear()
                        } else {
                            // Each later page is enqueued from this callback, which then returns
                            // at once, so long chains of pages do not deepen the stack. Every page
                            // uses the same tokens and a freshly built client.
                            getDeviceList(accessToken, refreshToken, page + 1, listener)
                        }
                    } else {
                        // Create an error object using SmartHomeRetrofitError.
                        deviceList.clear()
                        val error = SmartHomeRetrofitError(response)
                        // From there, call listener.onFailed() and pass in error.getFormattedError() and error.getErrorCode()
                        listener.onFailed(CynefenError(error.getFormattedError(), error.getErrorCode()))
                    }
                }
            })
    }

    override fun getDeviceLogs(
        accessToken: String, refreshToken: String, deviceId: String, limit: Int, page: Int,
        listener: ICynefenSDKSmartHome.IOnGetDeviceLogsListener,
    ) {
        // limit and page are sent as query parameters. There is no page walk here: each call
        // returns a single page.
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java)
            .getDeviceLogs(deviceId, limit, page)

        smartHomeRequests(response, listener)
    }

    override fun getFirebaseToken(accessToken: String, refreshToken: String, listener: ICynefenSDKSmartHome.IOnGetFirebaseTokenListener) {
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).getFirebaseToken()
        smartHomeRequests(response, listener)
    }

    /**
     * Calls the SH API to retrieve the devices associated with a property.
     * @param accessToken Authorization access token.
     * @param refreshToken Authorization refresh token.
     * @param propertyId The property ID associated with this device.
     * @param page The page number calling the API for.
     * @param listener Contains the callback methods to retrieve the response from the API.
     */
    override fun getPropertyDevices(accessToken: String, refreshToken: String, propertyId: Int, page: Int, listener: ICynefenSDKSmartHome.IOnGetPropertyDevicesListener) {
        // Same page walk as getDeviceList, but results are collected in propertyDevices and are
        // not filtered by type.
        createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java)
            .getPropertyDevices(propertyId, page).enqueue(object : Callback<GetPropertyDevicesResponse> {
                override fun onFailure(call: Call<GetPropertyDevicesResponse>, t: Throwable) {
                    // Clearing on failure stops earlier pages from leaking into the result of the
                    // next call.
                    propertyDevices.clear()
                    listener.onFailed(CynefenError(t.localizedMessage, -6001))
                }

                override fun onResponse(
                    call: Call<GetPropertyDevicesResponse>,
                    response: Response<GetPropertyDevicesResponse>,
                ) {
                    if (response.isSuccessful) {
                        response.body()?.results?.let { propertyDevices.addAll(it) }

                        // Report the collected devices once the last page has been read.
                        if (response.body()?.next.isNullOrEmpty()) {
                            // A copy is passed because the shared list is cleared on the next
                            // line.
                            listener.onSuccess(propertyDevices.toList())
                            propertyDevices.clear()
                        } else {
                            // As in getDeviceList, the next page is fetched with the same tokens.
                            getPropertyDevices(accessToken, refreshToken, propertyId, page + 1, listener)
                        }
                    } else {
                        propertyDevices.clear()
                        val error = SmartHomeRetrofitError(response)
                        listener.onFailed(CynefenError(error.getFormattedError(), error.getErrorCode()))
                    }
                }
            })
    }

    override fun getSmartHomeAccessData(accessToken: String, refreshToken: String, listener: ICynefenSDKSmartHome.IOnGetSmartHomeAccessData) {
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).getSmartHomeAccessData()

        smartHomeRequests(response, listener)
    }

    override fun getSmartHomePass(accessToken: String, refreshToken: String, listener: ICynefenSDKSmartHome.IOnGetSmartHomePass) {
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).getSmartHomePass()

        smartHomeRequests(response, listener)
    }

    override fun getSmartHomeUser(accessToken: String, refreshToken: String, listener: ICynefenSDKSmartHome.IOnGetSmartHomeUserListener) {
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).getSmartHomeUserData()

        smartHomeRequests(response, listener)
    }

    override fun lockUnlockSmartLock(accessToken: String, refreshToken: String, deviceId: String, lockState: String, listenerLockUnlockSmartLock: ICynefenSDKSmartHome.IOnLockUnlockSmartLockListener) {
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).lockUnlockSmartLock(deviceId, lockState)

        smartHomeRequests(response, listenerLockUnlockSmartLock)
    }

    /**
     * Worked example: 0 and 100 both pass. 101 or -1 return null before any client is built, and
     * the listener is never called, so the null return is the caller's only sign that nothing was
     * sent.
     */
    override fun setDimmerLevel(accessToken: String, refreshToken: String, deviceId: String, level: Int, listener: ICynefenSDKSmartHome.ILightDeviceListener): Unit? {
        // Level 0 sets the dimmer use case to turn light off
        // Level 100 sets the light to its max value
        if (level !in 0..100) {
            return null
        }

        val dimmerLevel = SetDimmerLevelRequestBody(level)
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).setDimmerLevel(deviceId, dimmerLevel)
        smartHomeRequests(response, listener)
        return Unit
    }

    override fun setCalteLor(
        accessToken: String, refreshToken: String,
        deviceId: String, mode: ThermostatModeOptions?, fan: ThermostatFanOptions?, heatTemp: Int?, coolTemp: Int?, listener: ICynefenSDKSmartHome.IOnSetCalteLorListener,
    ) {
        // Enum options are sent as their string values, and a null argument leaves its field null.
        // The default Gson used here leaves null fields out of the JSON, so mode set, fan null,
        // heatTemp 68 and coolTemp null sends only the mode and the heat value.
        val calteLor = SetCalteLorRequestBody(mode?.string, fan?.string, heatTemp, coolTemp)
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).setCalteLor(deviceId, calteLor)

        smartHomeRequests(response, listener)
    }

    override fun toggleGarageDoor(
        accessToken: String,
        refreshToken: String,
        deviceId: String,
        garageDoorStatus: CynefenSmartGarageDoorStatus,
        listener: ICynefenSDKSmartHome.ILightDeviceListener,
    ): Unit? {
        // Worked example: SECURED becomes PUT v2/device/{id}/lock and UNSECURED becomes PUT
        // v2/device/{id}/unlock. The name is compared in upper case, and only SECURED maps to
        // lock.
        val status = if (garageDoorStatus.name.uppercase() == "SECURED") "lock" else "unlock"
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).toggleGarageDoor(deviceId, status)
        smartHomeRequests(response, listener)
        return Unit
    }

    override fun toggleLight(accessToken: String, refreshToken: String, deviceId: String, lightStatus: CynefenSmartLightStatus, listener: ICynefenSDKSmartHome.ILightDeviceListener): Unit? {
        // The enum name in lower case becomes the path segment: ON sends PUT v2/device/{id}/on and
        // OFF sends PUT v2/device/{id}/off.
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).toggleLight(deviceId, lightStatus.name.lowercase())
        smartHomeRequests(response, listener)
        return Unit
    }

    override fun updateAccess(
        accessToken: String, refreshToken: String, userId: Int, startTime: String, endTime: String, property: List<Int>, name: String?, pin: String?,
        listener: ICynefenSDKSmartHome.IOnUpdateAccessGuest,
    ) {
        // Sends PATCH v2/access/{userId} with the same body shape that createAccessCode uses.
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).updateGuestAccess(userId, CreateAccessCodeRequestBody(startTime, endTime, property, name, pin))

        smartHomeRequests(response, listener)
    }

    override fun updateSmartHomeUserData(
        accessToken: String, refreshToken: String, firstName: String?, lastName: String?, email: String?, phone: String?,
        listener: ICynefenSDKSmartHome.IOnUpdateSmartHomeUserListener,
    ) {
        val response = createRetrofitInstance(false, accessToken, refreshToken).create(ISmartHomeApiService::class.java).updateSmartHomeUserData(UpdateSmartHomeDataRequestBody(firstName, lastName, email, phone))

        smartHomeRequests(response, listener)
    }

    /**
     * The Retrofit instance used to communicate with the SmartHome backend API.
     */
    private fun createRetrofitInstance(isAuthService: Boolean, accessToken: String, refreshToken: String): Retrofit {
        // A new Retrofit instance and OkHttp client per call means each token interceptor only
        // ever holds the tokens of the call that created it.
        val builder = Retrofit.Builder()
        builder.client(createHttpClient(isAuthService, accessToken, refreshToken))
        builder.baseUrl(getSmartHomeApiURL())
        // Gson converts both the request bodies and the responses.
        builder.addConverterFactory(GsonConverterFactory.create())

        return builder.build()
    }

    /**
     * Creates an http client to use through the SmartHomeRetrofitInstance.
     */
    private fun createHttpClient(isAuthService: Boolean, accessToken: String, refreshToken: String): OkHttpClient {
        // Every client, auth or not, ends up with 60-second timeouts for connecting, reading and
        // writing.
        val builder = okHttpClientBuilderWithTimeout()

        // Since the refresh and authtoken are not constant, we need to save them as class variables. From there, we can use any new ones.
        val tokenInterceptor = SmartHomeTokenInterceptor(accessToken, refreshToken)
        // Added as an application interceptor, so it sees the whole call once and can call proceed
        // a second time for the retry.
        builder.interceptors().add(tokenInterceptor)

        builder.writeTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.connectTimeout(60, TimeUnit.SECONDS)

        if (!isAuthService) {
            // As a network interceptor, it runs on every proceed from the token interceptor. The
            // lambda reads tokenInterceptor.accessToken at that moment, so a retry after a refresh
            // picks up the new value. An empty token is passed on as null.
            builder.networkInterceptors().add(HeaderAuthInterceptor { tokenInterceptor.accessToken?.takeIf { it.isNotEmpty() } })
        }

        return builder.build()
    }

    /**
     * Enqueues the given call and forwards its result to the listener.
     */
    private fun <T> smartHomeRequests(call: Call<T>, listener: ICynefenSDKSmartHome.ISmartHomeGeneralCallbackListener<T>) {
        // Shared completion path for single-request calls. Transport failures use code -6001,
        // non-2xx responses go through SmartHomeRetrofitError, and a 2xx response passes its body,
        // which can be null when the body is empty.
        call.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                listener.onFailed(CynefenError(t.localizedMessage, -6001))
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    listener.onSuccess(response.body())
                } else {
                    val error = SmartHomeRetrofitError(response)
                    listener.onFailed(CynefenError(error.getFormattedError(), error.getErrorCode()))
                }
            }
        })
    }

    /**
     * Used to get the URL for the SmartHome API.
     * Used in the retrofit instantiation.
     */
    private fun getSmartHomeApiURL(): URL? {
        return try {
            // init rejects a null URL, so the fallback address is only used when the configuration
            // has not been set. A malformed string prints its stack trace and makes this return
            // null.
            if (this.cynefenSDKSmartHomeConfiguration?.apiUrl != null) {
                URL(cynefenSDKSmartHomeConfiguration?.apiUrl)
            } else {
                URL("https://api.smarthome.example/")
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Opens a OkHttp Builder and adds timeouts
     */
    private fun okHttpClientBuilderWithTimeout(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.writeTimeout(60, TimeUnit.SECONDS)

        return builder
    }

    private fun filterDevicesRetrievedFromApi(allDevicesFromApi: List<SmartHomeDevice>) {
        // Keeps a device when its type contains one of the listed words anywhere in it. For
        // example, "smart_lock" contains "lock" and is kept, "camera" matches nothing and is
        // dropped, and a null type becomes an empty string and is dropped. Kept devices are
        // appended to deviceList, the list the page walk builds up.
        allDevicesFromApi.forEach { singleDevice ->
            // In the future, this is how we filter and add new Device types.
            if (
                singleDevice.type.orEmpty().contains("lock") ||
                singleDevice.type.orEmpty().contains("thermostat") ||
                singleDevice.type.orEmpty().contains("switch") ||
                singleDevice.type.orEmpty().contains("dimmer") ||
                singleDevice.type.orEmpty().contains("temp_flood_sensor") ||
                singleDevice.type.orEmpty().contains("garage_door") ||
                singleDevice.type.orEmpty().contains("window_door_sensor")
            ) {
                deviceList.add(singleDevice)
            }
        }
    }

    private inline fun getSDKStorage(listener: ICynefenSDKSmartHome.IFailedCallbackListener, block: (accessToken: String, refreshToken: String) -> Unit) {
        // Storage turned off and missing tokens both produce the same not-configured error for the
        // listener.
        val useSDKStorage = this@CynefenSDKSmartHome.cynefenSDKSmartHomeConfiguration?.useSDKStorage == true

        if (!useSDKStorage) {
            listener.onFailed(CynefenErrors.getSdkNotConfiguredForLocalStorage())
            return
        }

        // The stored values are the encrypted strings written by storeLoginData, passed through as
        // they are. When no login has stored them yet, the listener gets the not-configured error.
        val storedAuthToken = CynefenSharedPreferences.getString(CYNEFEN_SH_AUTH_TOKEN)
        val storedRefreshToken = CynefenSharedPreferences.getString(CYNEFEN_SH_REFRESH_TOKEN)
        if (storedAuthToken == null || storedRefreshToken == null) {
            listener.onFailed(CynefenErrors.getSdkNotConfiguredForLocalStorage())
            return
        }
        // The block is inline, so it runs in the caller's frame and no lambda object is created.
        block(storedAuthToken, storedRefreshToken)
    }

    private fun storeLoginData(authResponse: AuthResponse?) {
        // Each token that is present is encrypted before it is saved. A missing token, or a null
        // response, passes null to putString. The expiration string is saved exactly as received,
        // without encryption.
        val encryptedAuthToken = authResponse?.token?.let { KeyStoreUtils.aesEncrypt(it) }
        CynefenSharedPreferences.putString(CYNEFEN_SH_AUTH_TOKEN, encryptedAuthToken)
        val encryptedRefreshToken = authResponse?.refreshToken?.let { KeyStoreUtils.aesEncrypt(it) }
        CynefenSharedPreferences.putString(CYNEFEN_SH_REFRESH_TOKEN, encryptedRefreshToken)
        val encryptedFirebaseToken = authResponse?.firebaseToken?.let { KeyStoreUtils.aesEncrypt(it) }
        CynefenSharedPreferences.putString(CYNEFEN_FIREBASE_TOKEN, encryptedFirebaseToken)
        CynefenSharedPreferences.putString(CYNEFEN_SH_TOKEN_EXPIRATION, authResponse?.expiresOn)
    }

    /**
     * Interceptor that refreshes the token and retries a request once when it gets a 403.
     */
    inner class SmartHomeTokenInterceptor(var accessToken: String?, var refreshToken: String?) : Interceptor {

        /**
         * Sends the request, and if the answer is 403 on a request not yet retried, refreshes the
         * tokens synchronously and sends the same request again. The tokens held here are updated
         * in place, so later requests through this client use the refreshed pair.
         */
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            var request = chain.request()
            var response = chain.proceed(request)

            // Only 403 triggers a refresh. Every other status code, 401 included, is returned
            // untouched.
            if (response.code == 403) {
                // The Retried tag limits the refresh to one attempt per request: a retried request
                // that gets 403 again is returned as it is.
                if (!request.isRetry) {
                    var refreshedToken: String? = null
                    // intercept runs synchronously on an OkHttp thread, so this blocks that thread
                    // until the refresh listener answers. The refresh itself goes through the auth
                    // service's own client, which is not the one running this interceptor.
                    // The tokens held here are aesEncrypt-ed; the service wants them plain.
                    runBlocking(Dispatchers.IO) {
                        val result = refreshSmartHomeToken(KeyStoreUtils.aesDecrypt(accessToken), KeyStoreUtils.aesDecrypt(refreshToken))
                        // If the refresh fails, refreshedToken stays null and the original 403
                        // response is returned.
                        if (result is CynefenSmartHomeApiState.Success) {
                            refreshedToken = result.data?.token
                            // The host receives the plain new tokens, while this interceptor keeps
                            // its own copies encrypted, in the same form getSDKStorage hands out.
                            result.data?.let { onTokenRefresh?.invoke(it.token, it.refreshToken) }
                            refreshToken = result.data?.refreshToken?.let { KeyStoreUtils.aesEncrypt(it) }
                        }
                    }
                    if (refreshedToken != null) {
                        // The retry is a copy of the current request with the Retried tag added;
                        // HeaderAuthInterceptor puts the refreshed token on it.
                        accessToken = KeyStoreUtils.aesEncrypt(refreshedToken)
                        val newRequest = request.newBuilder().build()
                        request = newRequest.markAsRetry()
                        // The 403 response is closed before proceeding again, which releases its
                        // connection.
                        response.close()
                        response = chain.proceed(request)
                    }
                }
            }

            // Returns either the original response or the retried one.
            return response
        }
    }

    /**
     * Copies the request through newBuilder, applies the changes in init to the builder, and
     * builds the result.
     */
    fun Request.edit(init: Request.Builder.() -> Unit = {}): Request = newBuilder().apply(init).build()

    /**
     * True only for requests tagged by markAsRetry.
     */
    val Request.isRetry: Boolean
        get() = tag(Retried::class.java) != null

    /**
     * The tag is keyed by the Retried class, and the Retried object itself is the stored value.
     */
    fun Request.markAsRetry(): Request = edit { tag(Retried::class.java, Retried) }

    /**
     * Turns the callback-based refreshToken into a suspend call. Both callbacks resume with a
     * state value, so a failed refresh comes back as Failed instead of an exception. The
     * runBlocking callers wait here until one of the callbacks fires.
     */
    private suspend fun refreshSmartHomeToken(accessToken: String?, refreshToken: String?) = suspendCancellableCoroutine<CynefenSmartHomeApiState<AuthResponse?>> { continuation ->
        this@CynefenSDKSmartHome.refreshToken(accessToken, refreshToken, object : ICynefenSDKSmartHome.IOnSHAuthListener {
            override fun onSuccess(authResponse: AuthResponse?) {
                continuation.resume(CynefenSmartHomeApiState.Success(authResponse))
            }

            override fun onFailed(error: CynefenError) {
                continuation.resume(CynefenSmartHomeApiState.Failed(error))
            }
        })
    }

    /**
     * Authenticator form of the refresh. OkHttp passes it the challenge response; a non-null
     * return is sent as the next attempt, and null gives up.
     */
    inner class SmartHomeTokenAuthenticator(var accessToken: String?, var refreshToken: String?) : Authenticator {

        override fun authenticate(route: Route?, response: okhttp3.Response): Request? {
            // Example: with MAX_REFRESH_RETRIES at 3, responses counted 1, 2 and 3 in a chain may
            // refresh. The fourth counts 4, so it stops and returns null.
            if (response.responseCount() <= MAX_REFRESH_RETRIES) {
                var refreshedToken: String? = null
                runBlocking(Dispatchers.IO) {
                    val result = refreshSmartHomeToken(accessToken, refreshToken)
                    if (result is CynefenSmartHomeApiState.Success) {
                        refreshedToken = result.data?.token
                    }
                }

                if (refreshedToken != null) {
                    val result = response.request.newBuilder().apply {
                        // The new token replaces any earlier Authorization header and uses the
                        // Token scheme.
                        val newTokenHeader = "Token " + refreshedToken
                        header("Authorization", newTokenHeader)
                    }.build()

                    return result
                }
            }
            return null
        }
    }

    /**
     * Counts this response plus every priorResponse behind it. Example: a response that has two
     * earlier responses chained behind it counts 3.
     */
    private fun okhttp3.Response.responseCount(): Int {
        var result = 1
        var response = this
        // also moves response back one step before the null check, so the loop stops at the first
        // response that has no prior.
        while (response.priorResponse?.also { response = it } != null) result += 1
        return result
    }

    /**
     * Tag value that marks a request as already retried after a refresh.
     */
    object Retried

    /**
     * toggleGarageDoor maps these values to the lock and unlock path segments.
     */
    enum class CynefenSmartGarageDoorStatus() {
        SECURED,
        UNSECURED
    }

    /**
     * Result of refreshSmartHomeToken: Success holds the auth response, which may be null, and
     * Failed holds the error.
     */
    sealed class CynefenSmartHomeApiState<out T> {
        data class Success<T>(val data: T) : CynefenSmartHomeApiState<T>()
        data class Failed<T>(val error: CynefenError) : CynefenSmartHomeApiState<T>()
    }

    /**
     * toggleLight lower-cases the name and uses it as the path segment.
     */
    enum class CynefenSmartLightStatus() {
        ON,
        OFF
    }

    /**
     * Used to retrofit calls to SmartHome's AUTH endpoints
     */
    interface ISmartHomeAuthApiService {
        /**
         * Called through the client built in init, which carries no HeaderAuthInterceptor.
         */
        @POST("v2/login/")
        fun login(@Body requestBody: LoginRequestBody?): Call<AuthResponse>

        @POST("v2/refresh_token/")
        fun refreshToken(@Body requestBody: RefreshTokenRequestBody?): Call<AuthResponse>

        @POST("v2/password/reset")
        fun resetPassword(@Body requestBody: ResetPasswordRequestBody?): Call<ResetPasswordResponse>
    }

    /**
     * Used to retrofit calls to SmartHome's endpoints
     */
    interface ISmartHomeApiService {
        /**
         * Paged; the next field in the response drives the page walk in getDeviceList.
         */
        @GET("v2/device")
        fun getDevices(@Query("page") page: Int): Call<GetDeviceListRawResponse>

        @GET("v2/log")
        fun getDeviceLogs(@Query("device") deviceId: String?, @Query("limit") limit: Int, @Query("page") page: Int): Call<GetDeviceLogsResponse>

        @GET("v2/firebase-token")
        fun getFirebaseToken(): Call<GetFirebaseTokenResponse>

        /**
         * Paged; the next field in the response drives the page walk in getPropertyDevices.
         */
        @GET("v4/properties/{propertyId}/devices")
        fun getPropertyDevices(@Path("propertyId") propertyId: Int, @Query("page") page: Int): Call<GetPropertyDevicesResponse>

        @GET("v2/access")
        fun getSmartHomeAccessData(): Call<GetSmartHomeAccessDataResponse>

        @GET("v2/mobile-pass")
        fun getSmartHomePass(): Call<GetSmartHomePassResponse>

        @GET("v2/user/me")
        fun getSmartHomeUserData(): Call<SmartHomeUserDataResponse>

        /**
         * This endpoint, toggleGarageDoor and toggleLight share the v2/device/{id}/{action} path
         * shape and differ only in the action segment the caller supplies.
         */
        @PUT("v2/device/{deviceId}/{lockState}")
        fun lockUnlockSmartLock(@Path("deviceId") deviceId: String?, @Path("lockState") lockState: String?): Call<LockUnlockResponse>

        @PUT("v2/device/{deviceID}/set_level")
        fun setDimmerLevel(@Path("deviceID") deviceId: String?, @Body requestBody: SetDimmerLevelRequestBody?): Call<MessageResponse>

        /**
         * The answer is parsed as a String through the Gson converter.
         */
        @PUT("v1/devices/{deviceId}/settings")
        fun setCalteLor(@Path("deviceId") deviceId: String?, @Body calteLor: SetCalteLorRequestBody?): Call<String>

        @PUT("v2/device/{deviceID}/{garageDoorStatus}")
        fun toggleGarageDoor(@Path("deviceID") deviceId: String?, @Path("garageDoorStatus") garageDoorStatus: String?): Call<MessageResponse>

        @PUT("v2/device/{deviceID}/{lightStatus}")
        fun toggleLight(@Path("deviceID") deviceId: String?, @Path("lightStatus") lightStatus: String?): Call<MessageResponse>

        @PUT("v2/user/me")
        fun updateSmartHomeUserData(@Body updateSmartHomeDataRequestBody: UpdateSmartHomeDataRequestBody?): Call<SmartHomeUserDataResponse>

        @POST("v2/access")
        fun createAccessCode(@Body access: CreateAccessCodeRequestBody?): Call<CreateAccessCodeResponse>

        /**
         * Returns Call<Unit>, so a successful delete hands the listener whatever Retrofit produces
         * for Unit, not a typed result.
         */
        @DELETE("v2/access/{userId}")
        fun deleteGuestAccess(@Path("userId") userId: Int): Call<Unit>

        @PATCH("v2/access/{userId}")
        fun updateGuestAccess(
            @Path("userId") userId: Int, @Body access: CreateAccessCodeRequestBody?,
        ): Call<Unit>

        @POST("v4/unaffiliated/devices")
        fun createUnaffiliatedDevice(@Body createUnaffiliatedDeviceRequestBody: CreateUnaffiliatedDeviceRequestBody?): Call<PropertyDevice>

        @POST("v4/properties/{propertyId}/devices")
        fun addPropertyToDevice(@Path("propertyId") propertyId: Int, @Body addPropertyRequestBody: AddPropertyToDeviceRequestBody?): Call<AddPropertyToDeviceResponse>
    }
}
