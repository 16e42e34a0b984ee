/*
 * Reads and writes the signed-in user's data in the Firebase Realtime Database, under
 * "users/<uid>", and stores VoIP tokens under "voip/users". The data covers credentials, EULA and
 * privacy dates, FCM ids, the verification flag, devices and door favourites. onLoginSuccess
 * records the current uid and builds the node paths that most later calls use, so it has to run
 * before them; clearSession drops the uid and the cached user data. One-shot writes either await
 * the Firebase Task or bridge its listeners into a suspendCancellableCoroutine, and they report
 * the outcome as a Result rather than throwing. fetchUserData and observeUserDataUnpaused parse a
 * user snapshot into UserData through addCredential and cache the latest parse in userData, which
 * getUserData and setAccessPointFavorite read.
 */
package app.pelravo

import android.os.Bundle

import com.cynefen.pass.R
import com.cynefen.pass.services.pelravo.models.Credential
import com.cynefen.pass.services.pelravo.models.Door
import com.cynefen.pass.services.pelravo.models.Eula
import com.cynefen.pass.services.pelravo.models.HelpAndSupport
import com.cynefen.pass.services.pelravo.models.NfcHelp
import com.cynefen.pass.services.pelravo.models.Privacy
import com.cynefen.pass.services.pelravo.models.RedeemHelp
import com.cynefen.pass.services.pelravo.models.UserData
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.onair.model.CynefenAccessPoint
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenSite
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.snapshots
import com.google.gson.Gson

import app.account.AccountStatus
import app.account.CredentialsState
import app.account.UserVerifiedStatus
import app.pass.util.toCynefenPass
import app.result.SdkResult as CynefenResult
import app.result.Result
import app.repository.SmartHomeDeviceRepository
import app.service.OnairFirebaseService
import app.session.EulaState
import app.session.OnairSession
import com.cynefen.pass.models.BshDevice as CynefenSmartDevice
import app.smarthome.GetSmartHomePassIdUseCase
import app.usecase.doors.ClearAllWidgetDataUseCase

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

import java.util.HashMap

import logging.AppLogger

import app.push.firebase.EncryptedSharedPreferencesStore as AppPreferences
import firebase.AnalyticsReporter
import firebase.CynefenFirebaseService
import firebase.SessionPersistenceService

/**
 * Most dependencies are internal, and the helper flows and observers below are built with this
 * instance as an argument.
 */
