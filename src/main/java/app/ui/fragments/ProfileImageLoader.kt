/*
 * Turns an optional image Uri into a profile picture. A non-null Uri shows the progress bar and
 * passes the image view and a ProfileImageCallback to a w_2 built from the fragment's disposables.
 * A null Uri shows the default profile drawable with no progress bar.
 */
package app.ui.fragments

import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.cynefen.pass.R
import pg.w_2

class ProfileImageLoader(
    private val profileImg: AppCompatImageView,
    private val profileProgressBar: ProgressBar,
    private val profileFragment: CreateAccountFragment
) : Function1<Uri?, Unit> {
    override fun invoke(p1: Uri?) {
        p1?.let {
            profileProgressBar.visibility = View.VISIBLE
            val requestCreator = w_2(
                profileFragment.disposables,
                it
            )
            requestCreator.c = true
            requestCreator.d =
                R.drawable.pass_circle_bg
            requestCreator.a(profileImg, ProfileImageCallback(profileImg, profileProgressBar))
        } ?: run {
            profileImg.setImageResource(R.drawable.ic_pass_profile_default)
        }
    }
}
