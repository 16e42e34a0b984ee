/*
 * Handles a completed task in one of two ways chosen by kind, casting owner and listener to the
 * types that kind needs, so a mismatched pairing throws ClassCastException. For logout it clears
 * the owner's stored data and reports success without looking at the task's outcome. For review, a
 * successful task leads to TaskCompleteListener being attached either to a finished task or to one
 * that stays pending while a dialog activity runs. A failed task instead has its error logged and
 * its message recorded in Crashlytics.
 */
package app.unlock2

import android.content.Intent
import android.os.Handler
import app.repository.AccountRepository
import app.handlers.TaskCompleteListener
import com.cynefen.pass.ui.activities.MainActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

// kind 0: the messaging token was deleted on logout; any other kind: the in-app review request finished
class ReviewCompleteListener<T>(private val kind: Int, private val owner: Any, private val listener: Any) :
    OnCompleteListener<T> {
    override fun onComplete(task : Task<T>) {
        when (kind) {
            0 -> {
                (owner as AccountRepositoryImpl).onairRepository.clearData()
                (listener as AccountRepository.ActionCallback).onSuccess()
            }

            else -> {
                val manager = owner as p5.h_2
                val activity = listener as MainActivity
                if (task.isSuccessful) {
                    val reviewInfo = task.result as de.b_2
                    // When b() is true, no activity is started and an already completed task is
                    // used, so TaskCompleteListener runs at once.
                    val destination: Task<Any?> = if (reviewInfo.b()) {
                        Tasks.forResult(null)
                    } else {
                        val launchIntent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                        launchIntent.putExtra("confirmation_intent", reviewInfo.a())
                        launchIntent.putExtra(
                            "window_flags",
                            activity.window.decorView.windowSystemUiVisibility
                        )
                        // The returned task finishes only when this completion source is set, and
                        // the source is passed only to the object stored under result_receiver.
                        val completion = TaskCompletionSource<Any?>()
                        launchIntent.putExtra(
                            "result_receiver",
                            de.e_2((manager.b as Handler), completion)
                        )
                        activity.startActivity(launchIntent)
                        completion.task
                    }
                    destination.addOnCompleteListener(TaskCompleteListener())
                } else {
                    activity.getViewModel()
                    val exception = task.exception
                    // A message is taken only from these two exception types; any other exception,
                    // or none, leaves it null, so the Crashlytics key below is skipped.
                    val message = if (exception is de.a_2) {
                        exception.message
                    } else if (exception is RuntimeExecutionException) {
                        exception.message
                    } else null
                    androidx.activity.g0_2.e("ReviewException thrown, catching... ", message, "ShareFeedback")
                    if (message != null) {
                        Firebase.crashlytics.setCustomKey("reviewExceptionMessage", message)
                    }
                    if (task.exception != null) {
                        androidx.activity.g0_2.e("ReviewException thrown, catching... ", message, "ShareFeedback")
                    }
                }
            }
        }
    }
}
