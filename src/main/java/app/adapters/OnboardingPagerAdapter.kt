/*
 * Supplies the onboarding pager's pages: the application's isPassEnabled flag picks a six-page or
 * a four-page sequence, and both the page count and each page are decided from that flag at the
 * moment of the call.
 */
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

/**
 * Built on a Fragment, so the pages live in that fragment's child fragment manager and follow its
 * lifecycle.
 */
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
    private val startPage get() = OnboardingStartFragment()
    private val accessPointsPage get() = OnboardingAccessPointsFragment()
    private val magicButtonPresentationPage get() = MagicButtonPresentationFragment()
    private val magicButtonTutorialPage get() = MagicButtonTutorialFragment()
    private val editDoorPage get() = OnboardingEditDoorFragment()
    private val finishedPage get() = OnboardingFinishedFragment()

    /**
     * The layout flag is read on every call, so it must not change while the pager is showing or
     * the count and pages will disagree.
     */
    override fun getItemCount(): Int = if (CynefenPassApplication.get().isPassEnabled) fullTabCount else compactTabCount

    /**
     * The HiltFragment return type means every page class used here has to extend it. The flag is
     * read again here, separately from getItemCount.
     */
    override fun createFragment(position: Int): HiltFragment {
        if (CynefenPassApplication.get().isPassEnabled) {
            // Positions 0 to 5 each have their own page; if PageDirection had a seventh value,
            // that position would show the start page again.
            return when (position) {
                0 -> startPage
                1 -> accessPointsPage
                2 -> magicButtonPresentationPage
                3 -> magicButtonTutorialPage
                4 -> editDoorPage
                5 -> finishedPage
                else -> startPage
            }
        } else {
            // The compact layout leaves out the two magic-button pages, so positions 2 and 3 map
            // to the edit-door and finished pages.
            return when (position) {
                // Four explicit positions match four PageStyle values; any position beyond them
                // falls back to the start page rather than failing.
                0 -> startPage
                1 -> accessPointsPage
                2 -> editDoorPage
                3 -> finishedPage
                else -> startPage
            }
        }
    }
}
