/*
 * Robolectric tests that start the app as its launcher would, sign in a verified user whose
 * account holds one credential, and reach each screen from main through the taps a user would
 * make. mainWithAPass is the shared setup and checks that the home screen opened. views and
 * bindings walk the whole view tree to find data-binding objects of a given type; menuRow scrolls
 * the menu list to find a row by its text. After each test, any crash collected by Launcher fails
 * the test. Every tap is followed by settle() before the next assertion.
 */
package app.ui.fragments

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DigitalBadgeBinding
import app.databinding.HelpAndDisclosuresBinding
import app.databinding.NavigationMenuBindingBase
import app.databinding.HomeContentBinding
import app.databinding.ListItemPassBaseBinding
import app.databinding.MenuItemBinding
import app.di.AuthClientDefaults
import app.databinding.NfcPassItemBaseBinding
import app.databinding.WarningHomeScreenBinding
import app.start.Launcher
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import app.start.WithServers
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.ui.activities.RegisterActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration
import testsupport.reached
import testsupport.settle

/**
 * Screens the main screen opens itself, reached as the user reaches them: Main for a verified user
 * holding a pass (the app's launcher, routing and Main, with the home screen), then the control
 * that opens each screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class OpenedScreensTest : WithServers() {
    /**
     * Runs before every test, ahead of mainWithAPass().
     */
    @Before
    fun freshProcess() = Launcher.freshProcess()

    /**
     * Compares against an empty string, so when it fails the message prints every collected stack
     * trace.
     */
    @After
    fun noCrash() = assertEquals("", Launcher.crashes.joinToString("\n") { it.stackTraceToString() })

    /** Main, started from the launcher, for a verified user whose account holds one pass (Ann Lee at Office, its front door opened over the network). */
    private fun mainWithAPass(): MainActivity {
        // The order matters: start the process, sign in, write the credential, and only then
        // launch, so main finds the pass.
        Launcher.startProcess()
        Launcher.signIn("holder@example.com", verified = true)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // One credential, c1, with site 12 holding one door, 34, of type door.
        FirebaseDatabase.getInstance().getReference("users/$uid/credentials/c1").setValue(
            mapOf("accountId" to 7, "accountName" to "Office", "userName" to "Ann Lee",
                "sites" to mapOf("12" to mapOf("onAirSiteName" to "HQ", "doors" to mapOf("34" to mapOf("onAirName" to "Front door", "type" to "door")))))
        )
        // Launches with a null argument to launchIntent, as a plain launcher start.
        val screen = Launcher.launch(Launcher.launchIntent(null))
        // The fragment list is the failure message, so a failure shows which screens did open
        // instead of home.
        assertTrue(screen.fragments.toString(), screen.fragments.any { it is HomeFragment })
        // The cast fails if launch routed to an activity other than MainActivity.
        return screen.activity as MainActivity
    }

    /**
     * Depth-first, each parent before its children. A group with two leaf children yields three
     * views.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Only views that are binding roots give a binding; filterIsInstance then keeps only those of
     * type T.
     */
    private inline fun <reified T : ViewDataBinding> bindings(root: View): List<T> =
        views(root).mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(it) }.filterIsInstance<T>()

    /**
     * The menu (as the pass invite's menu button adds it) lists the pass; tapping it opens the
     * digital badge sheet with the pass's holder, its view model's wallet check hiding the
     * add-to-wallet button (the device holds no wallet-ready pass), and its close button closes it.
     */
    @Test
    fun thePassInTheMenuOpensItsDigitalBadge() {
        val activity = mainWithAPass()
        // Added the same way the pass invite's menu button adds the menu.
        activity.addFragment(NavigationMenuFragment.newInstance(), "Navigation Menu")
        settle(3_000)

        // single() fails unless the whole window holds exactly one pass row, which matches the one
        // credential written.
        bindings<ListItemPassBaseBinding>(activity.window.decorView).single().root.performClick()
        settle(3_000)

        // The sheet is found by the tag it was added under; the cast fails if another fragment
        // holds that tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag("DigitalBadge") as DigitalBadgeDialogFragment
        val badge = DataBindingUtil.getBinding<NfcPassItemBaseBinding>(sheet.requireView())!!
        assertEquals("Ann Lee", badge.tvTitle.text.toString())
        // The wallet check comes out false, which the next line shows as a hidden add-to-wallet
        // container.
        assertEquals(false, sheet.viewModel.addToWalletState.value)
        assertEquals(View.GONE, badge.container.container.visibility)
        // The action button reads Close, and tapping it must remove the sheet.
        assertEquals("Close", badge.btnAction.text.toString())

        badge.btnAction.performClick()
        settle(3_000)
        assertFalse(sheet.isAdded)
    }

    /**
     * The menu's account button (its action for a verified address) opens the account benefits,
     * which show the pass and settle (their binding no longer asks for a rebind on every frame);
     * their button opens the sign-up screen.
     */
    @Test
    fun theMenuOpensTheAccountBenefitsWithThePass() {
        val activity = mainWithAPass()
        activity.addFragment(NavigationMenuFragment.newInstance(), "Navigation Menu")
        settle(3_000)
        // single() requires exactly one menu binding in the window.
        bindings<NavigationMenuBindingBase>(activity.window.decorView).single().menuButton.performClick()
        settle(3_000)

        // The benefits screen is found by the tag "Account Benefits".
        val benefits = activity.supportFragmentManager.findFragmentByTag("Account Benefits") as AccountBenefitsFragment
        val badge = DataBindingUtil.getBinding<DigitalBadgeBinding>(benefits.requireView())!!
        assertEquals("Ann Lee", badge.mUserNameText.text.toString())
        // No bindings are pending after settling, which shows the binding is not asking for a
        // rebind on every frame.
        assertFalse(badge.hasPendingBindings())
        badge.button.performClick()
        settle()
        // The shadow records the started intent instead of launching it, so its component is
        // checked against RegisterActivity.
        assertEquals(RegisterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * With the network gone the home screen shows its warning icon; tapping it opens the warnings
     * list with the network warning.
     */
    @Test
    fun theHomeWarningIconOpensTheWarningsList() {
        val activity = mainWithAPass()
        // Only the callbacks are told the network is gone; the connectivity shadow's capabilities
        // are left as they were.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks.toList().forEach { it.onUnavailable() }
        settle(3_000)

        val home = activity.supportFragmentManager.findFragmentByTag("Home") as HomeFragment
        val content = DataBindingUtil.getBinding<HomeContentBinding>(home.requireView())!!
        // The home action button reads Menu.
        assertEquals("Menu", content.actionButton.text.toString())
        // The warning icon is icon4, and it shows only while a warning exists.
        assertEquals(View.VISIBLE, content.icon4.visibility)
        content.icon4.performClick()
        settle(3_000)

        val screen = activity.supportFragmentManager.findFragmentByTag("WarningList") as WarningListFragment
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvWarningList)
        val adapter = list.adapter!!
        // Each row is bound straight from the adapter with a throwaway parent, as in the other
        // warning test.
        val titles = (0 until adapter.itemCount).map { row ->
            val holder = adapter.createViewHolder(android.widget.FrameLayout(list.context), adapter.getItemViewType(row))
            @Suppress("UNCHECKED_CAST")
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, row)
            DataBindingUtil.getBinding<WarningHomeScreenBinding>(holder.itemView)!!.tvWarningTitle.text.toString()
        }
        // Exactly one warning, the network one, is expected.
        assertEquals(listOf(activity.getString(R.string.homescreen_network_warning_title)), titles)
    }

    /**
     * The menu's row reading [title], as a user taps it: the list shows only its first rows on this
     * small screen, so the user scrolls through it, then back to the row.
     */
    private fun menuRow(activity: MainActivity, title: Int) {
        val text = activity.getString(title)
        // The menu was added with the tag "Navigation Menu", and rvMenu is its list.
        val list = activity.supportFragmentManager.findFragmentByTag("Navigation Menu")!!.requireView().findViewById<RecyclerView>(R.id.rvMenu)
        // Reads the bindings again on each call, because scrolling rebinds and recycles the rows
        // on screen.
        fun shownRow() = bindings<MenuItemBinding>(list).firstOrNull { it.button.text.toString() == text }
        // Scrolls to each position in turn and keeps the positions at which a row with the text is
        // bound. single() requires exactly one such position, and the list is then scrolled back
        // to it.
        list.scrollToPosition((0 until list.adapter!!.itemCount).single { list.scrollToPosition(it); settle(500); shownRow() != null })
        settle(500)
        // The !! fails if the row is not bound after scrolling back to it.
        shownRow()!!.button.performClick()
        settle(3_000)
    }

    /**
     * Home's menu button opens the menu, whose rows open what they read, also once the user is back
     * from another row's screen: My settings (whose back icon leaves them), then the help row opens
     * Help and disclosures, each button with its word; the help-center, privacy and terms-of-use
     * buttons open the pages the database names (published on this machine); share feedback opens
     * its screen, whose back icon leaves it.
     */
    @Test
    fun theMenuOpensHelpWhoseLinksOpenThePublishedPages() {
        val activity = mainWithAPass()
        // The public URLs are published before help is opened, so its buttons find the pages.
        Launcher.publishPublicUrls()
        // Home's action button is what opens the menu.
        DataBindingUtil.getBinding<HomeContentBinding>(activity.supportFragmentManager.findFragmentByTag("Home")!!.requireView())!!.actionButton.performClick()
        settle(3_000)
        menuRow(activity, R.string.navigation_menu_my_settings)
        val settings = activity.supportFragmentManager.findFragmentByTag("Settings")!!
        assertTrue(settings is SettingsFragment)
        // The back icon is passed through reached before it is tapped.
        reached(settings.requireView().findViewById(R.id.ivBackButton)).performClick()
        settle()
        assertFalse(settings.isAdded)
        // The help row is found again after returning from settings, which checks that the menu
        // still works once the user comes back.
        menuRow(activity, R.string.navigation_menu_help_and_disclosures)

        val help = activity.supportFragmentManager.findFragmentByTag("HelpAndDisclosuresFragment")!!
        val screen = DataBindingUtil.getBinding<HelpAndDisclosuresBinding>(help.requireView())!!
        // The binding names do not match their words: supportButton reads Terms of use,
        // restartButton reads Share feedback, closeButton reads Help center, disclosuresButton
        // reads Privacy policy, and helpButton reads Open source licenses.
        assertEquals(
            listOf("Help and disclosures", "Support", "Terms of use", "Share feedback", "Help center", "Disclosures", "Privacy policy", "Open source licenses"),
            listOf(help.requireView().findViewById<TextView>(R.id.tvHelpAndDisclosureHeader), screen.supportText, screen.supportButton, screen.restartButton,
                screen.closeButton, help.requireView().findViewById<TextView>(R.id.Disclosures), screen.disclosuresButton, screen.helpButton).map { it.text.toString() },
        )
        val started = shadowOf(activity)
        // Drains the intents already recorded, so each nextStartedActivity below is the one
        // started by the tap just before it.
        while (started.nextStartedActivity != null) continue
        screen.closeButton.performClick()
        settle(1_000)
        // Each page is UNSET_URL followed by its path: helpAndSupport, privacy or eula.
        assertEquals(AuthClientDefaults.UNSET_URL + "helpAndSupport", started.nextStartedActivity.dataString)
        screen.disclosuresButton.performClick()
        settle(1_000)
        assertEquals(AuthClientDefaults.UNSET_URL + "privacy", started.nextStartedActivity.dataString)
        // one tap on the terms of use (two and three taps are its hidden menu) opens the published terms
        screen.supportButton.performClick()
        settle(1_000)
        assertEquals(AuthClientDefaults.UNSET_URL + "eula", started.nextStartedActivity.dataString)

        // restartButton is the Share feedback button, and it opens a fragment instead of starting
        // an activity.
        screen.restartButton.performClick()
        settle()
        val feedback = activity.supportFragmentManager.findFragmentByTag("ShareFeedbackFragment")!!
        reached(feedback.requireView().findViewById(R.id.ivBackButton)).performClick()
        settle()
        assertFalse(feedback.isAdded)
    }
}
