/*
 * Hosts the signed-in screens and connects the main view model's LiveData to dialogs and
 * navigation. onCreate reads the onboarding flag from the session service and sets the layout. It
 * then attaches the observers, starts the flow collectors and intent handling in lifecycleScope,
 * and registers the radio receivers that onDestroy unregisters. Navigation goes through
 * FragmentNavigator, using tags that returnToHome and the thermostat launchers look up by name.
 * Every sign-out path, from the view model or the menu, ends in restartApp, which replaces the
 * whole task with RoutingActivity.
 */
package com.cynefen.pass.ui.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.auth.GoogleSignInWrapper
import app.databinding.NavHostBinding
import app.handlers.CollectFlowsCoroutine
import app.handlers.DialogClickHandler
import app.handlers.EmailPasswordDialogClickListener
import app.handlers.MainActivityBase
import app.handlers.checkAllPermissions
import app.handlers.checkBluetoothPermission
import app.handlers.checkForIntentAction
import app.handlers.checkLocationPermission
import app.permissions.BluetoothPermissionRequest
import app.permissions.LocationPermissionRequest
import accesspoints.AccessPointState
import app.thermostat.LoadingDialogController
import app.thermostat.ThermostatDialogFragment
import caltelor.LauncherActivity
import com.cynefen.pass.models.BshDevice
import androidx.fragment.app.FragmentManager
import app.unlock2.RadioStateMonitor
import app.call.NoOpAction
import app.ui.DialogUtils
import app.ui.fragments.ActivationDialogFragment
import app.ui.fragments.HomeFragment
import app.ui.fragments.ManualPassInviteFragment
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.MainViewModel
import firebase.SessionPersistenceService
import kotlinx.coroutines.launch
import navigation.FragmentNavigator
import navigation.NavigationEvent

/**
 * The signed-in screen: hosts the home, pass invite, redeem and menu screens in activity_main's
 * nav host, runs the main view model's collectors and the launch intent's action, and leaves for
 * routing or registration on sign-out.
 */
class MainActivity : MainActivityBase(), LauncherActivity {

    /**
     * Created by the view-model factory on first access and kept across configuration changes.
     */
    val viewModel: MainViewModel by viewModels()

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: NavHostBinding

    /** Set by the activity injector; the same session service as [helper]. */
    @JvmField var serviceHelper: SessionPersistenceService? = null

    /** Set by the activity injector: the Bluetooth, location and NFC state receivers. */
    @JvmField var receiverService: RadioStateMonitor? = null

    lateinit var googleSignInWrapper: GoogleSignInWrapper

    /**
     * Whether the tutorial is still to be shown with an active pass; a user who comes from the
     * tutorial (OnBoardingActivity's NAVIGATED_FROM_TUTORIAL) has seen it.
     */
    var showOnboarding: Boolean = false

    /** Set once the launch intent's action (deep link or widget) has been handled. */
    var onBoardingCompleted: Boolean = false

    /**
     * Built on first use, so no dialog object exists until a loading state or another caller needs
     * it.
     */
    val dialog by lazy { LoadingDialogController(this) }

    /** Built with the activity: their result launchers must be registered before it starts. */
    val primaryPermissionManager = BluetoothPermissionRequest(this)

    /**
     * Made at construction, like primaryPermissionManager, for the same reason.
     */
    val secondaryPermissionManager = LocationPermissionRequest(this)

    /**
     * A value of true restarts from routing; false changes nothing.
     */
    private val signOutObserver = Observer<Boolean> { signedOut ->
        if (signedOut) restartApp()
    }

