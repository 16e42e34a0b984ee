/*
 * Startup gate that first asks Play services' ProviderInstaller to install the security provider,
 * and only once that succeeds reads any deep-link email and access code and asks RoutingViewModel
 * to initialise Firebase. The view model then picks the destination by emitting on navigateToHome,
 * navigateToOnboarding or navigateToSignIn, and the matching observer starts MainActivity,
 * RegisterActivity or VerifyEmailActivity and finishes this activity. Corrupted encrypted
 * preferences stop the flow at a dialog that only closes the activity. If the user backs out of a
 * Play services resolution, providerInstallPending is set and onPostResume retries the install.
 * Deep-link fields and the incoming widget action and its extras are copied onto the outgoing
 * intent.
 */
package com.cynefen.pass.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.databinding.DataBindingUtil
import com.cynefen.pass.R
import com.cynefen.pass.viewmodels.RoutingViewModel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import app.handlers.RoutingActivityBase
import androidx.databinding.ViewDataBinding
import app.ui.DialogUtils
import logging.AppLogger
import app.push.firebase.EncryptedSharedPreferencesStore as AppPreferences
import firebase.CynefenFirebaseService as FirebaseService
import kotlinx.coroutines.launch
import java.net.URLDecoder

class RoutingActivity : RoutingActivityBase(), ProviderInstaller.ProviderInstallListener {

    companion object {
        // Read by the dialog listeners (an R8 class-initialisation touch); it holds no state.
        @JvmField val staticInit: Int = 0
    }

    /**
     * Created lazily and scoped to this activity, so the same instance and its LiveData survive
     * configuration changes.
     */
    val viewModel: RoutingViewModel by viewModels()
    @JvmField var firebaseService: FirebaseService? = null
    @JvmField var appPreferences: AppPreferences? = null

    // key to indicate that the provider installation was interrupted
    // initiated by the user.
    var providerInstallPending = false

    /**
     * Filled in onProviderInstalled from the launching intent's data; an empty string means no
     * deep link, and the observers forward redemption data only when both code and email are
     * non-empty.
     */
    private var deepLinkHost: String = ""
    private var deepLinkEmail: String = ""
    private var deepLinkPassCode: String = ""

