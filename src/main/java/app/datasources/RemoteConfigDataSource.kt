/*
 * Turns the Remote Config fetch-and-activate callback into a suspending read of one string key.
 * getRemoteValue suspends and attaches two listeners: a RemoteConfigSuccessListener that wraps a
 * RemoteConfigValueHandler, and a RemoteConfigFailureListener. Whichever listener fires resumes
 * the coroutine with a Result.
 */
package app.datasources

import app.result.Result
import com.google.android.gms.tasks.OnSuccessListener
import datasource.AlertDataSource
import firebase.CynefenFirebaseService
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger

class RemoteConfigDataSource(
    val cynefenFirebaseService: CynefenFirebaseService
) : AlertDataSource {

    override suspend fun getRemoteValue(key: String): Result<String> = suspendCancellableCoroutine { continuation ->
        if (cynefenFirebaseService.remoteConfig() == null) {
            AppLogger.logInfo("Firebase remote config is null", "AppUpdate")
            continuation.resume(Result.Failed("Firebase remote config is null"))
        }else {
            cynefenFirebaseService.remoteConfig()?.fetchAndActivate()
                ?.addOnSuccessListener(
                    RemoteConfigSuccessListener(
                    RemoteConfigValueHandler(
                        this@RemoteConfigDataSource,
                        key,
                        continuation
                    )
                ))
                ?.addOnFailureListener(RemoteConfigFailureListener(key, continuation))
        }
    }

    /**
     * Adapts the Task success callback to a (Boolean) -> Unit and treats a null result as false.
     */
    class RemoteConfigSuccessListener(private val listener: (Boolean) -> Unit) :
        OnSuccessListener<Boolean?> {
        override fun onSuccess(passed: Boolean?) {
            listener(passed ?: false)
        }

    }
}
