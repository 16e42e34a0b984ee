package com.cynefen.sdk.nfc.interfaces

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.cynefen.pass.features.nfc.data.model.CynefenStatusResponse
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.model.CynefenSDKApiState
import com.cynefen.sdk.nfc.data.models.CynefenNfcErrors
import com.cynefen.sdk.nfc.data.models.CynefenProvisionRequestBody
import com.cynefen.sdk.nfc.data.models.CynefenProvisionResponse
import com.cynefen.sdk.nfc.data.models.CynefenSDKNfcConfiguration
import com.cynefen.sdk.nfc.data.models.CynefenUnlinkRequestBody
import com.cynefen.sdk.nfc.data.models.CynefenUserAccount
import com.cynefen.sdk.nfc.data.models.NfcCredentialStatus
import com.cynefen.sdk.nfc.presentation.CynefenNFCActivity
import com.cynefen.sdk.onair.interfaces.IOnRedeemPassListener
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import okhttp3.OkHttpClient

/**
 * Provides the NFC SDK.
 *
 * The NFC SDK provides functionalities to:
 * - Add an NFC credential to a user's wallet.
 * - Check the status of an NFC credential for a specific Pass.
 * - Remove an NFC credential
 */
class CynefenSDKNfc private constructor(): ICynefenSDKNfc {

    /**
     * Set by registerForActivityResult; while null, addNfcCredentialToWallet fails at once without
     * launching anything.
     */
    private var activity: FragmentActivity? = null

    /**
     * Read lazily by the region interceptor on every request, so a later init call changes the
     * host of calls made after it.
     */
    private var config: CynefenSDKNfcConfiguration? = null

    // Resumed by the activity result callback once the NFC activity finishes.
    private var continuation: Continuation<CynefenSDKApiState<Unit>>? = null

    /**
     * Paths are relative to the placeholder base URL; the host is replaced per request by
     * RegionUrlInterceptor.
     */
    interface ICynefenSDKNfcRetrofitService {
        @POST("tap/provision")
        fun provision(
            @Header("Authorization") authorization: String,
            @Body requestBody: CynefenProvisionRequestBody,
        ): Call<CynefenProvisionResponse>

        @GET("tap/status")
        fun status(
            @Header("Authorization") authorization: String,
        ): Call<CynefenStatusResponse>

        @POST("v1/users/accounts/credentials/unlink")
        fun unlink(
            @Header("Authorization") authorization: String,
            @Body requestBody: CynefenUnlinkRequestBody,
        ): Call<Void>
    }

    companion object {
        @Volatile
        private var instance: CynefenSDKNfc? = null
        private val LOCK = Any()

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second read inside the lock stops two threads from each creating one.
         */
        fun getInstance(): CynefenSDKNfc {
            var tempInstance = instance
            if (tempInstance == null) {
                synchronized(LOCK) {
                    tempInstance = instance
                    tempInstance ?: run {
                        tempInstance = CynefenSDKNfc()
                        instance = tempInstance
                    }
                }
            }
            // Never null here, because either the outer read or the locked block assigned it.
            return tempInstance!!
        }
    }

    /**
     * Assigned only by init; calling a network method before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var service: ICynefenSDKNfcRetrofitService
    /**
     * Assigned only by registerForActivityResult, which must run before addNfcCredentialToWallet
     * reaches launcher.launch.
     */
    private lateinit var launcher: ActivityResultLauncher<Intent>

    private fun initializeService() {
        // Configures the OkHttpClient with the region URL interceptor.
        // It sets the base URL for the server and configures the Retrofit instance with a custom OkHttpClient and a Gson converter.
        // The ICynefenSDKNfcRetrofitService interface is created using Retrofit client.

        val httpClient = OkHttpClient.Builder()

        // The config is passed as a lambda, so the interceptor sees the current value rather than
        // a snapshot taken at build time.
        httpClient.addInterceptor(RegionUrlInterceptor(getConfig = { config }))

        val builtHttpClient = httpClient.build()

        /*
        This Retrofit instance uses two methods: client() and baseUrl()
        These are used to set up Retrofit instances for network operations.
        client(builtHttpClient) sets the OkHttpClient to be used with this Retrofit instance.
        baseUrl() sets the base URL for all network requests from this Retrofit instance.
         */
        val retrofit = Retrofit.Builder()
            .client(builtHttpClient)
            .baseUrl("https://nfc-api.example")
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        service = retrofit.create(ICynefenSDKNfcRetrofitService::class.java)
    }

    /** Initializes and configures the NFC SDK
     *
     * @param config CynefenSDKNfcConfiguration : The environment on which the SDK is used
     *
     */
    override fun init(config: CynefenSDKNfcConfiguration) {
        // Config must be stored before the service is built, because the interceptor reads this
        // field.
        this.config = config
        initializeService()
    }

