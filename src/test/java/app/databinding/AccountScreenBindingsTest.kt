/*
 * Builds two generated data-binding classes on inflated layouts and binds view models made from
 * ViewModelGraph. It checks both what the views show and what their clicks send back to the view
 * model. executePendingBindings follows every set, so the views reflect the new values before the
 * asserts.
 */
package app.databinding

import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.viewmodels.CreateAccountViewModel
import com.cynefen.pass.viewmodels.PrivacyPolicyBannerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ViewModelGraph

/** The account screens' bindings: the privacy banner's button and the digital badge of the account-creation screen. */
@RunWith(RobolectricTestRunner::class)
class AccountScreenBindingsTest {
    private val graph = ViewModelGraph()

    @Test
    fun privacyBannerButtonDismissesTheBanner() {
        val root = inflateLayout(R.layout.policy_floating_banner)
        // Built directly on the inflated root, with no DataBindingComponent.
        val binding = PrivacyPolicyBannerBindingImpl(null, root)
        val viewModel = PrivacyPolicyBannerViewModel(graph.useCases())
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        assertEquals(root.findViewById<android.view.View>(R.id.tvTermsAndPolicy), binding.termsText)
        // dismissEvent starts null, so the Unit after the click shows that the click set it.
        assertNull(viewModel.dismissEvent.value)
        assertEquals("I agree", binding.termsButton.text.toString())
        binding.termsButton.performClick()
        assertEquals(Unit, viewModel.dismissEvent.value)
    }

    @Test
    fun digitalBadgeShowsThePassHolderAndTheTimeAndItsTextsAnswer() {
        val root = inflateLayout(R.layout.fragment_create_account)
        // The badge binding is built over the account-creation screen's layout, which holds the
        // badge's views.
        val binding = ItemDigitalBadgeBindingImpl(null, root)
        binding.setItem(ListItemPass("Ann Lee", "Office", "c1"))
        binding.executePendingBindings()
        assertEquals("Ann Lee", binding.tvUserName.text.toString())
        assertEquals("Office", binding.tvAccountName.text.toString())

        val viewModel = CreateAccountViewModel(graph.useCases(), graph.firebase)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        // The badge shows the current time of day once a view model is bound
        assertTrue(binding.tvTime.text.toString(), Regex("\\d\\d:\\d\\d:\\d\\d").containsMatchIn(binding.tvTime.text))

        assertEquals(listOf("Not now", "Create an account"), listOf(binding.tvText, binding.tvSubText).map { it.text.toString() })
        // tvText, reading "Not now", sets successEvent and leaves failureEvent null; tvSubText,
        // reading "Create an account", then sets failureEvent.
        binding.tvText.performClick()
        assertEquals(Unit, viewModel.successEvent.value)
        assertNull(viewModel.failureEvent.value)
        binding.tvSubText.performClick()
        assertEquals(Unit, viewModel.failureEvent.value)
    }
}
