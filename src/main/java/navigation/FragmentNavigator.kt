/*
 * Wraps FragmentManager transactions for three cases: adding a screen, replacing one, and
 * returning to one. Every method uses the activity's supportFragmentManager and commits
 * immediately. addFragment and replaceFragment build one transaction each. showExistingFragment
 * searches the back stack by the tag those two used, then falls back to showing or replacing. The
 * extension functions below only supply the activity.
 */
package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cynefen.pass.R

/**
 * Shows fragments in an activity's container: the main activity's nav host unless a container id
 * is given (the sign-up and onboarding screens pass theirs). Each entry put on the back stack is
 * named by the fragment's tag, so a screen can later be found or returned to by that tag.
 */
object FragmentNavigator {

    /** Adds [fragment] on top of what the container shows. */
    @JvmStatic
    @JvmOverloads
    fun addFragment(
        activity: FragmentActivity,
        fragment: Fragment,
        tag: String,
        addToBackStack: Boolean = true,
        containerId: Int = R.id.nav_host_fragment
    ) {
        // add keeps the current fragment in the container beneath the new one, so both stay alive;
        // replace, below, removes it.
        val transaction = activity.supportFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
        // The entry's name is the tag; without a back-stack entry, showExistingFragment cannot pop
        // back to this screen.
        if (addToBackStack) transaction.addToBackStack(tag)
        // commit schedules the transaction rather than running it, and throws if the activity has
        // already saved its state.
        transaction.commit()
    }

    /** Replaces what the container shows with [fragment]. */
    @JvmStatic
    @JvmOverloads
    fun replaceFragment(
        activity: FragmentActivity,
        fragment: Fragment,
        tag: String,
        addToBackStack: Boolean = true,
        containerId: Int = R.id.nav_host_fragment
    ) {
        val transaction = activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * Brings back a fragment that is already in the back stack under [tag] by popping the entries
     * above it; a fragment not on the back stack is shown in place of the container's content.
     */
    @JvmStatic
    @JvmOverloads
    fun showExistingFragment(
        activity: FragmentActivity,
        fragment: Fragment,
        tag: String,
        containerId: Int = R.id.nav_host_fragment
    ) {
        val manager = activity.supportFragmentManager
        // Checks every entry's name; one match anywhere in the stack is enough.
        val inBackStack = (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == tag }
        if (inBackStack) {
            // Flag 0 pops only the entries above the most recent one with this name, leaving it on
            // top; like commit, the pop runs asynchronously.
            manager.popBackStack(tag, 0)
        } else if (fragment.isAdded) {
            // A fragment that is added but not on the back stack is only unhidden; the back stack
            // is left as it is.
            manager.beginTransaction().show(fragment).commit()
        } else {
            // Always adds to the back stack here, so a later call with the same tag finds it.
            replaceFragment(activity, fragment, tag, true, containerId)
        }
    }
}

/**
 * Receiver form of FragmentNavigator.addFragment with the same defaults.
 */
fun FragmentActivity.addFragment(
    fragment: Fragment,
    tag: String,
    addToBackStack: Boolean = true,
    containerId: Int = R.id.nav_host_fragment
) = FragmentNavigator.addFragment(this, fragment, tag, addToBackStack, containerId)

/**
 * Receiver form of FragmentNavigator.replaceFragment with the same defaults.
 */
fun FragmentActivity.replaceFragment(
    fragment: Fragment,
    tag: String,
    addToBackStack: Boolean = true,
    containerId: Int = R.id.nav_host_fragment
) = FragmentNavigator.replaceFragment(this, fragment, tag, addToBackStack, containerId)

/** Opens a screen from the navigation menu: it takes the container's place, back returns. */
fun FragmentActivity.navigateTo(fragment: Fragment, tag: String, addToBackStack: Boolean = true) =
    FragmentNavigator.replaceFragment(this, fragment, tag, addToBackStack)

/**
 * Always uses the nav host container; another container needs the FragmentNavigator form.
 */
fun FragmentActivity.showExistingFragment(fragment: Fragment, tag: String) =
    FragmentNavigator.showExistingFragment(this, fragment, tag)