    /**
     * Retrieves the status of the credentials for a Pass
     * The status determines if an NFC credential can be added.
     *
     * @return CynefenSDKApiState<[NfcCredentialStatus]> :
     * - [Failed]: Failure outcome.
     * - [Success]: [NfcCredentialStatus] is returned
     */
    override suspend fun getNfcCredentialStatus(pass: CynefenOnairPass): CynefenSDKApiState<NfcCredentialStatus> =
        suspendCoroutine { cont ->
            val accessToken: String = pass.cynefenOnairPassCredentials.tokens.accessToken
            // Every resume happens in a callback, so the coroutine stays suspended until the
            // request completes.
            service.status("Bearer $accessToken").enqueue(object : Callback<CynefenStatusResponse> {
                override fun onResponse(
                    call: Call<CynefenStatusResponse>,
                    response: Response<CynefenStatusResponse>,
                ) {
                    if (response.isSuccessful) {
                        val statusResponse = response.body()
                        // A successful status code with no body still counts as a failure.
                        if (statusResponse == null) {
                            cont.resume(CynefenSDKApiState.Failed(CynefenNfcErrors.sdkNfcCredentialStatus))
                        } else if (statusResponse.detail.accountNfcEnabled && statusResponse.detail.passNfcEnabled && statusResponse.showAddToWallet) {
                            cont.resume(CynefenSDKApiState.Success(NfcCredentialStatus.ShowAddToWallet))
                        } else if (!statusResponse.detail.accountNfcEnabled) {
                            cont.resume(CynefenSDKApiState.Success(NfcCredentialStatus.NotEligibleToAddToWallet(CynefenNfcErrors.sdkNfcCredentialStatusAccountNfcDisabled)))
                        } else if (!statusResponse.detail.passNfcEnabled) {
                            cont.resume(CynefenSDKApiState.Success(NfcCredentialStatus.NotEligibleToAddToWallet(CynefenNfcErrors.sdkNfcCredentialStatusPassNfcDisabled)))
                        } else {
                            // Both flags on but no wallet button: the credential is already in the wallet.
                            cont.resume(CynefenSDKApiState.Success(NfcCredentialStatus.AlreadyAddedToWallet))
                        }
                    } else {
                        // Non-2xx responses pass the HTTP status message and code straight into
                        // the error.
                        with(response.raw()) {
                            cont.resume(
                                CynefenSDKApiState.Failed(
                                    CynefenError(
                                        message,
                                        code,
                                    ),
                                ),
                            )
                        }
                    }
                }

                // -1 marks a transport failure that has no HTTP status code.
                override fun onFailure(call: Call<CynefenStatusResponse>, t: Throwable) {
                    cont.resume(
                        CynefenSDKApiState.Failed(
                            CynefenError(
                                t.localizedMessage,
                                -1,
                            ),
                        ),
                    )
                }
            })
        }

