/*
 * Handles a failed profile picture load. It puts the default profile drawable into the given image
 * view and logs the failure's message as an error.
 */
package app.ui.fragments

import androidx.appcompat.widget.AppCompatImageView
import com.cynefen.pass.R
import com.google.android.gms.tasks.OnFailureListener
import logging.AppLogger

class ProfilePictureFailureListener(private val profilePictureView: AppCompatImageView) : OnFailureListener {

    override fun onFailure(e: Exception) {
        profilePictureView.setImageResource(R.drawable.ic_pass_profile_default)
        AppLogger.logError(
            Throwable("Failed to load profile picture: ${e.message}")
        )
    }
}
