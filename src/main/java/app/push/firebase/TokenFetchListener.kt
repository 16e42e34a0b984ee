/*
 * Passes a successfully fetched messaging token to the service's onNewToken, which starts the same
 * flow as a token refresh; on failure it only logs.
 */
package app.push.firebase

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import logging.AppLogger

class TokenFetchListener(private val service: PushNotificationService) :
    OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            service.onNewToken(task.result)
        } else {
            AppLogger.log(Throwable("Firebase token failed ${task.exception?.localizedMessage}"))
        }
    }
}