    // Define the callback for what to do when data is received
    private val errorToastObserver = Observer<String> { message ->
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Attached to errorMessage in onResume, while errorToastObserver handles toastMessage; this
     * one shows a short toast.
     */
    private val toastObserver = Observer<String> { message ->
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    /**
     * Runs when navigateToHome emits. A deep-link redemption takes precedence over every widget
     * action, and widget actions are forwarded only when they match one of the four names below.
     */
    private val routeObserver = Observer<Unit> {
        val intent = Intent(this, MainActivity::class.java)

        // A null value counts as false. onCreate seeds isReady from the incoming verificationFlow
        // extra, so the flag is passed on unless the view model changes it.
        val verifiedFlow = viewModel.isReady.value == true
        if (verifiedFlow) {
            intent.putExtra("verificationFlow", true)
        }

        // Both parts are required: a link with access_code but no email parameter falls through to
        // the widget checks and carries no redemption data.
        if (deepLinkPassCode.isNotEmpty() && deepLinkEmail.isNotEmpty()) {
            intent.action = "DEEP_LINK_REDEEM_PASS_ACTION"
            intent.putExtra("PASS_EMAIL", deepLinkEmail)
            intent.putExtra("PASS_CODE", deepLinkPassCode)
            intent.putExtra("host", deepLinkHost)
        } else if (this.intent.action == "WIDGET_UNLOCK_ACTION") {
            // The action and access point are forwarded only when the extra is present; otherwise
            // MainActivity starts with no action at all.
            if ((this.intent.extras?.containsKey("UNLOCK_NAVIGATION_ACCESS_POINT") == true)) {
                intent.action = this.intent.action
                intent.putExtra(
                    "UNLOCK_NAVIGATION_ACCESS_POINT",
                    this.intent.getStringExtra("UNLOCK_NAVIGATION_ACCESS_POINT")
                )
            }
        } else if (this.intent.action == "WIDGET_MAGIC_BUTTON_UNLOCK_ACTION") {
            intent.action = this.intent.action
        } else if (this.intent.action == "WIDGET_MAGIC_BUTTON_PERMISSIONS") {
            intent.action = this.intent.action
            intent.putExtra(
                "WIDGET_PERMISSIONS_REQUESTED_KEY",
                this.intent.getStringExtra("WIDGET_PERMISSIONS_REQUESTED_KEY")
            )
        } else if (this.intent.action == "WIDGET_DOOR_PERMISSIONS") {
            intent.action = this.intent.action
            intent.putExtra(
                "WIDGET_PERMISSIONS_REQUESTED_KEY",
                this.intent.getStringExtra("WIDGET_PERMISSIONS_REQUESTED_KEY")
            )
        }

        startActivity(intent)
        // Finishing removes this activity from the back stack, so Back from the next screen does
        // not return here.
        finish()
    }

    /**
     * Runs when navigateToSignIn emits; no deep-link or widget data is passed to the verification
     * screen.
     */
    private val verifyEmailObserver = Observer<Unit> {
        val intent = Intent(this, VerifyEmailActivity::class.java)
        startActivity(intent)
        finish()
    }
    /**
     * Same deep-link precedence as routeObserver, but only WIDGET_UNLOCK_ACTION is forwarded; the
     * other widget actions and the verificationFlow flag are dropped on the way to registration.
     */
    private val registerObserver = Observer<Unit> {
        val intent = Intent(this, RegisterActivity::class.java)

        if (deepLinkPassCode.isNotEmpty() && deepLinkEmail.isNotEmpty()) {
            intent.action = "DEEP_LINK_REDEEM_PASS_ACTION"
            intent.putExtra("PASS_EMAIL", deepLinkEmail)
            intent.putExtra("PASS_CODE", deepLinkPassCode)
            intent.putExtra("host", deepLinkHost)
        } else if (this.intent.action == "WIDGET_UNLOCK_ACTION") {
            if ((this.intent.extras?.containsKey("UNLOCK_NAVIGATION_ACCESS_POINT") == true)) {
                intent.action = "WIDGET_UNLOCK_ACTION"
                intent.putExtra(
                    "UNLOCK_NAVIGATION_ACCESS_POINT",
                    this.intent.getStringExtra("UNLOCK_NAVIGATION_ACCESS_POINT")
                )
            }
        }

        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_routing)
        binding.executePendingBindings()
        binding.lifecycleOwner = this
        // The routing layout (a logo) declares no variables, so the view model is not bound to it.
        // Seeds isReady from the incoming extra so routeObserver can pass the verification flag on
        // to MainActivity.
        viewModel.isReady.value = intent.getBooleanExtra("verificationFlow", false)

        // A missing extra reads as false, so normal launches skip the dialog below.
        var prefsCorrupted = false
        intent.extras?.let { bundle ->
            prefsCorrupted = bundle.getBoolean("DELETED_PREFS")
        }
        // The OK button is the only way out, and it finishes the activity. The provider install is
        // never started in this case, so no Firebase initialisation or routing follows.
        if (prefsCorrupted) {
            val prefsCorruptedError = Exception("Encrypted prefs are corrupted")
            AppLogger.logException(prefsCorruptedError)

            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle(getString(R.string.encrypted_prefs_corruption_title))
            alertDialog.setMessage(getString(R.string.encrypted_prefs_corruption_message))
            alertDialog.setCancelable(false)
            alertDialog.setPositiveButton(getString(R.string.ok_key)) { _, _ -> finish() }
            alertDialog.show()
        }
        if (!prefsCorrupted) {
            // The result comes back through onProviderInstalled or onProviderInstallFailed on this
            // same listener.
            ProviderInstaller.installIfNeededAsync(this, this)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        // The order of callbacks when the app is resuming
        // 1. onActivityResult
        // 2. onResume
        // 3. onPostResume
        if (providerInstallPending) {
            // Retries after a cancelled Play services resolution; onActivityResult sets the flag
            // before this callback runs.
            ProviderInstaller.installIfNeededAsync(this, this)
        }
        // Cleared on every resume, so each returned resolution triggers at most one retry.
        providerInstallPending = false
    }

    // Retries the provider installation on the next resume when the started activity was cancelled
    private val providerInstallResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_CANCELED) {
                providerInstallPending = true
            }
        }

    @Suppress("UNUSED_PARAMETER")
    override fun onProviderInstallFailed(errorCode: Int, intent: Intent?) {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        if (googleApiAvailability.isUserResolvableError(errorCode)) {
            // Recoverable error. Show a dialog prompting the user to
            // install/update/enable Google Play services.
            googleApiAvailability.showErrorDialogFragment(
                this, errorCode, 0
            ) { // Close the activity when the error dialog is cancelled
                finish()
            }
        } else {
            //Oops, something else went wrong
            showPlayServicesDialog()
        }
    }

