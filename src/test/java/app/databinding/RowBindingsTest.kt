/*
 * Builds row and block bindings straight from their generated classes over inflated layouts,
 * passing no binding component, and checks which views land in which fields. Rows with variables
 * get values, are flushed and are read back. The step row also shows hasPendingBindings turning on
 * with a setter and off after executePendingBindings.
 */
package app.databinding

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.cynefen.pass.R
import com.cynefen.pass.models.UserAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The list rows and small blocks: views bound into fields, and the rows with variables show them. */
@RunWith(RobolectricTestRunner::class)
class RowBindingsTest {

    @Test
    fun stepRowShowsItsTitleAndIcon() {
        val root = inflateLayout(R.layout.link_smart_home_account_step)
        // Constructing the binding directly skips the mapper, so only the class's own view lookup
        // and variable handling are under test.
        val binding = StepBinding(null, root)
        // A single drawable instance lets assertSame prove the icon view holds exactly what was
        // set.
        val icon = ColorDrawable(0xFF00FF00.toInt())
        binding.setTitle("Open the smart-home app")
        binding.setIcon(icon)
        assertTrue(binding.hasPendingBindings())
        binding.executePendingBindings()
        assertFalse(binding.hasPendingBindings())
        assertEquals("Open the smart-home app", binding.mboundView2.text.toString())
        assertSame(icon, binding.iconView.drawable)

        // A second setter marks the binding dirty again, and the next flush rewrites the title.
        binding.setTitle("Sign in")
        binding.executePendingBindings()
        assertEquals("Sign in", binding.mboundView2.text.toString())
    }

    @Test
    fun emptyStateCardTakesItsAlpha() {
        val root = inflateLayout(R.layout.list_item_cynefen_access_point_empty_state)
        val binding = DoorIconBinding(null, root)
        binding.setAlpha(0.4f)
        binding.executePendingBindings()
        assertEquals(0.4f, binding.card.alpha, 0.0001f)
        // The card field is the layout's root view itself, so the alpha applies to the whole
        // block.
        assertSame(root, binding.card)
    }

    @Test
    fun rowsBindTheirViews() {
        val event = inflateLayout(R.layout.list_item_smart_home_event)
        val eventBinding = DeviceLogItemBinding(null, event)
        eventBinding.executePendingBindings()
        assertSame(event.findViewById<View>(R.id.tvDeviceLogEvent), eventBinding.title)
        assertSame(event.findViewById<View>(R.id.tvDeviceLogTime), eventBinding.message)

        val date = inflateLayout(R.layout.list_item_smart_home_events_date)
        assertSame(date.findViewById<View>(R.id.tvDevicesEventDate), DeviceEventDateBinding(null, date).titleView)

        val loading = inflateLayout(R.layout.list_item_smart_home_events_loading)
        assertSame(loading.findViewById<View>(R.id.pbItemLoadingEvents), LoadingItemBinding(null, loading).pbItemLoadingEvents)

        val header = inflateLayout(R.layout.list_item_header)
        assertSame(header.findViewById<View>(R.id.tvCategoryName), CategoryItemBindingImpl(null, header).categoryName)

        val addGuest = inflateLayout(R.layout.list_item_add_guest)
        assertSame(addGuest.findViewById<View>(R.id.btnAddGuest), AddGuestBinding3(null, addGuest).btnAddGuest)

        val errorBlock = inflateLayout(R.layout.home_error_block)
        val errorBinding = AccessPointItemBindingImpl(null, errorBlock)
        errorBinding.executePendingBindings()
        // The constructor stores the binding on its root under the dataBinding tag, where
        // DataBindingUtil.getBinding looks for it.
        assertSame(errorBinding, errorBlock.getTag(R.id.dataBinding))
        // These texts are located by position: under the root's first child, the second child is
        // the subtitle and the third the title.
        val block = (errorBlock as ViewGroup).getChildAt(0) as ViewGroup
        assertSame(block.getChildAt(1), errorBinding.subtitleView)
        assertSame(block.getChildAt(2), errorBinding.titleView)
    }

    @Test
    fun guestRowShowsInitialsAndFullName() {
        val root = inflateLayout(R.layout.list_item_guest)
        val binding = UserAccessBindingImpl(null, root)
        // Only the first and last names matter to the assertions below; the other arguments just
        // fill the constructor.
        binding.setUserAccess(
            UserAccess(7, 3, "Ada", "Lovelace", "2026-01-01", "2026-02-01", "1234", listOf(1), true, 0)
        )
        binding.executePendingBindings()
        // The view bound as logoutButton carries the initials of the first and last names, and
        // nameText carries both names joined by a space.
        assertEquals("AL", binding.logoutButton.text.toString())
        assertEquals("Ada Lovelace", binding.nameText.text.toString())
    }
}
