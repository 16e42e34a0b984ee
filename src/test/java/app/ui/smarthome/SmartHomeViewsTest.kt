/*
 * Checks setSwitchIcon on a bare image view themed with the app theme. Each call's drawable is
 * identified through Robolectric by the resource it was created from. The processing state is the
 * only one that leaves an animation on the view.
 */
package app.ui.smarthome

import androidx.appcompat.widget.AppCompatImageView
import android.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import app.state.SmartHomeDeviceState
import com.cynefen.pass.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmartHomeViewsTest {

    /**
     * Robolectric records the resource id a drawable was created from, so ids are compared instead
     * of drawables.
     */
    private fun resId(view: AppCompatImageView) = shadowOf(view.drawable).createdFromResId

    /** A switch row shows its on/off state, spins while a command runs, and stops spinning after. */
    @Test
    fun switchIconFollowsDeviceState() {
        val view = AppCompatImageView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_CynefenPass))

        setSwitchIcon(view, SmartHomeDeviceState.PROCESSING, "on")
        assertEquals(R.drawable.ic_processing, resId(view))
        assertNotNull(view.animation)

        // Going back to DEFAULT must also clear the spin that PROCESSING started.
        setSwitchIcon(view, SmartHomeDeviceState.DEFAULT, "on")
        assertEquals(R.drawable.ic_smarthome_light_switch_icon_on, resId(view))
        assertNull(view.animation)

        setSwitchIcon(view, SmartHomeDeviceState.DEFAULT, "off")
        assertEquals(R.drawable.ic_smarthome_light_switch_icon_off, resId(view))
    }
}
