/*
 * Success callback for getRemoteValue: after the fetch it reads the key from Remote Config and
 * resumes the suspended coroutine with the value or a Failed result.
 */
package app.datasources

import app.result.Result
import logging.AppLogger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RemoteConfigValueHandler(private val dataSource: RemoteConfigDataSource, private val key: String, private val continuation: Continuation<Result<String>>) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // The success flag is not consulted, so the value is read whether or not the fetch
        // activated new values.
        val value = dataSource.cynefenFirebaseService.remoteConfig()?.getString(key);
        try {
            if (value != null){
                continuation.resume(
                    Result.Success(
                    value
                    )
                )
            }else{
                val message = "Failed to get remote config values for $key"
                AppLogger.logInfo( message, "AppUpdate")
                continuation.resume(
                    Result.Failed(
                    message
                    )
                )
            }
        }catch (e: Exception){
            continuation.resume(
                Result.Failed(
                e.message ?: "Failed to get remote config values for $key"
                )
            )
        }
    }

}
