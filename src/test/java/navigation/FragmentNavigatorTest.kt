/*
 * Checks the activity navigation extensions against the real main layout and its nav host
 * container. A bare fragment activity inflates that layout. The test then calls the extensions and
 * flushes pending transactions. Finally it reads which fragment the container holds and how many
 * back-stack entries exist.
 */
package navigation

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cynefen.pass.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main screen's navigation over its own layout (activity_main's nav host). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FragmentNavigatorTest {

    /**
     * A minimal activity that only inflates the layout, so none of the app's own main-screen logic
     * runs; the plain Application in the config means the app's Application is never made.
     */
    class MainLayoutActivity : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_main)
        }
    }

    /**
     * The fragment the nav host container currently holds, or null if it holds none.
     */
    private fun shown(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

    @Test
    fun navigateToShowsTheScreenAndBackReturnsToThePreviousOne() {
        val activity = Robolectric.setupActivity(MainLayoutActivity::class.java)
        val home = Fragment()
        val settings = Fragment()
        // The first screen goes in without a back-stack entry, so popping from the next screen
        // lands back on it.
        activity.replaceFragment(home, "Home", addToBackStack = false)
        // Fragment transactions commit asynchronously; running them now lets the following reads
        // see the result.
        activity.supportFragmentManager.executePendingTransactions()
        activity.navigateTo(settings, "Settings")
        activity.supportFragmentManager.executePendingTransactions()
        assertSame(settings, shown(activity))
        assertEquals("Settings", shown(activity)!!.tag)

        // navigateTo is expected to add one back-stack entry, so a single immediate pop brings the
        // first screen back.
        activity.supportFragmentManager.popBackStackImmediate()
        assertSame(home, shown(activity))
    }

    @Test
    fun showExistingFragmentReturnsToTheNamedEntryWithoutAddingACopy() {
        val activity = Robolectric.setupActivity(MainLayoutActivity::class.java)
        val manager = activity.supportFragmentManager
        val help = Fragment()
        activity.navigateTo(help, "HelpAndDisclosuresFragment")
        manager.executePendingTransactions()
        // A second entry on top, so returning to the help screen has something to remove.
        activity.addFragment(Fragment(), "ShareFeedbackFragment")
        manager.executePendingTransactions()
        assertEquals(2, manager.backStackEntryCount)

        // Expected to pop back to the entry named by the tag and not add the found fragment again:
        // the count drops from 2 to 1 and the same help instance is shown.
        activity.showExistingFragment(manager.findFragmentByTag("HelpAndDisclosuresFragment")!!, "HelpAndDisclosuresFragment")
        manager.executePendingTransactions()
        assertEquals(1, manager.backStackEntryCount)
        assertSame(help, shown(activity))
    }
}