    /**
     * Shown when the provider error cannot be resolved. The message depends on the current Play
     * services status, and the buttons either just close the dialog or open the Play services
     * app-details settings page. Nothing here triggers a new install attempt, and the activity
     * stays open.
     */
    fun showPlayServicesDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setCancelable(false)
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setData(Uri.parse("package:com.google.android.gms"))
        // The settings page is kept out of the back stack and recents, so leaving it returns
        // straight to this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        val availableResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // Missing and invalid installs get only a Continue button that closes the dialog without
        // opening settings.
        if (availableResult == ConnectionResult.SERVICE_MISSING) {
            alertDialog.setTitle(getString(R.string.install_play_services_title))
            alertDialog.setMessage(getString(R.string.install_play_services_message))
            alertDialog.setPositiveButton(getString(R.string.continue_key)) { _, _ -> }
            alertDialog.show()
        } else if (availableResult == ConnectionResult.SERVICE_DISABLED) {
            alertDialog.setTitle(getString(R.string.enable_play_services_title))
            alertDialog.setMessage(getString(R.string.enable_update_play_services_message))
            alertDialog.setNegativeButton(getString(R.string.continue_key)) { _, _ -> }
            alertDialog.setPositiveButton(getString(R.string.enable_play_services_title)) { _, _ ->
                startActivity(intent)
            }
            alertDialog.show()
        } else if (availableResult == ConnectionResult.SERVICE_INVALID) {
            alertDialog.setTitle(getString(R.string.install_play_services_title))
            alertDialog.setMessage(getString(R.string.install_play_services_message))
            alertDialog.setPositiveButton(getString(R.string.continue_key)) { _, _ -> }
            alertDialog.show()
        } else {
            // Any other status, for example one needing an update, uses the update title, and OK
            // opens the app-details page.
            alertDialog.setTitle(getString(R.string.update_play_services_title))
            alertDialog.setMessage(getString(R.string.enable_update_play_services_message))
            alertDialog.setNegativeButton(getString(R.string.continue_key)) { _, _ -> }
            alertDialog.setPositiveButton(getString(R.string.ok_key)) { _, _ ->
                startActivity(intent)
            }
            alertDialog.show()
        }
    }

    /**
     * Parses deep-link data before routing; it runs only after the security provider is in place.
     */
    override fun onProviderInstalled() {
        // The case where we get a deep link with the pass code and email at the start
        var foundDeepLinkData = false
        val routingIntent = this.intent;
        routingIntent?.let {
            val data = routingIntent.data
            data?.encodedQuery?.let { query ->
                val param = query.replace("+", "%2B").split("&")
                val map: MutableMap<String, String> = LinkedHashMap()
                for (i in param.indices) {
                    // Pairs without '=' are skipped, and only the piece after the first '=' is
                    // kept as the value.
                    val p = param[i].split("=").toTypedArray()
                    if (p.size < 2) continue
                    // A malformed percent escape throws IllegalArgumentException and drops only
                    // that pair. If a key repeats, the last value wins.
                    map[p[0]] = try {
                        URLDecoder.decode(p[1], "UTF-8")
                    } catch (e: IllegalArgumentException) {
                        continue
                    }
                }
                // Only the email is taken from this hand-parsed map. A query without an email
                // parameter leaves it empty.
                deepLinkEmail = map["email"] ?: ""
            }

            data?.let { dataValue ->
                deepLinkHost = dataValue.host ?: ""
                // The host and access code are read straight from the Uri, independent of the map
                // above.
                deepLinkPassCode = dataValue.getQueryParameter("access_code") ?: ""
                foundDeepLinkData = deepLinkPassCode.isNotEmpty() && deepLinkEmail.isNotEmpty()
            }
        }

        viewModel.apply {
            // Starts initialisation only when isLoading is not already true, so a repeated
            // provider callback does not start a second run.
            if (isLoading.value == null || isLoading.value == false) {
                AppLogger.log("RoutingViewModel: initializeFirebase", "Firebase")
                viewModelScope.launch {
                    // Runs in the view model's scope, so it keeps going across configuration
                    // changes, and its result arrives through the navigation LiveData observed in
                    // onResume.
                    initializeFirebase(foundDeepLinkData)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering again on each resume is harmless, because LiveData ignores an observer
        // already attached with the same owner. A value emitted earlier is delivered once the
        // activity is active.
        viewModel.toastMessage.observe(this, errorToastObserver)
        viewModel.navigateToHome.observe(this, routeObserver)
        viewModel.navigateToOnboarding.observe(this, registerObserver)
        viewModel.errorMessage.observe(this, toastObserver)
        viewModel.navigateToSignIn.observe(this, verifyEmailObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 0 is the request code given to showErrorDialogFragment; any result for it,
        // including success, arms the retry that onPostResume performs.
        if (requestCode == 0) {
            providerInstallPending = true
        }
    }

    override fun onDestroy() {
        // DialogUtils.currentDialog is shared across activities. It is dismissed and cleared only
        // when its owner exists and is neither finishing nor destroyed; otherwise it is left as it
        // is.
        val currentDialog = DialogUtils.currentDialog
        if (currentDialog != null) {
            val ownerActivity = currentDialog.ownerActivity
            // Leave the dialog alone when its owner is already gone
            if (!(ownerActivity != null && !ownerActivity.isFinishing && !ownerActivity.isDestroyed)) {
                super.onDestroy()
                return
            }
        }
        DialogUtils.currentDialog?.dismiss()
        DialogUtils.currentDialog = null
        super.onDestroy()
    }
}
