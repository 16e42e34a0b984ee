/*
 * Checks ProfileImageCallback, which runs after a profile picture load. On success it swaps the
 * view's drawable for a rounded, anti-aliased one over the same bitmap and hides the spinner. On
 * error it shows the default picture and hides the spinner. The spinner starts visible, so GONE
 * shows that the callback hid it.
 */
package app.adapters

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.cynefen.pass.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pass card's profile picture: a loaded picture is shown round, a failed load shows the default one. */
@RunWith(RobolectricTestRunner::class)
class PassProfilePictureTest {

    private val context = RuntimeEnvironment.getApplication()
    private val image = ImageView(context)
    private val progress = ProgressBar(context).apply { visibility = View.VISIBLE }

    @Test
    fun loadedPictureIsRoundedAndTheSpinnerHidden() {
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        // onSuccess takes no bitmap, so the picture it rounds must already be in the view, and the
        // test puts it there first.
        image.setImageDrawable(BitmapDrawable(context.resources, bitmap))
        ProfileImageCallback(image, progress).onSuccess()
        val shown = image.drawable as RoundedBitmapDrawable
        assertSame(bitmap, shown.bitmap)
        // 100 is half the bitmap's 200-pixel width, its larger side; half the 100-pixel height
        // would give 50.
        assertEquals(100f, shown.cornerRadius, 0.001f)
        assertTrue(shown.hasAntiAlias())
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun failedLoadShowsTheDefaultPicture() {
        ProfileImageCallback(image, progress).onError(RuntimeException("no picture"))
        assertEquals(R.drawable.ic_pass_profile_default, shadowOf(image.drawable).createdFromResId)
        assertEquals(View.GONE, progress.visibility)
    }
}
