/*
 * Makes the image loader callable as a plain function of the downloaded Uri, so it can be handed
 * to whatever supplies the download address. Each call shows the spinner, then starts the load
 * with a placeholder and hands the spinner to the callback.
 */
package app.ui.fragments

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.adapters.ProfileImageCallback
import com.cynefen.pass.R
import com.squareup.picasso.Picasso

/**
 * Loads the badge picture downloaded from Firebase Storage into [image] for [owner]: the spinner
 * shows while it loads and the callback rounds the picture or falls back to the default one.
 */
class LoadImageFirebase(
    private val image: ImageView,
    private val progress: ProgressBar,
    private val owner: Fragment
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        // The spinner is shown before the load starts, and this method never hides it again;
        // hiding it is left to the callback.
        progress.visibility = View.VISIBLE
        // The placeholder fills the view until Picasso finishes the load.
        Picasso.get().load(uri).placeholder(R.drawable.pass_circle_bg).into(image, ProfileImageCallback(image, progress))
    }
}
