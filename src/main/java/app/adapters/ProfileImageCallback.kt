package app.adapters

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.cynefen.pass.R
import com.cynefen.sdk.CynefenLog
import pg.e_2

class ProfileImageCallback(val imageView: ImageView, val progressBar: ProgressBar) : e_2 {

    override fun onSuccess() {
        CynefenLog.i("successfully loaded profile picture")
        (imageView.drawable as BitmapDrawable).let { drawable ->
            val bitmap = drawable.bitmap
            // round the loaded bitmap into a circle
            val imageDrawable = k3.b_2(imageView.resources, bitmap)
            val width = bitmap.width
            val height = bitmap.height
            // Half the larger side, e.g. a 200x100 bitmap gives a radius of 100f.
            val rad = maxOf(width, height) / 2f
            imageDrawable.b()
            imageDrawable.c(rad)
            progressBar.visibility = View.GONE
            imageView.setImageDrawable(imageDrawable)
        }
    }

    /**
     * Load failure hides the spinner and falls back to the default picture.
     */
    override fun a() {
        progressBar.visibility = View.GONE
        CynefenLog.e("couldn't load profile picture")
        imageView.setImageResource(R.drawable.ic_pass_profile_default)
    }
}
