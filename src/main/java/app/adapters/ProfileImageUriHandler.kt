/*
 * Function object called with a download URL. A non-null URI shows the progress bar and has the
 * adapter's Picasso load the image into the view, finishing in ProfileImageCallback. A null URI
 * shows the default picture at once.
 */
package app.adapters

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.cynefen.pass.R

class ProfileImageUriHandler(
    val imageView: ImageView,
    val progressBar: ProgressBar,
    val adapter: PassListAdapter
    ) : (Uri?) -> Unit {

    override fun invoke(uri: Uri?) {
        uri?.let {
            progressBar.visibility = View.VISIBLE
            // load the picture, showing the circle background until it arrives
            adapter.imageLoader.load(uri)
                .placeholder(R.drawable.pass_circle_bg)
                .into(imageView, ProfileImageCallback(imageView, progressBar))
        } ?: imageView.setImageResource(R.drawable.ic_pass_profile_default)
    }
}