    /**
     * @param activity the FragmentActivity given on the SDK
     *
     * The method initializes the property `launcher` with a new ActivityResultLauncher.
     * This registers a callback for the activity result, specifically for the `StartActivityForResult()` contract.
     * If the resultCode is RESULT_OK, `continuation` (that is defined in the Add to wallet function)
     * is resumed with a *[Success]* state.
     *
     * If the resultCode is not RESULT_OK, `continuation` is resumed with a *[Failed]* state built from the
     * "error_message" extra, or "Unknown error" when it is missing.
     */
    override fun registerForActivityResult(activity: FragmentActivity) {
        this.activity = activity
        // Registration has to happen before the activity is started, so this must be called during
        // the activity's setup.
        launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Resumes the continuation saved by the latest addNfcCredentialToWallet call; if
                // none was saved, the result is ignored.
                continuation?.resume(CynefenSDKApiState.Success(Unit))
            } else {
                // Any result other than RESULT_OK, cancellation included, becomes a failure, using
                // "Unknown error" when the activity gave no message.
                val message = result.data?.getStringExtra("error_message") ?: "Unknown error"
                continuation?.resume(CynefenSDKApiState.Failed(CynefenNfcErrors.unknownError(message)))
            }
        }
    }

    /**
     * @param pass The Pass used for the call
     *
     * The function refreshes the Pass using its tokens. If the refreshed Pass is available, its access token is
     * sent to the NFC activity launch intent and the result of that activity resumes the call.
     *
     * @return CynefenSDKApiState<Unit> : [Failed] if no activity is registered, the refresh fails or no Pass is returned;
     * [Success] when the NFC activity finishes with RESULT_OK.
     */
    override suspend fun addNfcCredentialToWallet(pass: CynefenOnairPass): CynefenSDKApiState<Unit> = suspendCoroutine { cont ->
                continuation = cont

                // Stored before this check so the activity result callback can later resume this
                // call.
                if (activity == null) {
                    cont.resume(CynefenSDKApiState.Failed(CynefenNfcErrors.sdkAddToWalletFailure))
                } else {
                    try {
                        val tokens = pass.cynefenOnairPassCredentials.tokens
                        // If CynefenSDKOnair.getInstance() returns null, no callback ever runs and
                        // this coroutine stays suspended.
                        CynefenSDKOnair.getInstance()?.refreshPass(tokens!!, object :
                            IOnRedeemPassListener {
                            override fun onFailed(error: CynefenError) {
                                cont.resume(CynefenSDKApiState.Failed(error))
                            }

                            override fun onSuccess(pass: CynefenOnairPass?) {
                                if (pass != null) {
                                    val intent = Intent(activity, CynefenNFCActivity::class.java)
                                    // The refreshed pass's access token is sent, not the one held
                                    // by the pass that was passed in.
                                    intent.putExtra("KEY_PASS_USER_ID", pass.cynefenOnairPassCredentials.tokens.accessToken)
                                    // Control passes to the activity result callback, which
                                    // resumes the call using the saved continuation.
                                    launcher.launch(intent)
                                } else {
                                    cont.resume(CynefenSDKApiState.Failed(CynefenNfcErrors.sdkAddToWalletFailure))
                                }
                            }
                        }
                        )
                    } catch (e: Exception) {
                        // Only synchronous exceptions thrown while starting the refresh are caught
                        // here; failures reported later arrive through onFailed.
                        cont.resume(
                            CynefenSDKApiState.Failed(
                                CynefenError(
                                    e.message ?: "An error occurred",
                                    -1,
                                ),
                            ),
                        )
                    }
                }
            }

    /**
     * This function sends a POST request to a server to provision an NFC credential.
     *
     *  @param accessToken The access token sent as a Bearer authorization.
     *  @param requestValue The value sent in the provision request body.
     *
     *  If the response is successful and the body is not null, the method returns
     *  a [Success][CynefenSDKApiState.Success] state with a CynefenProvisionResponse.
     *  If the body is null, the method returns a [Failed][CynefenSDKApiState.Failed] state with a provision failure.
     *  If the response is not successful, the method returns a [Failed][CynefenSDKApiState.Failed] state with the HTTP message and code.
     *  If the request fails, the method returns a [Failed][CynefenSDKApiState.Failed] state with the error message.
     *
     * */
    internal suspend fun provision(
        accessToken: String,
        requestValue: String,
    ): CynefenSDKApiState<CynefenProvisionResponse> = suspendCoroutine { cont ->
        val requestBody = CynefenProvisionRequestBody(deviceProvisioningBlob = requestValue)
        // The value is wrapped in CynefenProvisionRequestBody and sent as JSON by the Gson
        // converter.
        service.provision("Bearer $accessToken", requestBody)
            .enqueue(object : Callback<CynefenProvisionResponse> {
                override fun onResponse(
                    call: Call<CynefenProvisionResponse>,
                    response: Response<CynefenProvisionResponse>,
                ) {
                    if (response.isSuccessful) {
                        // A 2xx response with an empty body falls through to the provision-failure
                        // branch.
                        response.body()?.let { cont.resume(CynefenSDKApiState.Success(it)) }
                            ?: cont.resume(CynefenSDKApiState.Failed(CynefenNfcErrors.sdkProvisionFailure))
                    } else {
                        response.raw().run {
                            cont.resume(
                                CynefenSDKApiState.Failed(CynefenError(message, code)),
                            )
                        }
                    }
                }

                override fun onFailure(call: Call<CynefenProvisionResponse>, t: Throwable) {
                    cont.resume(
                        CynefenSDKApiState.Failed(
                            CynefenError(
                                t.localizedMessage,
                                -1,
                            ),
                        ),
                    )
                }
            })
    }

    /**
     * Unlinks the NFC credential of the Pass.
     *
     * @param pass The [pass][CynefenOnairPass] for the user.
     *
     * This function retrieves the access token and userAccounts to assign them to the request body to send to the server to unlink a user.
     *
     */
    override suspend fun unlinkNfcCredential(pass: CynefenOnairPass): CynefenSDKApiState<Unit> = suspendCoroutine { cont ->
        // Sends request to unlink the credentials of the user account
        val accessToken: String = pass.cynefenOnairPassCredentials.tokens.accessToken
        // The request carries a single entry built from this pass's user ID and account ID.
        val userAccounts: MutableList<CynefenUserAccount> = mutableListOf()
        val userId = pass.cynefenOnairPassCredentials.userId
        // accountId is turned into a string for the request body.
        val accountId = pass.accountId.toString()
        userAccounts.add(CynefenUserAccount(userId, accountId))
        val requestBody = CynefenUnlinkRequestBody(userAccounts)
        service.unlink("Bearer $accessToken", requestBody)
            .enqueue(object : Callback<Void> {
                override fun onResponse(
                    call: Call<Void>,
                    response: Response<Void>,
                ) {
                    // Only 200 counts as success; other 2xx codes such as 204 are reported as
                    // failures, with their HTTP message and code.
                    if (response.isSuccessful && response.code() == 200) {
                        cont.resume(CynefenSDKApiState.Success(Unit))
                    } else {
                        with(response.raw()) {
                            cont.resume(
                                CynefenSDKApiState.Failed(
                                    CynefenError(
                                        message,
                                        code,
                                    ),
                                ),
                            )
                        }
                    }
                }

                // -1 marks a network or conversion error that has no HTTP status.
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    cont.resume(
                        CynefenSDKApiState.Failed(
                            CynefenError(
                                t.localizedMessage,
                                -1,
                            ),
                        ),
                    )
                }
            })
    }
}