    /**
     * A redeem that could not be confirmed on the device (no biometrics or screen lock) asks for
     * the account password: [emails] holds the pass's email and access code.
     */
    private val passwordPromptObserver = Observer<List<String>> { emails ->
        val input = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Not cancelable, so the prompt closes only through its button. That button passes the
        // emails and the typed field to EmailPasswordDialogClickListener.
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.pass_authentication_message))
            .setView(input)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.redeem_button), EmailPasswordDialogClickListener(this, emails, input))
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A smart-home account linked with a pass asks for its tutorial (SmartHomeConfirmCoroutine's flag).
        showOnboarding = serviceHelper?.getBoolean("IS_ONBOARDING_SMARTHOME_WITH_PASS", false) == true &&
            !intent.getBooleanExtra("NAVIGATED_FROM_TUTORIAL", false)
        // showOnboarding above is true only when the session flag is set and the intent lacks
        // NAVIGATED_FROM_TUTORIAL. A null serviceHelper makes it false, because null does not
        // equal true.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        googleSignInWrapper = GoogleSignInWrapper(this)
        // These observers follow the activity's lifecycle: they receive values only while it is at
        // least started and are removed when it is destroyed.
        viewModel.signOutSuccess.observe(this, signOutObserver)
        viewModel.passesState.observe(this, passwordPromptObserver)
        viewModel.redeemSuccessEvent.observe(this) { returnToHome() }
        // A failed redeem's words in Main's error alert (the pass API's refusal also reloads the
        // passes); after the others Main shows what the user's passes call for.
        viewModel.redeemErrorMessage.observe(this) { DialogUtils.showErrorDialog(this, it); viewModel.refreshUserData() }
        // A success message uses the same dialog helper as a failure, but it does not reload user
        // data.
        viewModel.redeemSuccessMessage.observe(this) { DialogUtils.showErrorDialog(this, it) }
        // An empty password at the redeem's prompt sends no request: Main shows what the passes call for.
        viewModel.refreshSuccessEvent.observe(this) { viewModel.refreshUserData() }
        // lifecycleScope cancels both coroutines when the activity is destroyed, so collection
        // stops with it.
        lifecycleScope.launch { CollectFlowsCoroutine(this@MainActivity).collectFlows() }
        // Runs in its own coroutine, so intent handling does not wait behind the collectors.
        lifecycleScope.launch { checkForIntentAction() }
        // The radio states Home's magic button and warnings follow, kept while Main is up.
        receiverService?.run {
            registerBluetoothReceiver(this@MainActivity)
            registerLocationReceiver(this@MainActivity)
            registerNfcReceiver(this@MainActivity)
        }
    }

    override fun onDestroy() {
        // Uses the activity's own unregisterReceiver, matching the registrations made with this
        // activity in onCreate. Android throws IllegalArgumentException for a receiver that was
        // never registered, so the two blocks must stay paired.
        receiverService?.run {
            unregisterReceiver(getBluetoothReceiver())
            unregisterReceiver(getLocationReceiver())
            unregisterReceiver(getNfcReceiver())
        }
        super.onDestroy()
    }

    /** With one screen left Back leaves the app; otherwise it goes back one screen. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returns the fragment now in the nav host container, or null before the first one is placed.
     */
    fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

    /**
     * By default the fragment goes on the back stack, so Back removes it again.
     */
    fun addFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true) =
        FragmentNavigator.addFragment(this, fragment, tag, addToBackStack)

    fun replaceFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true) =
        FragmentNavigator.replaceFragment(this, fragment, tag, addToBackStack)

    /**
     * Same as replaceFragment, including the back-stack default.
     */
    fun navigateTo(fragment: Fragment, tag: String, addToBackStack: Boolean = true) =
        FragmentNavigator.replaceFragment(this, fragment, tag, addToBackStack)

    fun showExistingFragment(fragment: Fragment, tag: String) =
        FragmentNavigator.showExistingFragment(this, fragment, tag)

    /**
     * Shows the screen the user's passes call for: home with an active pass (onboarding first when
     * flagged), the pass invite otherwise; a loading state keeps the loading dialog up.
     */
    fun handleUserCredentialsState(state: AccessPointState, showOnboarding: Boolean) {
        // Any state other than LOADING and ACTIVE leads to the pass invite, so a new state lands
        // there unless it gets its own branch.
        when (state) {
            AccessPointState.LOADING -> dialog.showDialog()
            AccessPointState.ACTIVE -> {
                dialog.dismissDialog()
                if (showOnboarding) {
                    // This clears the field, not the parameter, so a later call that passes the
                    // field no longer opens the tutorial.
                    this.showOnboarding = false
                    startActivity(Intent(this, OnBoardingActivity::class.java))
                }
                // Home is set up while the tutorial activity starts on top of this one.
                returnToHome()
            }
            else -> {
                dialog.dismissDialog()
                showManualPassInvite()
            }
        }
    }

    /** Clears the back stack down to Home, adding Home when it is not there. */
    fun returnToHome() {
        // The lookup uses the tag "Home", so Home must be placed under exactly that tag wherever
        // it is added.
        if (supportFragmentManager.findFragmentByTag("Home") == null) {
            replaceFragment(HomeFragment.newInstance(), "Home", addToBackStack = false)
        } else {
            // Home was placed with addToBackStack false, so popping every entry leaves it as the
            // base.
            supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /** Empties the back stack, leaving the screen at its bottom. */
    fun clearFragmentBackStack() {
        // Same pop as returnToHome, but without checking that Home exists.
        supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Replaces the current screen without a back-stack entry, so Back does not return to what was
     * shown before.
     */
    fun showManualPassInvite() =
        replaceFragment(ManualPassInviteFragment().apply { arguments = Bundle() }, "ManualPassInvite", addToBackStack = false)

    /**
     * Added on top with a back-stack entry, so Back closes it and shows the screen beneath.
     */
    fun showRedeemPass() =
        addFragment(ActivationDialogFragment().apply { arguments = Bundle() }, "RedeemPass")

    /** The menu asked first and has signed the account out: the app starts over from routing. */
    fun logOut() = restartApp()

    /**
     * Asks the user to set up a fingerprint or face for two-step verification; agreeing opens the
     * device's enrolment settings.
     */
    fun show2faPrompt() = DialogUtils.showTwoButtonDialog(
        getString(R.string.two_factor_title),
        getString(R.string.no_biometrics_enrolled_message),
        this,
        getString(R.string.ok_key),
        getString(R.string.cancel_key),
        BiometricEnrollLauncher(this),
        NoOpAction(),
    )

    /** Signs out at once (no prompt). */
    fun logout() = MainViewModelLoader(this).invoke()

    /** Starts over from routing, which sends the user where the session now leads. */
    fun restartApp() {
        // NEW_TASK together with CLEAR_TASK ends every activity in the task before routing starts,
        // and finish ends this one too.
        startActivity(Intent(this, RoutingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    fun openRegisterScreen() {
        startActivity(Intent(this, RegisterActivity::class.java))
    }

    fun openWebPage(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // When no app can open the link, the address is shown in a short toast instead.
            Toast.makeText(this, url, Toast.LENGTH_SHORT).show()
        }
    }

    fun openUrl(url: String) = openWebPage(url)

    fun openPermissionSettings() = openAppSettings()

    /** Asks for the permissions a widget or a door screen needs. */
    fun checkPermissions(event: NavigationEvent) = handlePermissionState(event)

    fun handlePermissionState(event: NavigationEvent) {
        // Runs in lifecycleScope so the checks can suspend, and they stop if the activity is
        // destroyed.
        lifecycleScope.launch {
            when (event) {
                NavigationEvent.LOCATION -> checkLocationPermission()
                NavigationEvent.BLUETOOTH -> checkBluetoothPermission()
                NavigationEvent.LOCATION_AND_BLUETOOTH -> checkAllPermissions()
            }
        }
    }

    /**
     * The thermostat screen's labels: its settings dialog with the fan options, or with the mode
     * options as its settings label opens it (DialogClickHandler), shown on that screen so that the
     * choice reaches it. The tree holds no humidity dialog and a thermostat no humidity setting
     * (its settings are the mode, fan, high and low): that label opens nothing.
     */
    override fun launchFanDialogFragment(fragmentManager: FragmentManager, device: BshDevice?) {
        // The dialog's state argument "fan" selects its fan options. The dialog is shown on
        // CalteLorFragment's child manager, so that fragment must be added under that tag.
        ThermostatDialogFragment().apply { arguments = Bundle().apply { putString("SMART_HOME_THERMOSTAT_SETTINGS_DIALOG_STATE", "fan") } }
            .show(fragmentManager.findFragmentByTag("CalteLorFragment")!!.childFragmentManager, "THERMOSTAT_SETTINGS_DIALOG_TAG")
    }

    /**
     * Reuses the settings label's click handler on CalteLorFragment instead of building the dialog
     * here, so that fragment must be present under that tag.
     */
    override fun launchThermostatModeFragment(fragmentManager: FragmentManager, device: BshDevice?) =
        DialogClickHandler(fragmentManager.findFragmentByTag("CalteLorFragment")!!, 4).onClick(null)

    override fun launchHumidityDialogFragment(fragmentManager: FragmentManager, device: BshDevice?) {}
}
