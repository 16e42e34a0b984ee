/*
 * Connects the smart-home backend on a Firebase app of its own and turns its callbacks into
 * coroutine results. Construction reads the Firebase options from a bundled JSON resource,
 * registers the named app, enables database persistence, takes its auth and signs in with a stored
 * custom token if there is one; every other member relies on database and auth having been set
 * there. Realtime Database value listeners are wrapped in callbackFlow, so each collection adds a
 * listener and awaitClose removes it. One-shot Firebase tasks and SDK callbacks resume a
 * cancellable continuation, and tokens and property ids live in the encrypted preferences passed
 * in.
 */
package daltevel

import android.content.Context
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.cynefen.pass.models.FirebaseSmartHomeDoorDetails
import com.cynefen.pass.models.SmartHomeDeviceDetails
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.KeyStoreUtils
import com.cynefen.sdk.smarthome.model.GetSmartHomePassResponse
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.Firebase
import com.google.firebase.app
import com.google.firebase.initialize
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger
import app.result.SdkResult as CynefenResult2
import app.result.Result
import app.unlock2.SharedPreferencesHolder
import app.push.firebase.EncryptedSharedPreferencesStore as AuthRepository
import app.smarthome.SmartHomeSignInListener
import kotlinx.coroutines.flow.MutableStateFlow as a1_2
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume

/**
 * Smart-home backend kept on its own named Firebase app ("BSH-Firebase"), separate from the
 * default app, so its auth session and database never mix with the app's main Firebase project.
 */
