package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The screen on top in [activity]: the last added fragment that is shown. */
fun getCurrentFragment(activity: FragmentActivity): Fragment? =
    activity.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden }
