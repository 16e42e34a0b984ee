package app.adapters

import android.os.Bundle
import app.ui.fragments.AllDevicesFragment
import app.ui.fragments.HiltFragment
import app.ui.fragments.RecentlyUsedFragment as RecentsFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pager adapter for the recents and all-devices tabs.
 */
class RecentsPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {
    override fun getItemCount(): Int {
        // The page count is fixed at two and must stay in line with the branches in createFragment.
        return 2
    }

    override fun createFragment(position: Int): HiltFragment {
        return when (position) {
            1 -> {
                val bundle = Bundle()
                // The flag tells AllDevicesFragment it is shown inside the recents tab.
                bundle.putSerializable("IS_PART_OF_RECENTS_TAB", true)
                val fragment: HiltFragment = AllDevicesFragment()
                fragment.arguments = bundle
                fragment
            }
            else -> {
                // Position 0 and any unexpected position both get a new RecentsFragment.
                RecentsFragment()
            }
        }
    }
}