class PelraVoServiceImpl @Inject constructor(
    internal val sharedPreferences: AppPreferences,
    internal val cynefenFirebaseService: CynefenFirebaseService,
    internal val applicationScope: CoroutineScope,
    internal val sessionPersistenceService: SessionPersistenceService,
    internal val getSmartHomePassIdUseCase: GetSmartHomePassIdUseCase?,
    private val cynefenFirebaseAnalytics: AnalyticsReporter,
    internal val cynefenSmartHomeDevicesRepository: SmartHomeDeviceRepository,
    internal val clearAllWidgetDataUseCase: ClearAllWidgetDataUseCase,
) : OnairFirebaseService {
    /**
     * "users/$activeUserId"
     */
    internal var userPath: String? = null

    /**
     * "$userPath/credentials"
     */
    private var credentialsPath: String? = null
    /**
     * These paths, like userPath and credentialsPath, stay null until onLoginSuccess builds them
     * from the active uid.
     */
    private var eulaAcceptedDatePath: String? = null
    private var privacyAcceptedDatePath: String? = null
    private var fcmIdsPath: String? = null
    internal var isUserVerifiedPath: String? = null
    /**
     * Null before onLoginSuccess and after clearSession. While it is null, deletePass, the
     * email-flag methods and updateDoorInFirebase return Failed without touching the database.
     */
    private var activeUserId: String? = null

    /**
     * An empty errorMsg counts as success. For example, "" logs Status=Success and "timeout" logs
     * Status="Error: timeout", both under the event AccountSignOutOtherDevice.
     */
    internal fun logSignOutOtherDevice(errorMsg: String) {
        val bundle = Bundle()
        if (errorMsg.isEmpty()) {
            bundle.putString("Status", "Success")
        } else {
            bundle.putString("Status", "Error: $errorMsg")
        }
        cynefenFirebaseAnalytics.logEvent(bundle, "AccountSignOutOtherDevice")
    }

    /**
     * The last UserData parsed from the user node. fetchUserData and observeUserDataUnpaused
     * replace it, clearSession nulls it, and setAccessPointFavorite searches it.
     */
    internal var userData: UserData? = null
    /**
     * True only while deletePass is waiting on its removal; every exit path of that method sets it
     * back to false.
     */
    internal var deletingPass = false

    /**
     * Removes the node users/<uid>/credentials/<passId>. For example, uid "abc" and pass "c1"
     * delete users/abc/credentials/c1.
     */
    override suspend fun deletePass(passId: String): Result<Unit> {
        val currentUserId = activeUserId ?: return Result.Failed(AppLogger.e(
            "====FAILED DELETE PASS from firebase====> User not logged in"
        ))
        // Raised before the removal is requested, so it covers the whole time the task is pending.
        deletingPass = true
        val passPath = "users/$currentUserId/credentials/"
        val passDatabase = cynefenFirebaseService.database.getReference(passPath)
        val removeTask = passDatabase.child(passId).removeValue()
        return try {
            // await suspends until the task completes and throws if the task failed, so failures
            // mostly arrive in the catch block below.
            removeTask.await()
            if (!removeTask.isSuccessful) {
                val failedMessage = removeTask.exception?.localizedMessage.toString()
                AppLogger.log("====FAILED DELETE PASS====> $failedMessage", "AccountDeletion")
                deletingPass = false
                Result.Failed(failedMessage)
            } else {
                deletingPass = false
                Result.Success(Unit)
            }
        } catch (e: Exception) {
            // The catch path also resets the flag, so a thrown failure does not leave it stuck at
            // true.
            deletingPass = false
            val failedMessage = e.localizedMessage.toString()
            AppLogger.e(Throwable("====FAILED DELETE PASS====> $failedMessage"))
            Result.Failed(failedMessage)
        }
    }

    /**
     * Stores the token as the "android" child of voip/users/<deviceToken>. updateChildren changes
     * only that key, so other children of the node are kept.
     */
    override suspend fun updateVoipTokenToFirebase(token: String, deviceToken: String): Result<Unit> {
        val tokenPath = "voip/users/$deviceToken/"
        val data: MutableMap<String, Any> = HashMap()
        data["android"] = token
        val usersDatabase: DatabaseReference = cynefenFirebaseService.database.getReference(tokenPath)
        val updateTask = usersDatabase.updateChildren(data)
        return try {
            updateTask.await()
            if (!updateTask.isSuccessful) {
                val failedMessage = updateTask.exception?.localizedMessage.toString()
                AppLogger.log(
                    "Failed to save voip token to firebase: %s for device %s $token $deviceToken + $failedMessage",
                    "BDS"
                )
                Result.Failed(failedMessage)
            } else {
                AppLogger.log(
                    "Voip token saved to firebase: %s for device %s $token $deviceToken", "BDS"
                )
                Result.Success(Unit)
            }
        } catch (e: Exception) {
            val failedMessage = e.localizedMessage.toString()
            AppLogger.e(e)
            Result.Failed(failedMessage)
        }
    }

    /**
     * Builds every per-user path from the uid. For example, uid "abc" gives userPath "users/abc",
     * credentialsPath "users/abc/credentials" and fcmIdsPath "users/abc/fcmIds".
     */
    override fun onLoginSuccess() {
        activeUserId = cynefenFirebaseService.currentUserId()
        AppLogger.log(
            "===LOG_IN_SUCCESS===> $activeUserId", "Firebase"
        )
        //user path
        userPath = "users/$activeUserId"
        //credential path
        credentialsPath = "$userPath/credentials"
        //eulaAcceptedDate path
        eulaAcceptedDatePath = "$userPath/eulaAcceptedDate"
        //privacyAcceptedDate path
        privacyAcceptedDatePath = "$userPath/privacyAcceptedDate"
        //fcmIds path
        fcmIdsPath = "$userPath/fcmIds"
        //isUserVerified path
        isUserVerifiedPath = "$userPath/isUserVerified"
    }

    /**
     * Writes one entry under fcmIdsPath. For example, key "phone1" and id "t0k" set
     * users/abc/fcmIds/phone1 = "t0k". Other keys are untouched and an existing entry with the
     * same key is overwritten.
     */
    override suspend fun uploadFcmId(idString: String, key: String): Result<Unit> {
        val fcmIdPath = "$fcmIdsPath/"
        val key1 = HashMap<String, Any> ()
        key1[key] = idString
        val dataReference: DatabaseReference = cynefenFirebaseService.database.getReference(fcmIdPath)
        val updateTask = dataReference.updateChildren(key1)
        return try {
            updateTask.await()
            if (!updateTask.isSuccessful) {
                val failedMessage = updateTask.exception?.localizedMessage.toString()
                val error = Throwable("====FAILED UPLOAD FCM ID====> $failedMessage")
                AppLogger.e(error)
                Result.Failed(failedMessage)
            } else {
                AppLogger.log("====SAVED DATA FCM ID====> $idString", "Firebase")
                Result.Success(Unit)
            }
        } catch (e: Exception) {
            val failedMessage = e.localizedMessage.toString()
            val error = Throwable("====FAILED UPLOAD FCM ID====> $failedMessage")
            AppLogger.e(error)
            Result.Failed(failedMessage)
        }
    }

    /**
     * Overwrites the whole devices node of the current user with the given string. The uid is read
     * from the service here rather than from activeUserId.
     */
    override suspend fun saveDeviceList(devicePathKey: String): Result<String> =
        suspendCancellableCoroutine { continuation ->
            val userDeviceReference1: DatabaseReference = cynefenFirebaseService.database
                .getReference(
                    "users/" +
                            cynefenFirebaseService.currentUserId() + "/devices/"
                )
            userDeviceReference1.setValue(devicePathKey)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Only a successful completion resumes here; a failed write resumes
                        // through the failure listener below.
                        continuation.resume(Result.Success(devicePathKey))
                    }
                }
                .addOnFailureListener {
                    continuation.resume(Result.Failed(it.localizedMessage.toString()))
                }
        }

    /**
     * Replaces the value at privacyAcceptedDatePath with the given date string.
     */
    override suspend fun updatePrivacyPolicyDateInFirebase(dateStr: String): Result<Unit> {
        val usersDatabase: DatabaseReference = cynefenFirebaseService.database
            .getReference("$privacyAcceptedDatePath/")
        val setTask = usersDatabase.setValue(dateStr)
        return try {
            setTask.await()
            if (!setTask.isSuccessful) {
                val failedMessage = setTask.exception?.localizedMessage.toString()
                AppLogger.log("====FAILED UPLOAD PRIVACY POLICY====> $failedMessage", "Firebase")
                Result.Failed(failedMessage)
            } else {
                Result.Success(Unit)
            }
        } catch (e: Exception) {
            val failedMessage = e.localizedMessage.toString()
            AppLogger.e(Throwable("====FAILED UPLOAD PRIVACY POLICY====> $failedMessage"))
            Result.Failed(failedMessage)
        }
    }

    /**
     * Reads users/<uid>/emailVerificationAlertDisplayed once.
     */
    override suspend fun getEmailVerifiedFlagFromFirebase(): Result<Unit> {
        val currentUserId = activeUserId ?: return Result.Failed(AppLogger.e(
            "====FAILED GET EMAIL VERIFIED====> User not logged in"
        ))
        val passPath = "users/$currentUserId"
        val getTask = cynefenFirebaseService.database.getReference(passPath)
            .child("emailVerificationAlertDisplayed")
            .get()
        return try {
            getTask.await()
            if (getTask.isSuccessful) {
                // A stored value that is not a Boolean makes this cast throw, and the catch block
                // turns that into Failed.
                val emailVerificationFlag = getTask.result.value as Boolean?
                if (emailVerificationFlag == null || !emailVerificationFlag) {
                    AppLogger.e(Throwable("====FAILED GETTING DATA EMAIL VERIFIED FLAG====> data is null or not Boolean"))
                    Result.Failed<Unit>("====FAILED GETTING DATA EMAIL VERIFIED FLAG====> data is null or not Boolean")
                }
                Result.Success(Unit)
            } else {
                val failedMessage = getTask.exception?.localizedMessage.toString()
                AppLogger.e(Throwable("====FAILED GETTING DATA EMAIL VERIFIED FLAG====> $failedMessage"))
                Result.Failed(failedMessage)
            }
        } catch (e: Exception) {
            val failedMessage = e.localizedMessage.toString()
            val error = Throwable("====FAILED GETTING DATA EMAIL VERIFIED FLAG====> $failedMessage")
            AppLogger.e(error)
            Result.Failed(failedMessage)
        }
    }

    /**
     * Stores the flag at <users node>/<uid>/emailVerificationAlertDisplayed.
     */
    override suspend fun setEmailVerifiedFlagToFirebase(boolean: Boolean): Result<Unit> {
        val currentUserId = activeUserId ?: return Result.Failed(AppLogger.e(
            "====FAILED SAVING EMAIL VERIFIED====> User not logged in"
        ))
        // The top-level node name is taken from the R.string.users resource, read through the
        // Firebase app's application context.
        val passPath = "${cynefenFirebaseService.database.app.applicationContext.getString(R.string.users)}/$currentUserId"
        val setTask = cynefenFirebaseService.database.getReference(passPath)
            .child("emailVerificationAlertDisplayed")
            .setValue(boolean)
        return try {
            setTask.await()
            if (setTask.isSuccessful) {
                AppLogger.log("====SAVED DATA emailVerificationAlertDisplayed: $boolean====>", "Firebase")
                Result.Success(Unit)
            } else {
                // Unlike most methods here, the returned failure text keeps the log prefix in
                // front of the exception message.
                val failedMessage =
                    "====FAILED SAVING EMAIL VERIFIED====> ${setTask.exception?.localizedMessage}"
                AppLogger.e(Throwable(failedMessage))
                Result.Failed(failedMessage)
            }
        } catch (e: Exception) {
            val failedMessage = e.localizedMessage.toString()
            val error = Throwable("====FAILED SAVING EMAIL VERIFIED====> $failedMessage")
            AppLogger.e(error)
            Result.Failed(failedMessage)
        }
    }

    /**
     * One-shot read of users/<uid>/devices/ that returns the stored value as a string. An absent
     * node has a null value, so it comes back as Success("null").
     */
    override suspend fun fetchDevices(): Result<String> = suspendCancellableCoroutine { continuation ->
        val userDeviceFirebasePath = "users/${cynefenFirebaseService.currentUserId()}/devices/"
        cynefenFirebaseService.database.getReference(userDeviceFirebasePath)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // The single-value listener fires once, so the continuation is resumed exactly
                    // once, by onDataChange or by onCancelled.
                    continuation.resume(Result.Success(snapshot.value.toString()))
                }

                override fun onCancelled(error: DatabaseError) {
                    continuation.resume(Result.Failed(error.message))
                }
            })
    }

    /**
     * Each call launches a new collector in applicationScope, so it keeps running after the
     * caller's own scope ends. The uid comes from auth.currentUser.
     */
    override fun startDeviceListener(id: String, serialNumber: String) {
        val currentUid = cynefenFirebaseService.auth.currentUser?.uid.toString()
        val userPathForDevices = "${cynefenFirebaseService.database.app.applicationContext.getString(R.string.users)}/$currentUid"
        // snapshots emits the node's current value and then one value for each change, for as long
        // as the collector runs.
        val deviceRef: DatabaseReference = cynefenFirebaseService.database.getReference("$userPathForDevices/devices/")
        // another device took over this account: DeviceIdChangeFlow signs this one out
        DeviceIdChangeFlow(deviceRef.snapshots, id, serialNumber, this)
            .launchIn(applicationScope)
    }

    /**
     * Writes the whole Door object over its node. For example, credential "c1", site "s1" and door
     * id "d9" give users/abc/credentials/c1/sites/s1/doors/d9.
     */
    override suspend fun updateDoorInFirebase(
        door: Door,
        credentialId: String,
        siteId: String,
    ): Result<Unit> {
        val currentUserId = activeUserId ?: return Result.Failed(AppLogger.e(
            "====FAILED UPLOAD Door to firebase====> User not logged in"
        ))
        val doorFirebasePath = "users/$currentUserId/credentials/$credentialId/sites/$siteId/doors/${door.id}"
        val doorDatabase: DatabaseReference = cynefenFirebaseService.database
            .getReference(doorFirebasePath)
        val setTask = doorDatabase.setValue(door)
        return try {
            setTask.await()
            if (!setTask.isSuccessful) {
                val failedMessage = setTask.exception?.localizedMessage.toString()
                AppLogger.log("====FAILED UPLOAD====> $failedMessage", "Firebase")
                Result.Failed(failedMessage)
            } else {
                Result.Success(Unit)
            }
        } catch (e: Exception) {
            val failedMessage = e.localizedMessage.toString()
            val errorMessage = Throwable("====FAILED UPLOAD====> $failedMessage")
            AppLogger.e(errorMessage)
            Result.Failed(failedMessage)
        }
    }

    /**
     * Works out the sign-in state in steps. Signed out gives Failed with code -10001; a signed-in
     * non-anonymous user gives SIGNED_IN_WITH_ACCOUNT without reading credentials. Only anonymous
     * sessions read credentials, and the result of that read picks the status.
     */
    override suspend fun checkUserSignedInState(): CynefenResult<AccountStatus> {
        return try {
            if (!cynefenFirebaseService.isSignedIn()) {
                AppLogger.e(Throwable("No user logged in"))
                return CynefenResult.Failed(
                    CynefenError(
                        "No user logged in",
                        -10001
                    )
                )
            }

            if (!cynefenFirebaseService.isAnonymous()) {
                return CynefenResult.Success(AccountStatus.SIGNED_IN_WITH_ACCOUNT)
            }

            // For an anonymous session, a failed read still succeeds with
            // SIGNED_IN_ANONYMOUSLY_FAILED_TO_READ_CREDENTIALS. EMPTY fails with -10001, ACTIVE
            // and SUSPENDED map to their own statuses.
            val credentialRs = cynefenFirebaseService.fetchCredentials()
            when (credentialRs) {
                is Result.Failed -> {
                    AppLogger.log(
                        "Failed to read from Firebase Database continuing with initial authentication",
                        "Firebase"
                    )
                    CynefenResult.Success(AccountStatus.SIGNED_IN_ANONYMOUSLY_FAILED_TO_READ_CREDENTIALS)
                }
                is Result.Success -> when (credentialRs.value) {
                    CredentialsState.EMPTY -> {
                        AppLogger.log("User has empty credentials", "Firebase")
                        CynefenResult.Failed(CynefenError("User has empty credentials", -10001))
                    }
                    CredentialsState.ACTIVE -> CynefenResult.Success(AccountStatus.SIGNED_IN_ANONYMOUSLY_ACTIVE_CREDENTIALS)
                    CredentialsState.SUSPENDED -> {
                        AppLogger.log("User has only suspended passes continuing with initial authentication", "Firebase")
                        CynefenResult.Success(AccountStatus.SIGNED_IN_SUSPENDED)
                    }
                }
            }
        } catch (exception: Exception) {
            // Any exception thrown by the checks above is reported the same way as being signed
            // out: Failed with code -10001.
            AppLogger.e("firebaseAuth not initialized")
            CynefenResult.Failed(CynefenError("No user logged in", -10001))
        }
    }

    /**
     * Returns the cache without touching the database; it is null until a fetch or an observed
     * snapshot has filled it.
     */
    override fun getUserData(): UserData? = userData

    /**
     * Requests removal of the whole users/<uid> node without waiting for it. So true means the
     * request was made, not that the data is gone. The cache and uid are left unchanged.
     */
    override fun deleteUserData(): Boolean {
        try {
            if (activeUserId == null || activeUserId.isNullOrEmpty()) {
                AppLogger.e(Throwable("deleteUserdata() activeUserId is null or empty"))
                return false
            }
            val userDatabase = "users/$activeUserId"
            val firebaseDatabaseRef: DatabaseReference =
                cynefenFirebaseService.database.getReference(userDatabase)
            firebaseDatabaseRef.removeValue()
            return true
        } catch (exception: Exception) {
            AppLogger.e(
                Throwable(
                    "Caught deleteUserdata Exception: ${exception.localizedMessage}"
                )
            )
            return false
        }

    }

    /**
     * Reads the user node once and keeps only eulaAcceptedDate, privacyAcceptedDate and
     * credentials. On success it caches the result and also stores it as JSON in preferences.
     */
    override suspend fun fetchUserData(): Result<UserData> {
        val firebaseDatabaseRef = cynefenFirebaseService.database.getReference("$userPath/")
        AppLogger.log(
            "===USER_CREDENTIAL_PATH===> $credentialsPath",
            "Firebase",
        )
        return try {
            val dataSnapShot = firebaseDatabaseRef.get().await()

            // A missing node gives null, which becomes Failed below.
            val fetchedUserData = if (dataSnapShot.exists()) {
                val aggUserData = UserData()
                dataSnapShot.children.forEach { instanceSnap ->
                    when (instanceSnap.key) {
                        "eulaAcceptedDate" -> aggUserData.eulaAcceptedDate = instanceSnap.value.toString()
                        "privacyAcceptedDate" -> aggUserData.privacyAcceptedDate = instanceSnap.value.toString()
                        "credentials" -> {
                            // Each credential value is turned into JSON and parsed back as a
                            // Credential. Entries without an accountId or with a null or empty
                            // userName are skipped; for example, accountId 5 with userName "" is
                            // dropped.
                            instanceSnap.children.forEach { credentialSnapshot ->
                                credentialSnapshot.value?.let { credentialValue ->
                                    gson.toJson(credentialValue).also { gsonValue ->
                                        val credential: Credential = gson.fromJson(gsonValue, Credential::class.java)
                                        val validAccountId = credential.accountId != null
                                        val validUsername = !credential.userName.isNullOrEmpty()
                                        if (validAccountId && validUsername) {
                                            addCredential(aggUserData, credentialSnapshot, credential)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                aggUserData
            } else {
                null
            }
            // Assigned before the null check, so a missing node also clears the cache. An
            // exception thrown earlier leaves the cache as it was.
            userData = fetchedUserData

            if (fetchedUserData != null) {
                AppLogger.log("===GET_USER_DATA_SUCCESS===> $fetchedUserData", "Firebase")
                val userDataString = gson.toJson(userData)
                // Saved under FIREBASE_USER_DATA_KEY; apply writes in the background.
                sharedPreferences.preferences().edit().putString("FIREBASE_USER_DATA_KEY", userDataString).apply()
                Result.Success(fetchedUserData)
            } else {
                Result.Failed("Failed to retrieve User Data -> null")
            }
        } catch (exception: Exception) {
            Result.Failed("Failed to retrieve User Data -> ${exception.localizedMessage}")
        }
    }

    /**
     * Writes status.isVerified as a boolean at isUserVerifiedPath and, on success, resumes with
     * the same status that was passed in.
     */
    override suspend fun updateUserVerified(status: UserVerifiedStatus): Result<UserVerifiedStatus> =
        suspendCancellableCoroutine { continuation ->
            val userVerifiedFirebasePath = isUserVerifiedPath.toString()
            val firebaseDatabaseRef: DatabaseReference = cynefenFirebaseService.database.getReference(userVerifiedFirebasePath)
            firebaseDatabaseRef.setValue(status.isVerified)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        continuation.resume(Result.Success(status))
                    }
                }
                .addOnFailureListener {
                    continuation.resume(Result.Failed(it.localizedMessage.toString()))
                }
        }

    /**
     * The user's data, now and after every change of the user's node (ObserveUserDataFlow): paused
     * while a pass is deleted, each parsed state posted as refreshed passes and stored.
     */
    override fun observeUserData(): Flow<Result<UserData>> =
        ObserveUserDataFlow(cynefenFirebaseService.database.getReference("$userPath/").snapshots, this)
            .catch { AppLogger.e(it) }
            .onCompletion { cause ->
                if (cause != null) AppLogger.e(cause)
            }

    /**
     * Uses the same parsing as fetchUserData for every snapshot of the user node and refreshes the
     * cache on each emission.
     */
    private fun observeUserDataUnpaused(): Flow<Result<UserData>> {
        val firebaseDatabaseRef: DatabaseReference =
            cynefenFirebaseService.database.getReference("$userPath/")
        return firebaseDatabaseRef.snapshots
            .map { snapshot ->
                try {
                    val aggUserData = UserData()
                    // Keys other than the three handled here are ignored.
                    snapshot.children.forEach { instanceSnap ->
                        when (instanceSnap.key) {
                            "credentials" -> {
                                instanceSnap.children.forEach { credentialsSnapings ->
                                    credentialsSnapings.value?.let { snapValue ->
                                        val json = gson.toJson(snapValue)
                                        val snapShotCredential = gson.fromJson(json, Credential::class.java)
                                        val validAccountId = snapShotCredential.accountId != null
                                        val validUsername = !snapShotCredential.userName.isNullOrEmpty()
                                        if (validAccountId && validUsername) {
                                            addCredential(aggUserData, credentialsSnapings, snapShotCredential)
                                        }
                                    }
                                }
                            }
                            "eulaAcceptedDate" -> aggUserData.eulaAcceptedDate = instanceSnap.value.toString()
                            "privacyAcceptedDate" -> aggUserData.privacyAcceptedDate = instanceSnap.value.toString()
                        }
                    }
                    userData = aggUserData
                    AppLogger.log("====USER_DATA_UPDATED===> $aggUserData", "Firebase")
                    Result.Success(aggUserData)
                } catch (ex: Exception) {
                    AppLogger.e(
                        Throwable(
                            ex.localizedMessage, ex
                        )
                    )
                    // A parse error still emits Success, with empty dates and no credentials, so
                    // collectors never get Failed from this step.
                    Result.Success(UserData(eulaAcceptedDate = "", privacyAcceptedDate = ""))
                }
            }
            .catch { AppLogger.e(it) }
            .onCompletion { cause ->
                if (cause != null) AppLogger.e(cause)
            }
    }

    /**
     * Replaces the value at eulaAcceptedDatePath with the given date string.
     */
    override suspend fun updateEULAAcceptedDateInFirebase(eulaDateStr: String): Result<Unit> {
        val usersDatabase: DatabaseReference = cynefenFirebaseService.database
            .getReference("$eulaAcceptedDatePath/")
        val setTask = usersDatabase.setValue(eulaDateStr)
        return try {
            setTask.await()
            if (!setTask.isSuccessful) {
                val failedMessage = setTask.exception?.localizedMessage.toString()
                AppLogger.log("====FAILED UPLOAD EULA====> $failedMessage", "Firebase")
                Result.Failed(failedMessage)
            } else {
                Result.Success(Unit)
            }
        } catch (e: Exception) {
            val failedMessage = e.localizedMessage.toString()
            val errorMessage = Throwable("====FAILED UPLOAD EULA====> $failedMessage")
            AppLogger.e(errorMessage)
            Result.Failed(failedMessage)
        }
    }

    /**
     * Each call builds a new shared flow. Collection upstream starts with the first subscriber and
     * stops 5000 ms after the last one leaves. With no replay, a late subscriber waits for the
     * next value.
     */
    override fun userDataState(): SharedFlow<Result<UserData?>> {
        return flow {
            emitAll(sessionPersistenceService.userDataPersistenceFlow)
        }.shareIn(
            applicationScope,
            SharingStarted.WhileSubscribed(5000),
        )
    }

    /**
     * Maps each session value to EulaState; the constructor arguments are positional, so their
     * order has to match EulaState's parameters.
     */
    override fun observeEulaState(): Flow<Result<EulaState>> = flow {
        sessionPersistenceService.sessionPersistenceFlow.collect {
            emit(Result.Success(EulaState(it.userEulaDate, it.currentEulaDate, it.currentPrivacyPolicyDate, it.userPrivacyPolicyDate)))
        }
    }

    /**
     * Wraps every session value in Success; this flow never produces Failed itself.
     */
    override fun observeSessionState(): Flow<Result<OnairSession>> = flow {
        emitAll(
            sessionPersistenceService.sessionPersistenceFlow
                .map {
                    Result.Success(it)
                }
        )
    }

    /**
     * Finds the access point in the cached userData and writes its isFavorite flag. If userData is
     * null, the search finds nothing and the method fails with "Unable to find the accessPoint".
     */
    override suspend fun setAccessPointFavorite(accessId: String, isFavorite: Boolean): Result<Unit> =
        suspendCancellableCoroutine<Result<Unit>> { continuation ->
            var foundSite: CynefenSite? = null
            var foundAccessPoint: CynefenAccessPoint? = null
            val cynefenPasses = mutableListOf<CynefenOnairPass>()
            userData?.credentials?.forEach { (_, credential) -> cynefenPasses.add(credential.toCynefenPass()) }
            // first pass holding a site with the requested access point
            val foundPass = cynefenPasses.toList().firstOrNull { pass ->
                foundSite = pass.sites.firstOrNull { site ->
                    foundAccessPoint = site.accessPoints.firstOrNull { accessPoint -> accessId == accessPoint.id }
                    foundAccessPoint != null
                }
                foundSite != null
            }

            foundPass?.let { pass ->
                foundSite?.let { site ->
                    foundAccessPoint?.let { accessPoint ->
                        val accessPointPath =
                            "users/${cynefenFirebaseService.auth.currentUser?.uid.toString()}/credentials/${pass.cynefenOnairPassCredentials.userId}/sites/${site.id}/doors/${accessPoint.id}/isFavorite"
                        val firebaseDatabaseRef: DatabaseReference = cynefenFirebaseService.database.getReference(accessPointPath)
                        // OnairCompleteListener resumes on success and OnairFailureListener on
                        // failure.
                        firebaseDatabaseRef.setValue(isFavorite)
                            .addOnCompleteListener(OnairCompleteListener(continuation))
                            .addOnFailureListener(OnairFailureListener(continuation))
                    } ?: continuation.resume(Result.Failed("Unable to find the accessPointId in any pass"))
                } ?: continuation.resume(Result.Failed("Unable to find the accessPointId in any site"))
            } ?: continuation.resume(Result.Failed("Unable to find the accessPoint"))
        }

    /** The public document URLs under "urls", each as it is now and after every change. */
    override fun getEulaFlow(): Flow<Result<Eula>> = callbackFlow { EulaObserver(this@PelraVoServiceImpl).observe(this) }
    /**
     * Like getEulaFlow, each of these wraps a helper in callbackFlow. The helper gets this
     * instance and the producer scope, and its work starts when a collector arrives.
     */
    override fun getPrivacyFlow(): Flow<Result<Privacy>> = callbackFlow { PrivacyPolicyObserver(this@PelraVoServiceImpl).observe(this) }
    override fun getHelpAndSupportFlow(): Flow<Result<HelpAndSupport>> = callbackFlow { HelpAndSupportObserver(this@PelraVoServiceImpl).observe(this) }
    override fun getNfcHelpFlow(): Flow<Result<NfcHelp>> = callbackFlow { NfcHelpObserver(this@PelraVoServiceImpl).observe(this) }
    override fun getRedeemHelpFlow(): Flow<Result<RedeemHelp>> = callbackFlow { ObserveRedeemHelpFlow(this@PelraVoServiceImpl, this).run() }

    /** The user's verification state stored at isUserVerifiedPath, now and after every change. */
    override fun getSupportFlow(): Flow<Result<AccountStatus>> = callbackFlow { ObserveUserVerificationStateFlow(this@PelraVoServiceImpl, this).run() }

    /**
     * Stores accountStatus.value at isUserVerifiedPath. Only a complete listener is attached, so
     * SaveVerificationStateCompleteListener handles both success and failure.
     */
    override suspend fun setUserVerificationState(accountStatus: AccountStatus): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            cynefenFirebaseService.database.getReference(isUserVerifiedPath.toString())
                .setValue(accountStatus.value)
                .addOnCompleteListener(SaveVerificationStateCompleteListener(accountStatus, continuation))
        }

    /**
     * Relays the service's sign-in flow value by value.
     */
    override fun observeAuthState(): Flow<Boolean> = flow {
        cynefenFirebaseService.isSignedInFlow.collect { isSignedIn ->
            emit(isSignedIn)
        }
    }

    /**
     * Relays the smart-home device list from the repository unchanged.
     */
    override fun observeDevices(): Flow<List<CynefenSmartDevice>> = flow {
        cynefenSmartHomeDevicesRepository.getDeviceFlow().collect { devices ->
            emit(devices)
        }
    }

    /**
     * Each collection opens its own observeUserData stream. Failed results and UserData with null
     * credentials are dropped, so a user without valid credentials emits nothing here.
     */
    override fun observeCredentials(): Flow<Map<String, Credential>> = flow {
        observeUserData().collect { result ->
            if (result is Result.Success) {
                result.value.credentials?.let {
                    emit(it)
                }
            }
        }
    }

    /**
     * Relays observeUserData unchanged; each collector gets its own database stream.
     */
    override fun observeUserDataResult(): Flow<Result<UserData>> = flow {
        observeUserData().collect { result ->
            emit(result)
        }
    }

    /**
     * Clears only the uid and the cache. userPath and the other paths keep the previous user's
     * values until the next onLoginSuccess.
     */
    override fun clearSession() {
        userData = null
        activeUserId = null
    }

    /**
     * A single Gson instance is shared by the parsing and by the preferences write.
     */
    internal val gson: Gson = Gson()
    /**
     * Copies the database keys into the id fields: the credential takes its snapshot key, each
     * site its map key, and each door its map key. It then adds the credential to the user data
     * under that key.
     */
    internal fun addCredential(data: UserData, snapshot: DataSnapshot, credential: Credential) {
        credential.id = snapshot.key.toString()
        // map each site
        credential.sites?.forEach { (siteId, site) ->
            site.id = siteId
            // map each door
            site.doors?.forEach { (id, door) -> door.id = id }
        }
        // add credential to user data
        if (data.credentials.isNullOrEmpty()) data.credentials = linkedMapOf()
        data.credentials?.put(snapshot.key.toString(), credential)
    }

    /**
     * Resumes with Success when the write succeeded; a failure is left to OnairFailureListener.
     */
    class OnairCompleteListener<TResult>(
        private val continuation: CancellableContinuation<Result<Unit>>
    ) : OnCompleteListener<TResult> {
        override fun onComplete(task: Task<TResult>) {
            if (task.isSuccessful) {
                continuation.resume(Result.Success(Unit))
            }
        }
    }

    /**
     * Logs every failure, but resumes the continuation with Failed only when the exception carries
     * a message.
     */
    class OnairFailureListener(
        private val continuation: CancellableContinuation<Result<Unit>>
    ) : OnFailureListener {
        override fun onFailure(it: Exception) {
            val failedMessage = it.localizedMessage.toString()
            val errorMessage = Throwable("====FAILED UPLOAD====> $failedMessage")
            AppLogger.e(errorMessage)
            if (it.message != null) continuation.resume(Result.Failed(it.message.toString()))
        }
    }
}