class DalteVelServiceImpl(
    internal val context: Context,
    internal val encryptedSharedPreferences: AuthRepository,
    private val applicationScope: CoroutineScope,
) : DalteVelService {

    /**
     * Built from the same preferences wrapper the service writes tokens and property ids to.
     */
    internal val propertyStore = SharedPreferencesHolder(encryptedSharedPreferences)

    /**
     * Set once in init from the named app; every later member reads it without a null check.
     */
    internal lateinit var database: FirebaseDatabase

    /**
     * Assigned before the startup sign-in at the end of init, which calls
     * auth.signInWithCustomToken and would fail on an unset lateinit.
     */
    internal lateinit var auth: FirebaseAuth

    /**
     * Lazy so the shared flow is built on first use, after init has set database and auth. One
     * Firebase listener serves all collectors (a later collector gets the last value it heard) and
     * is removed 5 seconds after the last one leaves.
     */
    private val devices = lazy {
        callbackFlow<Result<List<SmartHomeDeviceDetails>>> {
            // The uid is read once when the upstream starts, so a later sign-in or sign-out does
            // not move the listener; it stays on its path until the upstream stops and restarts.
            val uid = auth.currentUser?.uid
            // A null uid still falls through, so the listener is attached at "users/null/devices"
            // after the failure is sent.
            if (uid == null) {
                trySend(Result.Failed("not logged in into smarthome account"))
            }

            // Example: uid "u1" gives users/u1/devices, whose children DevicesValueListener turns
            // into one list per change.
            val reference = database.getReference("users/$uid/devices")
            val listener = DevicesValueListener(this)
            // Firebase calls the listener once with the node's current contents and again after
            // every change, so the first collector gets a value without waiting for an edit.
            reference.addValueEventListener(listener)

            awaitClose {
                reference.removeEventListener(listener)
            }
        }.shareIn(applicationScope, SharingStarted.WhileSubscribed(5000L), replay = 1)
    }
    private val listeners = ConcurrentHashMap<String, a1_2<Result<List<FirebaseSmartHomeDevice>>>>()

    /**
     * Replaced, not cleared, by clearPropertyIds.
     */
    internal var propertyIds = ArrayList<String>()
    internal val savedPropertyIds = ArrayList<String>()

    init {
        // Options are read from a bundled raw JSON file laid out like a google-services file; a
        // missing key or empty "client" or "api_key" array throws here and the service is never
        // built.
        val inputStream = context.resources.openRawResource(com.cynefen.pass.R.raw.bsh_google_services)
        // The resource is read line by line and rejoined with newlines; Gson ignores that
        // whitespace, so line breaks in the file do not matter.
        val reader = BufferedReader(InputStreamReader(inputStream))
        val stringBuilder = StringBuilder()
        while (true) {
            val line = reader.readLine() ?: break
            stringBuilder.append(line)
            stringBuilder.append("\n")
        }
        val obj = Gson().fromJson(stringBuilder.toString(), JsonObject::class.java)
        // asString reads each JSON string primitive without its surrounding quotes.
        val projectId = obj.getAsJsonObject("project_info").get("project_id").asString
        // Only the first client entry and its first api_key entry are used; any further clients in
        // the file are ignored.
        val client = obj.getAsJsonArray("client").get(0).asJsonObject
        val apiKey = client.getAsJsonArray("api_key").get(0).asJsonObject.get("current_key").asString
        // Each value must be a JSON string here, since asString throws for an object, an array or
        // a JSON null in that place.
        val applicationId = client.getAsJsonObject("client_info").get("mobilesdk_app_id").asString
        val databaseUrl = obj.getAsJsonObject("project_info").get("firebase_url").asString
        val storageBucket = obj.getAsJsonObject("project_info").get("storage_bucket").asString

        // Project id, app id and api key identify the project; the database URL is the instance
        // Firebase.database(app) below connects to, so every path in this class resolves against
        // it.
        FirebaseOptions.Builder()
            .setProjectId(projectId)
            .setApplicationId(applicationId)
            .setApiKey(apiKey)
            .setDatabaseUrl(databaseUrl)
            .setStorageBucket(storageBucket)
            .build().also {
                // initialize throws if an app with this name already exists, so only one instance
                // of this service can be created per process.
                Firebase.initialize(context, it, "BSH-Firebase")
                // The app is fetched by the name it was just registered under, so the two strings
                // must stay equal.
                Firebase.app("BSH-Firebase").also { app ->
                    database = Firebase.database(app).also {
                        // setPersistenceEnabled throws once the database has been used, so the
                        // failure is logged instead of aborting init.
                        try {
                            // Persistence keeps synced data on disk, so value listeners can still
                            // deliver the last known state while offline.
                            it.setPersistenceEnabled(true)
                        } catch (exception: Exception) {
                            AppLogger.error(Throwable(exception.localizedMessage))
                        }
                    }
                    auth = Firebase.auth(app)
                }
            }

        // A stored custom token signs in at startup and may fetch a new one if sign-in fails; with
        // none stored, no sign-in is attempted here.
        val token = encryptedSharedPreferences.tokenPreferences().getString("SMART_HOME_FIREBASE_TOKEN", "") ?: ""
        if (token.isNotEmpty()) {
            // No listener is passed, so the outcome of this startup sign-in shows only in the log
            // entries FirebaseAuthListener writes.
            signInWithToken(token, true, null)
        }
    }

    /**
     * Encrypts the stored authentication and refresh tokens with KeyStoreUtils and asks the SDK
     * for a new smart-home pass; SmartHomePassCallback resumes with the new pass's refresh token
     * or with the SDK's error. Each missing input resumes at once with a CynefenError of code -1,
     * whose message names the step that stopped it.
     */
    override suspend fun refreshSmartHomePass(): CynefenResult2<String> {
        // No invokeOnCancellation is registered, so cancelling the caller ends the wait but leaves
        // any SDK request already sent running.
        return suspendCancellableCoroutine { cont ->
            val authToken = encryptedSharedPreferences.tokenPreferences().getString("SMART_HOME_AUTHENTICATION_TOKEN", null)
            if (authToken == null) {
                cont.resume(CynefenResult2.Failed(CynefenError("No Token Found", -1)))
            } else {
                // Null when there is no stored refresh token or encryption fails; either case ends
                // in the failure below.
                val refreshToken = KeyStoreUtils.aesEncrypt(
                    encryptedSharedPreferences.tokenPreferences().getString("SMART_HOME_REFRESH_TOKEN", null),
                )
                // In the else branch the elvis failure runs whenever the let block's value is
                // null: when aesEncrypt(authToken) returns null, and also when getInstance() is
                // null, because the safe call then makes the block's value null.
                if (refreshToken == null) {
                    cont.resume(CynefenResult2.Failed(CynefenError("No Refresh Token Found", -1)))
                } else {
                    // getInstance() may return null, in which case no callback is registered and
                    // the coroutine is never resumed.
                    KeyStoreUtils.aesEncrypt(authToken)?.let { encryptedToken ->
                        CynefenSDKSmartHome.getInstance()?.getSmartHomePass(
                            encryptedToken,
                            refreshToken,
                            SmartHomePassCallback(cont),
                        )
                    } ?: cont.resume(
                        CynefenResult2.Failed(
                            CynefenError("Could not refresh smart home pass -> token is null", -1),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Because propertyIds is replaced by a new list, a caller still holding the old list keeps its
     * ids; savedPropertyIds is left as it is.
     */
    override fun clearPropertyIds() {
        propertyIds = ArrayList<String>()
        encryptedSharedPreferences.propertyPreferences().edit().apply {
            remove("SMART_HOME_PROPERTY_ID_LIST")
            // Inside Kotlin's apply block the bare apply() is the Editor's own member, which takes
            // precedence over the scope function and writes the removal to disk asynchronously;
            // reads made right after already see it.
            apply()
        }
    }

    /**
     * Device children are keyed "propertyId*deviceId"; a null propertyId yields the literal
     * "null*deviceId".
     */
    override fun observeDoor(propertyId: String?, deviceId: String) = callbackFlow<Result<FirebaseSmartHomeDoorDetails>> {
        val uid = auth.currentUser?.uid
        // Unlike the shared devices flow, this flow fails once and closes when not signed in.
        if (uid == null) {
            trySend(Result.Failed("not logged in into smarthome account"))
            close()
            return@callbackFlow
        }
        // Example: propertyId "p1" and deviceId "7" watch users/<uid>/devices/p1*7, one of the
        // children the shared devices flow lists, so both report the same name and favourite flag.
        val reference = database.getReference("users/$uid/devices").child("$propertyId*$deviceId")

        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Snapshots that do not map to door details, such as a deleted node, emit nothing.
                snapshot.getValue(DevicesValueListener.DoorDetailsType())?.let { details ->
                    trySend(Result.Success(details))
                }
            }

            override fun onCancelled(error: DatabaseError) {
                // The failure is sent without closing the channel; Firebase drops a cancelled
                // listener, so no further values arrive unless the collector stops and collects
                // again.
                trySend(Result.Failed(error.message))
            }
        }
        reference.addValueEventListener(listener)

        awaitClose {
            reference.removeEventListener(listener)
        }
    }

    /** One device under its property, kept up to date (see observeDevice in ObserveDeviceContinuation). */
    override fun observeDevice(propertyId: String, deviceId: String): kotlinx.coroutines.flow.Flow<Result<FirebaseSmartHomeDevice>> =
        callbackFlow { observeDevice(propertyId, deviceId, this@DalteVelServiceImpl) }

    /**
     * Every caller gets the same shared flow instance; the lazy keeps it for the service's
     * lifetime, and its upstream starts with the first collector.
     */
    override fun observeDeviceDetails(): kotlinx.coroutines.flow.Flow<Result<List<SmartHomeDeviceDetails>>> = devices.value

    /**
     * A value listener on one device of a property (the node observeDevice watches): each state of
     * the device is handed to [onChange]. The reference and listener are returned so the caller
     * removes the listener when done.
     */
    fun registerDevice2ValueEventListener(
        propertyId: String,
        deviceId: String,
        onChange: (FirebaseSmartHomeDevice) -> Unit,
    ): Pair<com.google.firebase.database.DatabaseReference, ValueEventListener> {
        // Unlike observeDoor, this reads the property's own device node: "p1" and "7" give
        // properties/p1/devices/7, not a child of the user's devices subtree.
        val reference = database.getReference("properties/$propertyId/devices/$deviceId")
        // A null device (a node that holds no device) is not passed on.
        val listener = DeviceCallbackListener(this, { device -> device?.let(onChange) }, propertyId)
        reference.addValueEventListener(listener)
        return reference to listener
    }

    override fun observeProperty(propertyId: String): kotlinx.coroutines.flow.Flow<Result<List<FirebaseSmartHomeDevice>>> =
        callbackFlow { observeProperty(propertyId, this@DalteVelServiceImpl) }

    override suspend fun setFavorite(deviceId: String?, value: Boolean?): Result<Unit> {
        // Returns before touching the database when signed out; a null deviceId becomes the
        // literal "null" path segment.
        val uid = auth.currentUser?.uid ?: let {
            return Result.Failed("not logged in into smarthome account")
        }

        // Devices children are keyed propertyId*deviceId, so deviceId must be that composed key to
        // reach an existing node: "p1*7" sets users/<uid>/devices/p1*7/isFavorite, which the
        // devices flow then reports. A null value removes the child, and the device list then
        // reads the flag as false.
        val reference = database.getReference("users/$uid/devices/$deviceId")

        // Both listeners can fire for one failed task; the failure listener checks isActive so the
        // continuation resumes only once.
        return suspendCancellableCoroutine { cont ->
            reference.child("isFavorite").setValue(value).addOnCompleteListener(FavoriteUpdateListener<Void>(cont)).addOnFailureListener(
                FavoriteFailureListener(cont),
            )
        }
    }

    override fun signInWithToken(token: String, refreshOnInvalidToken: Boolean, listener: SmartHomeSignInListener?) {
        // Sign-in runs asynchronously: this returns at once, and FirebaseAuthListener reports the
        // outcome when the task completes.
        auth.signInWithCustomToken(token)
            .addOnCompleteListener(
                daltevel.FirebaseAuthListener(listener, this, refreshOnInvalidToken),
            )
    }

    /**
     * Writes the service's savedPropertyIds list, which nothing shown fills, so the stored JSON
     * reflects that list only.
     */
    internal fun savePropertyIds(service: DalteVelServiceImpl = this) {
        // The whole list becomes one JSON array string, e.g. ["p1","p2"], replacing any earlier
        // value under the key; an empty list stores [].
        val propertyIdsJson = Gson().toJson(service.savedPropertyIds)
        service.encryptedSharedPreferences.propertyPreferences().edit().apply {
            putString("SMART_HOME_PROPERTY_ID_LIST", propertyIdsJson)
            apply()
        }
    }

    /**
     * Maps each child of users/<uid>/devices to a SmartHomeDeviceDetails, taking the numeric id
     * from the key part after the last '*' and defaulting a missing name to empty and a missing
     * favourite flag to false.
     */
    private class DevicesValueListener(private val producerScope: ProducerScope<Result<List<SmartHomeDeviceDetails>>>) :
        ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // Every snapshot produces one complete list, never a diff, so an empty or deleted node
            // sends an empty Success list.
            val list = Result.Success(
                snapshot.children.mapNotNull {
                    // Children that don't map to door details, or whose key suffix isn't an Int,
                    // are dropped rather than failing the list: key "p1*42" gives id 42, "p1*abc"
                    // is skipped, and a key with no '*' is parsed whole.
                    it.getValue(DoorDetailsType())?.let { details ->
                        it.key.let { composedId ->
                            composedId?.substringAfterLast("*")?.toIntOrNull()
                        }?.let { id ->
                            SmartHomeDeviceDetails(
                                id,
                                details.displayName.orEmpty(),
                                details.isFavorite ?: false,
                            )
                        }
                    }
                },
            )

            // trySend never suspends; if the channel is closed or its buffer is full, this list is
            // dropped without error.
            producerScope.trySend(list) // Send the Result.Success to the channel
        }

        override fun onCancelled(error: DatabaseError) {
            producerScope.trySend(Result.Failed(error.message))
        }

        /**
         * Carries the FirebaseSmartHomeDoorDetails type to getValue at runtime; observeDoor reuses
         * it for single nodes.
         */
        class DoorDetailsType : GenericTypeIndicator<FirebaseSmartHomeDoorDetails>()
    }

    /**
     * refreshOnInvalidToken allows one token fetch; the follow-up sign-in passes false, so a
     * second failure reports an error instead of looping.
     */
    private class FirebaseAuthListener(
        private val listener: SmartHomeSignInListener?,
        private val service: DalteVelServiceImpl,
        private val refreshOnInvalidToken: Boolean,
    ) : OnCompleteListener<AuthResult> {
        override fun onComplete(task: Task<AuthResult>) {
            if (task.isSuccessful) {
                AppLogger.log("Firebase Sign In Successfully", "SmartHome")
                // listener may be null, as it is for the startup sign-in, in which case a success
                // is only logged.
                listener?.onSuccess()
            } else {
                val token = service.encryptedSharedPreferences.tokenPreferences().getString("SMART_HOME_FIREBASE_TOKEN", "") ?: ""
                // A refetch happens whenever sign-in fails and refreshOnInvalidToken is set; the
                // follow-up failure goes to the error branch.
                if (refreshOnInvalidToken) {
                    // The token callback is handed this service and the original listener, so the
                    // follow-up sign-in can report to whoever asked for the first one.
                    CynefenSDKSmartHome.getInstance()?.getFirebaseToken(
                        FirebaseTokenCallback(service, listener),
                    )
                } else {
                    listener?.onError("===BSH_FIREBASE_TOKEN_IS_EMPTY")
                    AppLogger.error(
                        Throwable(
                            "Firebase Sign In Could Not Be Authenticated" + when {
                                // Invalid-credential failures append only Firebase's error code,
                                // and other failures the exception's toString (the text "null"
                                // when there is none), directly after the fixed text with no
                                // separator.
                                task.exception is com.google.firebase.auth.FirebaseAuthInvalidCredentialsException ->
                                    (task.exception as com.google.firebase.auth.FirebaseAuthInvalidCredentialsException).errorCode
                                else -> task.exception.toString()
                            },
                        ),
                    )
                }
            }
        }
    }

    /**
     * Bridges the SDK's pass callback to the continuation of refreshSmartHomePass, resuming with
     * the response's OAuth refresh token on success.
     */
    private class SmartHomePassCallback(private val callback: CancellableContinuation<CynefenResult2<String>>) :
        ICynefenSDKSmartHome.IOnGetSmartHomePass {
        override fun onSuccess(response: GetSmartHomePassResponse?) {
            AppLogger.log("Successfully refresh smarthome pass", "SmartHome")
            // With a null response or no refresh token the continuation is left suspended until
            // cancelled.
            response?.oauth?.refreshToken?.let { refreshToken ->
                callback.resume(CynefenResult2.Success(refreshToken))
            }
        }

        override fun onFailed(error: CynefenError) {
            AppLogger.error(Throwable(error.message))
            // The SDK error is passed through unchanged, so callers see its own message and code
            // rather than the -1 codes used for missing tokens.
            callback.resume(CynefenResult2.Failed(error))
        }
    }

    /**
     * Generic over the task type so it fits the Task<Void> that setValue returns; it looks only at
     * isSuccessful, never at the task's result.
     */
    private class FavoriteUpdateListener<TResult>(private val callback: CancellableContinuation<Result<Unit>>) :
        OnCompleteListener<TResult> {
        override fun onComplete(task: Task<TResult>) {
            if (task.isSuccessful) {
                AppLogger.log("Firebase IsFavorite Status Updated", "SmartHome")
                callback.resume(Result.Success(Unit))
            } else {
                AppLogger.log("Firebase IsFavorite Status Could Not Be Updated", "SmartHome")
                callback.resume(Result.Failed("===BSH_FIREBASE_IS_FAVORITE_STATUS_COULD_NOT_BE_UPDATED"))
            }
        }
    }

    private class FavoriteFailureListener(private val cont: CancellableContinuation<Result<Unit>>) : OnFailureListener {
        override fun onFailure(e: Exception) {
            AppLogger.log("Firebase IsFavorite Status Could Not Be Updated", "SmartHome")
            // The completion listener may already have resumed with the failure
            if (cont.isActive) {
                cont.resume(Result.Failed("===BSH_FIREBASE_IS_FAVORITE_STATUS_COULD_NOT_BE_UPDATED"))
            }
        }
    }
}
