/*
 * Updates a profile image view and its progress bar when called through e_2. a() hides the bar and
 * shows the default profile drawable. onSuccess wraps the bitmap now in the view in a k3.b_2
 * object, configures it, hides the bar and puts it in place of the view's drawable.
 */
package app.ui.fragments

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.cynefen.pass.R
import pg.e_2

class ProfileImageCallback(
    private val profileImg: AppCompatImageView,
    private val profileProgressBar: ProgressBar
) : e_2 {
    override fun a() {
        this.profileProgressBar.visibility = View.GONE
        this.profileImg.setImageResource(R.drawable.ic_pass_profile_default)
    }

    override fun onSuccess() {
        // The cast assumes the view already holds a BitmapDrawable when onSuccess runs; any other
        // drawable type throws here.
        val bitmap: Bitmap = (this.profileImg.drawable as BitmapDrawable).bitmap
        val roundedBitmapDrawable: k3.c_2 = k3.b_2(
            this.profileImg.resources,
            bitmap
        )
        roundedBitmapDrawable.b()
        // Corner radius of half the larger side makes the image round
        roundedBitmapDrawable.c(
            Math.max(
                bitmap.width,
                bitmap.height
            ) / 2.0f
        )
        this.profileProgressBar.visibility = View.GONE
        this.profileImg.setImageDrawable(roundedBitmapDrawable)
    }
}
