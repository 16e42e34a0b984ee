/*
 * Drives a smart-home account link through the UI. openLogin registers the account on the
 * SmartHomeServer, installs the key store, starts the app signed in and verified, and taps through
 * the pass invite to the login fragment. link then types the same credentials, waits for the login
 * outcome, answers the follow-up dialog and launches the restart intent the activity started.
 */
package testsupport

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.databinding.ManualPassInviteBinding
import app.databinding.SmartHomeLoginBinding
import app.start.Launcher
import app.start.Screen
import app.ui.fragments.ManualPassInviteFragment
import app.ui.fragments.SmartHomeLoginFragment
import com.cynefen.pass.R
import com.cynefen.stubs.keystore.AndroidKeyStoreStandIn
import com.cynefen.stubs.smarthome.SmartHomeServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Linking a smart-home account as a user does: from the launcher, the pass invite's smart-home login. */
object SmartHomeLink {
    /**
     * The account added to the server and the text typed into the form both come from these
     * constants, so they always match.
     */
    const val EMAIL = "ada@home.example"
    const val PASSWORD = "pw"

    /** Main for a verified user without a pass (the pass invite), then its smart-home login button. */
    fun openLogin(smartHome: SmartHomeServer): SmartHomeLoginFragment {
        smartHome.addAccount(EMAIL, PASSWORD)
        // The device's key store, where the smart-home SDK keeps its key
        AndroidKeyStoreStandIn.install()
        Launcher.startProcess()
        Launcher.signIn("login@example.com", verified = true)
        val activity = Launcher.launch(Launcher.launchIntent(null)).activity as FragmentActivity
        val invite = activity.supportFragmentManager.fragments.filterIsInstance<ManualPassInviteFragment>().single()
        DataBindingUtil.getBinding<ManualPassInviteBinding>(invite.requireView())!!.fourthButton.performClick()
        settle()
        return activity.supportFragmentManager.fragments.filterIsInstance<SmartHomeLoginFragment>().single()
    }

    /**
     * Logs in on the login screen, answers the linked-account question (its OK asks for the
     * tutorial, its other button does not) and follows the app's restart to where it settles.
     */
    fun link(smartHome: SmartHomeServer, tutorial: Boolean): Screen {
        val screen = openLogin(smartHome)
        val binding = DataBindingUtil.getBinding<SmartHomeLoginBinding>(screen.requireView())!!
        binding.emailEdit.setText(EMAIL)
        binding.passwordEdit.setText(PASSWORD)
        binding.loginButton.performClick()
        settleUntil("the login's outcome") { screen.viewModel.loginEvents.value != null }
        // loginEvents stays null until the login ends; a false value there stops the test with
        // this message, not later at the dialog lookup.
        check(screen.viewModel.loginEvents.value == true) { "the smart-home login failed" }
        val activity = screen.requireActivity()
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        question.findViewById<android.view.View>(if (tutorial) R.id.btnOk else R.id.btnCancel)!!.performClick()
        var restart: android.content.Intent? = null
        // nextStartedActivity removes the intent from Robolectric's record, so it is saved in
        // restart at the moment it is seen.
        settleUntil("the app's restart") { shadowOf(activity).nextStartedActivity?.also { restart = it } != null }
        return Launcher.launch(restart!!)
    }
}
