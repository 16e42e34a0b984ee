/*
 * Feeds the smart-home tutorial pager four fixed pages, while the page count comes from the
 * HomeTab enum rather than from the page list.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.home.HomeTab
import app.ui.fragments.HiltFragment
import smarthome.tutorial.SmartHomeFirstPageFragment
import smarthome.tutorial.SmartHomeFourthPageFragment
import smarthome.tutorial.SmartHomeSecondPageFragment
import smarthome.tutorial.SmartHomeThirdPageFragment

class SmartHomeTutorialPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Page count follows the HomeTab enum, while createFragment handles only positions 0 to 3; any
     * extra tab shows the first page again.
     */
    val tabCount = HomeTab.values().size

    /**
     * If HomeTab had three values, the fourth page would never be shown; with five, the last
     * position would repeat the first page.
     */
    override fun getItemCount(): Int {
        return tabCount
    }

    /**
     * Every call builds a new page; position 1, for example, always yields a new
     * SmartHomeSecondPageFragment.
     */
    override fun createFragment(position: Int): HiltFragment {
        return when (position) {
            0 -> SmartHomeFirstPageFragment()
            1 -> SmartHomeSecondPageFragment()
            2 -> SmartHomeThirdPageFragment()
            3 -> SmartHomeFourthPageFragment()
            else -> SmartHomeFirstPageFragment()
        }
    }
}
