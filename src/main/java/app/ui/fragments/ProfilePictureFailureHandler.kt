/*
 * Failure callback whose behaviour depends on kind. With 0, data is treated as an image view that
 * falls back to the default profile icon and the failure is logged; any other kind hands data and
 * the exception to InAppMessageStreamManager.t.
 */
package app.ui.fragments

import androidx.appcompat.widget.AppCompatImageView
import com.cynefen.pass.R
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import logging.AppLogger

class ProfilePictureFailureHandler(
    private val data: Any,
    private val kind: Int
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        when (kind) {

            0 -> {
                // The cast throws ClassCastException if data is not an AppCompatImageView.
                val view = data as AppCompatImageView
                view.setImageResource(R.drawable.ic_pass_profile_default)
                // Only the message is copied into the new Throwable; the original exception is not
                // attached as its cause.
                val throwable = Throwable("Failed to load profile picture: ${e.message}")
                AppLogger.logError(throwable)
            }

            else -> {
                val taskCompletionSource = data as ai.i_2
                InAppMessageStreamManager.t(taskCompletionSource, e)
            }

        }
    }
}
