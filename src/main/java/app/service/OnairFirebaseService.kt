/*
 * Contract for reading and writing the signed-in user's database records. Writes are suspending
 * calls returning a Result; reads are either one-shot suspending fetches or flows that emit on
 * change; a few calls are plain synchronous ones. Per the onLoginSuccess note, that call has to
 * come first in a session.
 */
package app.service

import app.account.AccountStatus
import app.account.UserVerifiedStatus
import app.result.Result
import app.result.SdkResult
import app.session.EulaState
import app.session.OnairSession
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Eula
import com.cynefen.pass.services.pelravo.models.HelpAndSupport
import com.cynefen.pass.services.pelravo.models.NfcHelp
import com.cynefen.pass.services.pelravo.models.Privacy
import com.cynefen.pass.services.pelravo.models.RedeemHelp
import com.cynefen.pass.services.pelravo.models.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The signed-in user's data in the Realtime Database: passes and doors, acceptance dates, push and
 * VoIP tokens, the registered device (implemented by app.pelravo.PelraVoServiceImpl).
 */
interface OnairFirebaseService {
    /** Builds the user's database paths; must run before the methods that use them. */
    fun onLoginSuccess()
    /**
     * Synchronous with no result, so a caller learns of no failure here.
     */
    fun clearSession()
    /**
     * Suspending writes return Result<Unit>: success or failure, but no data.
     */
    suspend fun deletePass(passId: String): Result<Unit>
    suspend fun updateVoipTokenToFirebase(token: String, deviceToken: String): Result<Unit>
    suspend fun uploadFcmId(idString: String, key: String): Result<Unit>
    /**
     * Unlike the other writes, these two device calls carry a String in their result.
     */
    suspend fun saveDeviceList(devicePathKey: String): Result<String>
    suspend fun fetchDevices(): Result<String>
    fun startDeviceListener(id: String, serialNumber: String)
    /**
     * Dates travel as strings, matching the String? date fields of EulaState and OnairSession.
     */
    suspend fun updatePrivacyPolicyDateInFirebase(dateStr: String): Result<Unit>
    suspend fun updateEULAAcceptedDateInFirebase(eulaDateStr: String): Result<Unit>
    suspend fun getEmailVerifiedFlagFromFirebase(): Result<Unit>
    suspend fun setEmailVerifiedFlagToFirebase(boolean: Boolean): Result<Unit>
    suspend fun updateDoorInFirebase(door: Door, credentialId: String, siteId: String): Result<Unit>
    /**
     * The only call returning SdkResult rather than Result.
     */
    suspend fun checkUserSignedInState(): SdkResult<AccountStatus>
    /**
     * getUserData answers synchronously and may give null; fetchUserData is the suspending form
     * returning a Result.
     */
    fun getUserData(): UserData?
    fun deleteUserData(): Boolean
    suspend fun fetchUserData(): Result<UserData>
    /**
     * Echoes a status back in its result, while setUserVerificationState takes an AccountStatus
     * and returns no data.
     */
    suspend fun updateUserVerified(status: UserVerifiedStatus): Result<UserVerifiedStatus>
    suspend fun setAccessPointFavorite(accessId: String, isFavorite: Boolean): Result<Unit>
    fun observeUserData(): Flow<Result<UserData>>
    fun observeUserDataResult(): Flow<Result<UserData>>
    /**
     * Emits bare maps, so errors are not part of its values.
     */
    fun observeCredentials(): Flow<Map<String, Credential>>
    /**
     * A SharedFlow whose results may hold null user data, unlike the two user-data flows above.
     */
    fun userDataState(): SharedFlow<Result<UserData?>>
    fun observeEulaState(): Flow<Result<EulaState>>
    fun observeSessionState(): Flow<Result<OnairSession>>
    fun observeAuthState(): Flow<Boolean>
    fun observeDevices(): Flow<List<BshDevice>>
    fun getEulaFlow(): Flow<Result<Eula>>
    fun getPrivacyFlow(): Flow<Result<Privacy>>
    fun getHelpAndSupportFlow(): Flow<Result<HelpAndSupport>>
    fun getNfcHelpFlow(): Flow<Result<NfcHelp>>
    fun getRedeemHelpFlow(): Flow<Result<RedeemHelp>>
    fun getSupportFlow(): Flow<Result<AccountStatus>>
    suspend fun setUserVerificationState(accountStatus: AccountStatus): Result<Unit>
}
