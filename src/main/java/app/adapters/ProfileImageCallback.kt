/*
 * Picasso callback that, once the image has landed in the ImageView, replaces it with a rounded
 * copy and hides the progress bar, or on error hides the bar and shows the default profile
 * picture.
 */
package app.adapters

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.cynefen.pass.R
import com.cynefen.sdk.CynefenLog
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.squareup.picasso.Callback

class ProfileImageCallback(val imageView: ImageView, val progressBar: ProgressBar) : Callback {

    override fun onSuccess() {
        CynefenLog.i("successfully loaded profile picture")
        (imageView.drawable as BitmapDrawable).let { drawable ->
            val bitmap = drawable.bitmap
            // round the loaded bitmap into a circle
            val imageDrawable = RoundedBitmapDrawableFactory.create(imageView.resources, bitmap)
            val width = bitmap.width
            val height = bitmap.height
            // Half the larger side, so 200x120 gives 100; only a square bitmap comes out as a full
            // circle.
            val rad = maxOf(width, height) / 2f
            imageDrawable.setAntiAlias(true)
            imageDrawable.setCornerRadius(rad)
            // Hidden only after the picture has loaded, keeping the spinner shown while the
            // download was in progress.
            progressBar.visibility = View.GONE
            imageView.setImageDrawable(imageDrawable)
        }
    }

    override fun onError(e: Exception?) {
        progressBar.visibility = View.GONE
        CynefenLog.e("couldn't load profile picture")
        imageView.setImageResource(R.drawable.ic_pass_profile_default)
    }
}
