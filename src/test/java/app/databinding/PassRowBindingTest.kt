/*
 * Binds one pass row with a recording click handler and a pass. It checks the row's two texts and
 * that a click on the root reaches the handler with the same pass object. Handler and item are
 * both set before the single executePendingBindings, so one flush wires the texts and the click.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import app.adapters.PassListAdapter
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemPass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The navigation menu's pass row (navigation_menu_pass_item), bound through the mapper as the pass list binds it. */
@RunWith(RobolectricTestRunner::class)
class PassRowBindingTest {

    @Test
    fun aPassRowShowsItsHolderAndAccountAndReportsTheTap() {
        val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_CynefenPass)
        val row = DataBindingUtil.inflate<ListItemPassBaseBinding>(LayoutInflater.from(themed), R.layout.navigation_menu_pass_item, null, false)
        val pass = ListItemPass("Ann Lee", "Office", "c1")
        var tapped: ListItemPass? = null
        row.setHandler(object : PassListAdapter.PassClickListener {
            override fun onPassClick(view: View, pass: ListItemPass) {
                tapped = pass
            }
        })
        row.setItem(pass)
        row.executePendingBindings()

        assertEquals("Ann Lee", row.tvUserName.text.toString())
        assertEquals("Office", row.tvAccountName.text.toString())
        (row.root).performClick()
        // assertSame, not equality: the row must hand on the exact instance it was bound with.
        assertSame(pass, tapped)
    }
}
