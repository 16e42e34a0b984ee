/*
 * Implements FirebaseRepository by forwarding each call to the injected OnairFirebaseService. Most
 * suspend methods reduce the service's result to Result<Unit>: a Failed keeps only its message,
 * and any Success payload is dropped. Cached user data, the shared user-data state and the content
 * flows (EULA, privacy, help, NFC help, redeem help, support status) come back from the service
 * unchanged. The repository keeps no mutable state, so any required call order comes from the
 * service, apart from login initialisation, which runs two service calls in sequence.
 */
package app.unlock2

import app.account.AccountStatus
import android.content.Context
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Eula
import com.cynefen.pass.services.pelravo.models.HelpAndSupport
import com.cynefen.pass.services.pelravo.models.NfcHelp
import com.cynefen.pass.services.pelravo.models.Privacy
import com.cynefen.pass.services.pelravo.models.RedeemHelp
import com.cynefen.pass.services.pelravo.models.UserData
import firebase.CynefenFirebaseService
import kotlinx.coroutines.flow.Flow
import app.repository.FirebaseRepository
import app.result.Result
import app.service.OnairFirebaseService
import kotlinx.coroutines.flow.SharedFlow

class PelraVoRepositoryImpl(
    private val remoteService: OnairFirebaseService,
    private val localStore: CynefenFirebaseService,
) : FirebaseRepository {

    // User Data Operations

    override suspend fun fetchUserData(): Result<UserData> =
        remoteService.fetchUserData()

    /**
     * Synchronous read of the user data the service currently holds, or null when it holds none.
     */
    override fun getUserData(): UserData? =
        remoteService.getUserData()

    /**
     * Returned as-is, so every collector shares the one hot stream the service emits into rather
     * than starting its own fetch.
     */
    override fun getUserDataStore(): SharedFlow<Result<UserData?>> =
        remoteService.userDataState()

    /**
     * Passed straight through because the service already returns Result<Unit>.
     */
    override suspend fun setAccessPointFavorite(accessId: String, isFavorite: Boolean): Result<Unit> =
        remoteService.setAccessPointFavorite(accessId, isFavorite)

    /**
     * The when rebuilds a Failed with only its message and turns a Success of any payload into
     * Success(Unit), so callers learn only whether the deletion worked.
     */
    override suspend fun deletePass(email: String): Result<Unit> =
        when (val result = remoteService.deletePass(email)) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> Result.Success(Unit)
        }

    override suspend fun updateVoipTokenToFirebase(phone: String, voipToken: String): Result<Unit> =
        when (val result = remoteService.updateVoipTokenToFirebase(phone,voipToken)) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> Result.Success(Unit)
        }

    override fun getEulaFlow(): Flow<Result<Eula>> = remoteService.getEulaFlow()

    override fun getUserDataFlow(): Flow<Result<UserData>> =
        remoteService.observeUserData()

    /**
     * Although this is a read, the fetched flag value is discarded by the Success(Unit) mapping,
     * so only success or failure reaches the caller.
     */
    override suspend fun getEmailVerifiedFlagFromFirebase(): Result<Unit> =
        when (val result = remoteService.getEmailVerifiedFlagFromFirebase()) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> Result.Success(Unit)
        }

    override suspend fun setEmailVerifiedFlagToFirebase(accepted: Boolean): Result<Unit> =
        when (val result = remoteService.setEmailVerifiedFlagToFirebase(accepted)) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> Result.Success(Unit)
        }

    /**
     * door, shortId and serialNumber are forwarded in the same order; the result is reduced to
     * success or failure.
     */
    override suspend fun updateDoorToDatabase(door: Door, shortId: String, serialNumber: String): Result<Unit> =
        when (val result = remoteService.updateDoorInFirebase(door,shortId,serialNumber)) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> Result.Success(Unit)
        }

    override suspend fun updateEULAAcceptedDateToDatabase(deviceToken: String): Result<Unit>  =
        when (val result = remoteService.updateEULAAcceptedDateInFirebase(deviceToken)) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> Result.Success(Unit)
        }


    override suspend fun updatePrivacyPolicyAcceptedDateToDatabase(deviceToken: String): Result<Unit> =
        when (val result = remoteService.updatePrivacyPolicyDateInFirebase(deviceToken)) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> Result.Success(Unit)
        }

    /**
     * The service's Boolean is returned unchanged, so a failure here carries no message.
     */
    override fun deleteUserData(): Boolean = remoteService.deleteUserData()

    // Resets the path resources first, then reloads the user data
    override suspend fun initializeUserDataAndPathResourceVariables(): Result<Unit> {
        // Nothing returned by onLoginSuccess is checked, so the fetch below always runs and alone
        // decides the returned Result.
        remoteService.onLoginSuccess()
        // The loaded UserData is not returned; read it afterwards through getUserData or the
        // user-data flows.
        return when (val result = remoteService.fetchUserData()) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> Result.Success(Unit)
        }
    }

    // Account Status Operations

    override fun getSupportFlow(): Flow<Result<AccountStatus>> =
        remoteService.getSupportFlow()

    /**
     * The AccountStatus is forwarded unchanged and the result is reduced to success or failure.
     */
    override suspend fun setUserVerificationState(accountStatus: AccountStatus): Result<Unit> =
        when (val result = remoteService.setUserVerificationState(accountStatus)) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> Result.Success(Unit)
        }

    // Help and Privacy Operations

    override fun getHelpAndSupportFlow(): Flow<Result<HelpAndSupport>> =
        remoteService.getHelpAndSupportFlow()

    override fun getPrivacyFlow(): Flow<Result<Privacy>> = remoteService.getPrivacyFlow()

    override fun getNfcHelpFlow(): Flow<Result<NfcHelp>> = remoteService.getNfcHelpFlow()

    override fun getRedeemHelpFlow(): Flow<Result<RedeemHelp>> =
        remoteService.getRedeemHelpFlow()

    /**
     * Only clears the service's session, since the repository caches nothing itself.
     */
    override fun clearCache() {
        remoteService.clearSession()
    }
    override suspend fun updateFcmIdTokenToFirebase(firebaseToken:String, fcmId:String, context:Context): Result<Unit> =
        when (val result = remoteService.uploadFcmId(firebaseToken,fcmId)) {
            is Result.Failed -> Result.Failed(result.message)
            is Result.Success -> Result.Success(Unit)
        }

    /**
     * The service's signed-in check comes back as an untyped value that callers must cast
     * themselves.
     */
    override suspend fun fetchFirebaseResult(): Any? =
        remoteService.checkUserSignedInState()
}
