package app.adapters

import androidx.fragment.app.Fragment
import app.onboarding.OnboardingEditDoorFragment
import app.onboarding.OnboardingAccessPointsFragment
import app.onboarding.OnboardingFinishedFragment
import app.onboarding.OnboardingStartFragment
import app.onboarding.MagicButtonPresentationFragment
import app.onboarding.MagicButtonTutorialFragment
import app.ui.fragments.HiltFragment
import app.navigation.PageDirection
import app.navigation.PageStyle
import com.cynefen.pass.CynefenPassApplication
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardingPagerAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    /**
     * The full layout uses one page per PageDirection value and the compact layout one per
     * PageStyle value, so the enum sizes must match the branches in createFragment.
     */
    private val fullTabCount = PageDirection.values().size
    private val compactTabCount = PageStyle.values().size
    /**
     * A new fragment instance is created on each access, so the pager never receives the same
     * object twice.
     */
    private val homeTab get() = OnboardingStartFragment()
    private val favoritesTab get() = OnboardingAccessPointsFragment()
    private val eventsTab get() = MagicButtonPresentationFragment()
    private val filterTab get() = MagicButtonTutorialFragment()
    private val sitesTab get() = OnboardingEditDoorFragment()
    private val devicesTab get() = OnboardingFinishedFragment()

    /**
     * The layout flag is read on every call, so it must not change while the pager is showing or
     * the count and pages will disagree.
     */
    override fun getItemCount(): Int = if (CynefenPassApplication.get().isPassEnabled) fullTabCount else compactTabCount

    override fun createFragment(position: Int): HiltFragment {
        if (CynefenPassApplication.get().isPassEnabled) {
            return when (position) {
                0 -> homeTab
                1 -> favoritesTab
                2 -> eventsTab
                3 -> filterTab
                4 -> sitesTab
                5 -> devicesTab
                else -> homeTab
            }
        } else {
            // The compact layout leaves out the events and filter pages, so positions 2 and 3 map
            // to the sites and devices pages.
            return when (position) {
                0 -> homeTab
                1 -> favoritesTab
                2 -> sitesTab
                3 -> devicesTab
                else -> homeTab
            }
        }
    }
}
