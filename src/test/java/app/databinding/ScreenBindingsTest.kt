/*
 * Checks view-only bindings by constructing each generated class over its inflated layout and
 * comparing its fields with findViewById results. assertBound is the shared check. After a flush
 * nothing is pending, the binding's root is the inflated root, DataBindingUtil finds this binding
 * on it, and the root's plain tag is empty. A table drives the static screens, and the container,
 * dialog, list, main and link screens each add checks for their own fields.
 */
package app.databinding

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.cynefen.pass.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The screens whose bindings hold views only: each binds its layout's views into its fields. */
@RunWith(RobolectricTestRunner::class)
class ScreenBindingsTest {

    /**
     * Takes the root apart from the binding, so a constructor that kept some other view as root
     * fails.
     */
    private fun assertBound(binding: ViewDataBinding, root: View) {
        binding.executePendingBindings()
        assertFalse(binding.hasPendingBindings())
        assertSame(root, binding.root)
        assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(root))
        // The layout tag is consumed by the binding
        assertNull(root.tag)
    }

    @Test
    fun staticScreensBindTheirRoot() {
        // Each entry pairs a layout with a factory for its binding class, and each root is
        // inflated fresh; covering another static screen is one more pair.
        for ((layout, make) in listOf<Pair<Int, (View) -> ViewDataBinding>>(
            R.layout.activity_routing to { v -> LogoBinding(null, v) },
            R.layout.fragment_cynefen_logo to { v -> LogoBinding2(null, v) },
            R.layout.dialog_minimum_version_required to { v -> MinOsVersionDialogBinding(null, v) },
            R.layout.dialog_loading to { v -> ProgressLayoutBindingImpl(null, v) },
            R.layout.dialog_feedback_submitted to { v -> FeedbackBinding(null, v) },
            R.layout.dialog_cynefen_two_options to { v -> WarningDialogBinding(null, v) },
            R.layout.add_to_googlewallet_button to { v -> RowBinding(null, v) },
        )) {
            val root = inflateLayout(layout)
            assertBound(make(root), root)
        }
    }

    @Test
    fun containerScreensBindTheirHosts() {
        val onboarding = inflateLayout(R.layout.activity_onboarding)
        val onboardingBinding = OnBoardingBinding(null, onboarding)
        assertBound(onboardingBinding, onboarding)
        assertSame(onboarding.findViewById<View>(R.id.on_boarding_nav_host), onboardingBinding.fragmentContainer)
        // For these containers the root view is also bound under a named field.
        assertSame(onboarding, onboardingBinding.container)

        val web = inflateLayout(R.layout.fragment_web_view)
        val webBinding = WebViewFragmentBinding(null, web)
        assertBound(webBinding, web)
        assertSame(web.findViewById<View>(R.id.webView), webBinding.webView)
        assertSame(web, webBinding.rootLayout)

        val error = inflateLayout(R.layout.fragment_redeem_pass_error)
        val errorBinding = InviteCodeErrorBinding(null, error)
        assertBound(errorBinding, error)
        assertSame(error, errorBinding.root)

        // fragment_root skips assertBound; only its container field is checked to be the root
        // itself.
        val fragmentRoot = inflateLayout(R.layout.fragment_root)
        val rootBinding = FragmentContainerBinding2(null, fragmentRoot)
        assertSame(fragmentRoot, rootBinding.fragmentContainer)
    }

    @Test
    fun warningDialogBindsItsButtonAndTexts() {
        val root = inflateLayout(R.layout.dialog_homescreen_alert_warnings)
        val binding = WarningBindingImpl(null, root)
        assertBound(binding, root)
        // Read through the ItemBinding type, root gives the acknowledge button, whose text is OK.
        assertSame(root.findViewById<View>(R.id.btnAcknowledge), (binding as ItemBinding).root)
        assertEquals("OK", root.findViewById<android.widget.TextView>(R.id.btnAcknowledge).text.toString())
        assertSame(root.findViewById<View>(R.id.ivWarningCount), binding.iconImage)
        assertSame(root.findViewById<View>(R.id.tvWarningTitle), binding.titleText)
        assertSame(root.findViewById<View>(R.id.tvWarningContent), binding.contentText)
    }

    @Test
    fun listScreensBindTheirLists() {
        val guests = inflateLayout(R.layout.fragment_my_guests)
        val guestsBinding = MyGuestsBinding(null, guests)
        assertBound(guestsBinding, guests)
        assertSame(guests.findViewById<View>(R.id.rvMyGuests), guestsBinding.recyclerView)
        assertSame(guests.findViewById<View>(R.id.rwSwipeRefresh), guestsBinding.refreshLayout)
        // emptyIcon is bound to the view with id ivBackButton.
        assertSame(guests.findViewById<View>(R.id.ivBackButton), guestsBinding.emptyIcon)

        val events = inflateLayout(R.layout.fragment_smart_home_event_history)
        val eventsBinding = DeviceEventsLogBinding(null, events)
        assertBound(eventsBinding, events)
        assertSame(events.findViewById<View>(R.id.rvEventsLog), eventsBinding.rvEventsLog)
        assertSame(events.findViewById<View>(R.id.tvDeviceName), eventsBinding.tvDeviceName)
        assertSame(events.findViewById<View>(R.id.pbLoadingEvents), eventsBinding.pbLoadingEvents)

        val site = inflateLayout(R.layout.fragment_site_access_points)
        val siteBinding = SiteDoorsBinding(null, site)
        assertBound(siteBinding, site)
        assertSame(site.findViewById<View>(R.id.rv_site_all_doors), siteBinding.rvItems)
        assertSame(site.findViewById<View>(R.id.search_view), siteBinding.searchView)
        // ivSearchIcon is bound to the view with id btnExit.
        assertSame(site.findViewById<View>(R.id.btnExit), siteBinding.ivSearchIcon)
        // View does not override equals, so assertEquals here checks the same object, as
        // assertSame would.
        assertEquals(site, siteBinding.clContainer)

        val filter = inflateLayout(R.layout.fragment_filter_dialog)
        val filterBinding = SiteFilterBindingImpl(null, filter)
        assertBound(filterBinding, filter)
        assertSame(filter.findViewById<View>(R.id.rvSitesFilter), filterBinding.recyclerView)
        assertSame(filter, filterBinding.container)
    }

    @Test
    fun mainActivityBindsItsNavHost() {
        val root = inflateLayout(R.layout.activity_main)
        val binding = NavHostBinding(null, root)
        assertBound(binding, root)
        assertSame(root, binding.container)
        // Compared by exact class, so a subclass of FragmentContainerView would fail.
        assertEquals(androidx.fragment.app.FragmentContainerView::class.java, binding.navHost.javaClass)
    }

    @Test
    fun linkAccountStepsShowTheirTitle() {
        val root = inflateLayout(R.layout.fragment_link_smart_home_account_steps)
        val binding = LinkSmartHomeAccountBinding(null, root)
        // The title is set before assertBound, whose flush writes it into titleText.
        binding.setTitle("Link your smart-home account")
        assertBound(binding, root)
        assertEquals("Link your smart-home account", binding.titleText.text.toString())
        assertSame(root.findViewById<View>(R.id.ivBackButton), binding.ivBackButton)
        // The steps container starts with no children; only the title comes from the binding.
        assertEquals(0, binding.stepsContainer.childCount)
    }
}
