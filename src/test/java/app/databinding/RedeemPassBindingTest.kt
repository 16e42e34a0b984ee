/*
 * Binds the manual redeem form to a redeem view model from a ViewModelGraph. It checks the form's
 * fixed texts, that text typed into the inputs reaches firstCode and secondCode, and when the
 * button enables. Each input change is flushed with executePendingBindings before the button is
 * read.
 */
package app.databinding

import com.cynefen.pass.R
import androidx.databinding.DataBindingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ViewModelGraph

/** The manual redeem form's binding (fragment_add_pass): what is typed reaches the view model, and the button waits for both codes. */
@RunWith(RobolectricTestRunner::class)
class RedeemPassBindingTest {
    private val graph = ViewModelGraph()

    private fun viewModel() = graph.redeemPassViewModel()

    @Test
    fun typedCodesReachTheViewModelAndEnableTheButton() {
        val binding = DataBindingUtil.bind<RedeemPassBinding>(inflateLayout(R.layout.fragment_add_pass))!!
        val viewModel = viewModel()
        binding.setViewModel(viewModel)
        // The lifecycle owner is what lets the button's enabled state follow the view model's
        // codes.
        binding.lifecycleOwner = org.robolectric.Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        binding.executePendingBindings()
        // the header text is the form's own string
        assertEquals(android.text.Html.fromHtml(binding.root.resources.getString(R.string.header_text)).toString(), binding.statusText.text.toString())
        assertEquals("Redeem", binding.button.text.toString())
        assertEquals(listOf("Enter your email", "Enter your access code"), listOf(binding.pinInput, binding.codeInput).map { it.hint.toString() })

        binding.pinInput.setText(" ann@example.com ")
        binding.executePendingBindings()
        // The surrounding spaces are trimmed before the value reaches firstCode.
        assertEquals("ann@example.com", viewModel.firstCode.value)
        // One code alone leaves the button disabled; it enables only once secondCode is filled as
        // well.
        assertFalse(binding.button.isEnabled)

        binding.codeInput.setText("ABC123")
        binding.executePendingBindings()
        assertEquals("ABC123", viewModel.secondCode.value)
        assertTrue(binding.button.isEnabled)

        // a tap beside the fields closes the keyboard
        binding.container.performClick()
        assertEquals(Unit, viewModel.navigateBackEvent.value)
    }
}
