package app.ui.fragments

import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.ItemDigitalBadgeBindingImpl
import app.databinding.NfcPassItemBaseBinding
import androidx.lifecycle.ViewModelProvider
import com.cynefen.pass.features.nfc.domain.model.CantShowAddToWalletReason
import com.cynefen.pass.viewmodels.NFCViewModel
import app.databinding.WarningHomeScreenBinding
import app.di.ApplicationComponent
import testsupport.DataLayer
import androidx.recyclerview.widget.RecyclerView
import app.start.Launcher
import app.start.WithServers
import app.start.ShadowFirebaseInstallations
import app.start.ShadowProviderInstaller
import com.cynefen.pass.CynefenPassApplication
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.ui.activities.RegisterActivity
import navigation.FragmentNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import testsupport.settle

/**
 * The screens the app opens over its main screen, each added to an activity of the app as its
 * navigator adds screens (the app's Application and DI graph), showing what its view model holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CynefenPassApplication::class, shadows = [ShadowProviderInstaller::class, ShadowFirebaseInstallations::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainScreensTest : WithServers() {
    @Before
    fun freshProcess() = Launcher.freshProcess()

    /**
     * The host: one of the app's own activities with its DI graph. (MainActivity, where the app opens
     * these screens, first shows the pass invite or home, whose bindings are not in the build yet; the
     * sign-up activity is the app's activity that starts with nothing else to bind.)
     */
    private var processStarted = false

    /** The Application as Android makes the process (once per test). */
    private fun process(): CynefenPassApplication {
        if (!processStarted) Launcher.startProcess()
        processStarted = true
        return RuntimeEnvironment.getApplication() as CynefenPassApplication
    }

    private fun main(): RegisterActivity {
        process()
        return Robolectric.buildActivity(RegisterActivity::class.java).setup().get().also { settle() }
    }

    private fun RegisterActivity.addFragment(fragment: Fragment, tag: String) =
        FragmentNavigator.addFragment(this, fragment, tag, true, R.id.nav_host_fragment_sign_up)

    /** The rows the list's adapter holds, each bound as the list binds it. */
    private fun texts(list: RecyclerView): List<String> {
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).flatMap { row ->
            val holder = adapter.createViewHolder(android.widget.FrameLayout(list.context), adapter.getItemViewType(row))
            @Suppress("UNCHECKED_CAST")
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, row)
            val binding = DataBindingUtil.getBinding<WarningHomeScreenBinding>(holder.itemView)!!
            listOf(binding.tvWarningTitle.text.toString(), binding.tvWarningMessage.text.toString())
        }
    }

    /** With the network gone the warnings list shows the network warning; once it is back, the list is empty and the screen leaves. */
    @Test
    fun warningListShowsTheNetworkWarningAndLeavesOnceItClears() {
        val activity = main()
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        // the phone's network loses its internet (so a tracker made later finds it so too), and the callbacks hear of it
        connectivity.setNetworkCapabilities(activity.getSystemService(ConnectivityManager::class.java).activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance())
        connectivity.networkCallbacks.toList().forEach { it.onUnavailable() }
        settle()

        val screen = WarningListFragment()
        activity.addFragment(screen, "WarningList")
        settle()

        val list = screen.requireView().findViewById<RecyclerView>(R.id.rvWarningList)
        assertEquals(
            listOf(activity.getString(R.string.homescreen_network_warning_title), activity.getString(R.string.homescreen_network_warning)),
            texts(list),
        )

        testsupport.AppGraph.online()
        connectivity.networkCallbacks.toList().forEach { it.onAvailable(activity.getSystemService(ConnectivityManager::class.java).activeNetwork!!) }
        settle()
        assertFalse(screen.isAdded)
    }

    /** Add to wallet for a credential the device holds no pass for: the prompt stays and shows the error. */
    @Test
    fun nfcPromptAddToWalletWithoutAPassShowsTheError() {
        val activity = main()
        val prompt = NfcEnrollmentFragment(ListItemPass("Door User", "Office", "credential-1"))
        prompt.show(activity.supportFragmentManager, "NfcEnrollment")
        settle()

        NfcPromptProceededHandler(prompt).invoke()
        settle()

        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(error.isShowing)
        // The use case's reason reaches the dialog as it is (no known error text matches it).
        assertEquals("AddToWalletUseCase: Pass not found for user", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(prompt.isAdded)
        assertEquals(false, prompt.viewModel.isLoadingFlow.value)
    }

    /** A pass without a credential id cannot be added: a toast says so and the wallet is not asked. */
    @Test
    fun nfcPromptWithoutCredentialIdSaysSo() {
        val activity = main()
        val prompt = NfcEnrollmentFragment(ListItemPass("Door User", "Office", null))
        prompt.show(activity.supportFragmentManager, "NfcEnrollment")
        settle()

        NfcPromptProceededHandler(prompt).invoke()
        settle()

        assertEquals("Credential ID is missing. Unable to add to wallet.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, prompt.viewModel.isAddToWalletError.value)
    }

    /** The create-account screen shows the badge of the user's first pass: its holder and account. */
    @Test
    fun createAccountShowsTheBadgeOfTheFirstPass() {
        val app = process()
        val component = app.generatedComponent() as ApplicationComponent
        val firebase = component.cynefenFirebaseService.get()
        DataLayer.run { firebase.signInAnonymously2() }
        firebase.getFirebaseDatabase().getReference("users/${firebase.getCurrentUserId()}/credentials/c1").setValue(
            mapOf("accountId" to 7, "accountName" to "Office", "userName" to "Ann Lee", "sites" to mapOf<String, Any>())
        )
        DataLayer.run { component.pelraVoRepository.get().initializeUserDataAndPathResourceVariables() }
        val activity = main()

        val screen = Class.forName("app.ui.fragments.CreateAccountFragment").getDeclaredConstructor().newInstance() as Fragment
        activity.addFragment(screen, "CreateAccount")
        settle()

        val badge = DataBindingUtil.getBinding<ItemDigitalBadgeBindingImpl>(screen.requireView())!!
        assertEquals("Ann Lee", badge.tvUserName.text.toString())
        assertEquals("Office", badge.tvAccountName.text.toString())
    }

    /**
     * The digital badge sheet (fragment_digital_badge_dialog, bound through the mapper as the sheet
     * inflates it): the pass's holder and account, and, while the wallet check holds a reason, why
     * the pass cannot be added, with the wallet button dimmed.
     */
    @Test
    fun digitalBadgeShowsThePassAndWhyItCannotBeAdded() {
        val activity = main()
        val viewModel = ViewModelProvider(activity)[NFCViewModel::class.java]
        val badge = DataBindingUtil.inflate<NfcPassItemBaseBinding>(activity.layoutInflater, R.layout.fragment_digital_badge_dialog, null, false)
        // In the sheet's order: view model, lifecycle owner, pass.
        badge.setViewModel(viewModel)
        badge.lifecycleOwner = activity
        badge.setItem(ListItemPass("Ann Lee", "Office", "c1"))
        viewModel.cantShowReasons.value = listOf(CantShowAddToWalletReason.EMAIL_NOT_VERIFIED)
        badge.executePendingBindings()

        assertEquals("Ann Lee", badge.tvTitle.text.toString())
        assertEquals(activity.getString(R.string.main_reason_verify_email), badge.tvDescription.text.toString())
        assertEquals(android.view.View.VISIBLE, badge.rlBottom.visibility)
        assertEquals(0.5f, badge.rlRightAction.alpha)

        viewModel.cantShowReasons.value = emptyList()
        badge.executePendingBindings()
        assertEquals(android.view.View.GONE, badge.rlBottom.visibility)
        assertEquals(1.0f, badge.rlRightAction.alpha)
    }

    /** The digital badge sheet bound before its view model is set shows no reason: the normal state. */
    @Test
    fun digitalBadgeWithoutItsViewModelShowsNoReason() {
        val activity = main()
        val badge = DataBindingUtil.inflate<NfcPassItemBaseBinding>(activity.layoutInflater, R.layout.fragment_digital_badge_dialog, null, false)
        badge.executePendingBindings()

        assertEquals("", badge.tvDescription.text.toString())
        assertEquals(android.view.View.GONE, badge.rlBottom.visibility)
        assertEquals(1.0f, badge.rlRightAction.alpha)
    }
}
