/*
 * Turns the smart-home SDK's callback API into suspend functions that return Result. Each public
 * method hands call a mapper and a block that starts one SDK request. The request's listener
 * implements that request's own interface and delegates its success and failure callbacks to the
 * one call supplies. Tokens and the SDK instance are read again for every request, so a newly
 * stored token is used at once. registerSmartHome is the only method that makes two requests in
 * sequence.
 */
package repositoryimpl

import app.push.firebase.EncryptedSharedPreferencesStore
import app.repository.SmartHomeUserRepository
import app.result.Result
import com.cynefen.pass.models.SmartHomeUser
import com.cynefen.pass.models.UserAccess
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.KeyStoreUtils
import com.cynefen.sdk.smarthome.model.CreateAccessCodeResponse
import com.cynefen.sdk.smarthome.model.GetSmartHomeAccessDataResponse
import com.cynefen.sdk.smarthome.model.SmartHomeUserDataResponse
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The smart-home user and the guest accesses of their property, through the smart-home SDK with
 * the tokens stored at smart-home sign-in.
 */
class SmartHomeAccessRepositoryImpl(
    private val encryptedSharedPreferences: EncryptedSharedPreferencesStore
) : SmartHomeUserRepository {

    /**
     * The stored token is read on every call and passed through KeyStoreUtils.aesEncrypt before it
     * goes to the SDK; a missing token is read as an empty string and still sent.
     */
    private fun token(): String =
        KeyStoreUtils.aesEncrypt(encryptedSharedPreferences.getSharedPreferences().getString("SMART_HOME_AUTHENTICATION_TOKEN", ""))

    /**
     * Same as token(), for the refresh token; every SDK request gets both.
     */
    private fun refreshToken(): String =
        KeyStoreUtils.aesEncrypt(encryptedSharedPreferences.getSharedPreferences().getString("SMART_HOME_REFRESH_TOKEN", ""))

    /**
     * This is thrown inside start, so it propagates straight out of suspendCoroutine to the caller
     * instead of becoming Result.Failed.
     */
    private fun sdk(): CynefenSDKSmartHome =
        CynefenSDKSmartHome.getInstance() ?: throw IllegalStateException("Smart home SDK is not initialized")

    /** Runs one SDK call and resumes with its answer mapped, or with its error message. */
    private suspend fun <R, T> call(
        map: (R?) -> T,
        start: (ICynefenSDKSmartHome.ISmartHomeGeneralCallbackListener<R>) -> Unit
    ): Result<T> = suspendCoroutine { continuation ->
        start(object : ICynefenSDKSmartHome.ISmartHomeGeneralCallbackListener<R> {
            // The SDK must call exactly one of these callbacks, once. A second resume throws
            // IllegalStateException, and a request that never answers leaves the caller suspended,
            // since there is no timeout.
            override fun onSuccess(result: R?) {
                // map runs inside the SDK's callback, before the coroutine resumes; a null
                // response is passed to it unchanged.
                continuation.resume(Result.Success(map(result)))
            }

            override fun onFailed(error: CynefenError) {
                // The caller sees only the error's message; a null message becomes the fixed text.
                continuation.resume(Result.Failed(error.message ?: "Smart home request failed"))
            }
        })
    }

    /**
     * A null response still gives a user, with id null and every other field empty, so
     * getSmartHomeUser succeeds with a blank user.
     */
    private fun SmartHomeUserDataResponse?.toUser(): SmartHomeUser = SmartHomeUser(
        id = this?.id,
        firstName = this?.firstName ?: "",
        lastName = this?.lastName ?: "",
        email = this?.email ?: "",
        phone = this?.phone ?: "",
    )

    /**
     * The anonymous object satisfies the SDK's per-request listener type, while "by listener"
     * forwards onSuccess and onFailed to call's listener; the same pattern repeats below.
     */
    override suspend fun getSmartHomeUser(): Result<SmartHomeUser> =
        call<SmartHomeUserDataResponse, SmartHomeUser>({ response -> response.toUser() }) { listener ->
            sdk().getSmartHomeUser(token(), refreshToken(), object : ICynefenSDKSmartHome.IOnGetSmartHomeUserListener,
                ICynefenSDKSmartHome.ISmartHomeGeneralCallbackListener<SmartHomeUserDataResponse> by listener {})
        }

    /** Stores the user's name, email and phone (with its country code) on the smart-home account. */
    override suspend fun registerSmartHome(username: String, phoneNo: String, email: String, countryCode: String): Result<SmartHomeUser> {
        // The update's response is discarded. The last name is sent as null and the phone as
        // countryCode and phoneNo joined, e.g. "+49" and "1234" give "+491234".
        val update: Result<Unit> = call<SmartHomeUserDataResponse, Unit>({ _ -> }) { listener ->
            sdk().updateSmartHomeUserData(token(), refreshToken(), username, null, email, countryCode + phoneNo,
                object : ICynefenSDKSmartHome.IOnUpdateSmartHomeUserListener,
                    ICynefenSDKSmartHome.ISmartHomeGeneralCallbackListener<SmartHomeUserDataResponse> by listener {})
        }
        // The user is fetched again only after a successful update; if that fetch fails, the
        // update is already stored but a failure is returned.
        return when (update) {
            is Result.Failed -> Result.Failed(update.message)
            is Result.Success -> getSmartHomeUser()
        }
    }

    /** Changes an existing guest access (its name, code, devices and times). */
    override suspend fun createAccess(
        accessId: Int, name: String, code: String, deviceIds: List<Int>, startTime: String, endTime: String
    ): Result<Unit> = call<Unit, Unit>({ _ -> }) { listener ->
        sdk().updateAccess(token(), refreshToken(), accessId, startTime, endTime, deviceIds, name, code,
            object : ICynefenSDKSmartHome.IOnUpdateAccessGuest, ICynefenSDKSmartHome.ISmartHomeGeneralCallbackListener<Unit> by listener {})
    }

    /**
     * Missing fields of each access become 0, an empty string or false, and a null response or
     * results list gives an empty list. A missing id therefore cannot be told from id 0.
     */
    override suspend fun getUserAccesses(): Result<List<UserAccess>> =
        call<GetSmartHomeAccessDataResponse, List<UserAccess>>({ response ->
            response?.results.orEmpty().map { access ->
                UserAccess(
                    accessId = access.id ?: 0,
                    userId = access.userId,
                    userFirstName = access.userFirstName ?: "",
                    userLastName = access.userLastName ?: "",
                    startTime = access.startTime ?: "",
                    endTime = access.endTime ?: "",
                    code = access.code ?: "",
                    property = access.property.orEmpty(),
                    hasDoorCode = access.isCode ?: false,
                    group = access.group ?: 0,
                )
            }
        }) { listener ->
            sdk().getSmartHomeAccessData(token(), refreshToken(), object : ICynefenSDKSmartHome.IOnGetSmartHomeAccessData,
                ICynefenSDKSmartHome.ISmartHomeGeneralCallbackListener<GetSmartHomeAccessDataResponse> by listener {})
        }

    /** Creates a guest access code; a success without a body is reported as a failure. */
    /**
     * The caller (the add-guest screen's submit) hands over the start and end times first and the
     * guest's names last, the SDK's order; the interface's parameter names say otherwise.
     */
    override suspend fun createAccessCode(
        startTime: String, endTime: String, deviceIds: List<Int>, firstName: String, lastName: String
    ): Result<CreateAccessCodeResponse> {
        // The mapper keeps a null response as null so the success branch below can detect an empty
        // answer.
        val result: Result<CreateAccessCodeResponse?> = call<CreateAccessCodeResponse, CreateAccessCodeResponse?>({ response -> response }) { listener ->
            sdk().createAccessCode(token(), refreshToken(), startTime, endTime, deviceIds, firstName, lastName,
                object : ICynefenSDKSmartHome.IOnCreateAccessCodeListener,
                    ICynefenSDKSmartHome.ISmartHomeGeneralCallbackListener<CreateAccessCodeResponse> by listener {})
        }
        // A failure keeps its message; a success with a null value becomes Failed, so a success
        // always carries a response.
        return when (result) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> result.value?.let { Result.Success(it) } ?: Result.Failed("Empty access code response")
        }
    }

    /**
     * Deletes the access with this id; the SDK's Unit response is dropped.
     */
    override suspend fun removeAccess(accessId: Int): Result<Unit> = call<Unit, Unit>({ _ -> }) { listener ->
        sdk().deleteAccess(token(), refreshToken(), accessId,
            object : ICynefenSDKSmartHome.IOnDeleteAccessGuest, ICynefenSDKSmartHome.ISmartHomeGeneralCallbackListener<Unit> by listener {})
    }

    /**
     * Unlike registerSmartHome, this sends the last name and passes the phone as given, with no
     * country code joined, and does not fetch the user afterwards.
     */
    override suspend fun updateSmartHomeUser(firstName: String, lastName: String, email: String, phone: String): Result<Unit> =
        call<SmartHomeUserDataResponse, Unit>({ _ -> }) { listener ->
            sdk().updateSmartHomeUserData(token(), refreshToken(), firstName, lastName, email, phone,
                object : ICynefenSDKSmartHome.IOnUpdateSmartHomeUserListener,
                    ICynefenSDKSmartHome.ISmartHomeGeneralCallbackListener<SmartHomeUserDataResponse> by listener {})
        }
}
