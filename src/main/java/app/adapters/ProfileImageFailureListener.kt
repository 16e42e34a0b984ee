/*
 * Handles a failed Firebase Storage task by showing the default profile picture and logging the
 * exception's message.
 */
package app.adapters

import android.widget.ImageView
import com.cynefen.pass.R
import com.cynefen.sdk.CynefenLog
import com.google.android.gms.tasks.OnFailureListener

class ProfileImageFailureListener(val imageView: ImageView) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        imageView.setImageResource(R.drawable.ic_pass_profile_default)
        CynefenLog.e(exception.message)
    }
}
