/*
 * Runs the sign-up and sign-in screen by binding the layout to a shared RegisterViewModel, wiring
 * its buttons, and reacting to one-shot view-model events with observers that navigate, show
 * dialogs or open a URL. Sign-in results arrive by three routes: onActivityResult passes a
 * successful Google result to the Google flow, onNewIntent reads an id_token from a deep link and
 * passes its email claim to the Apple flow, and onCreate attaches listeners to any Firebase
 * sign-in still pending. Every success path ends by starting RoutingActivity and finishing this
 * activity. Stored credentials are copied into userList in onCreate and again on each onResume.
 */
package com.cynefen.pass.ui.activities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.util.Base64
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.app.BundleCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.cynefen.pass.R
import com.cynefen.pass.models.ListItemPass
import com.cynefen.pass.viewmodels.RegisterViewModel
import com.cynefen.sdk.CynefenSharedPreferences
import com.google.firebase.auth.ktx.auth
import com.google.firebase.Firebase
import auth.AppleSignInHelper
import auth.GoogleSignInHelper
import callbacks.AppleSignInCallback
import app.databinding.RegisterBinding
import app.databinding.RegisterBindingBase
import app.ui.fragments.AccountBenefitsFragment
import app.handlers.ClickActionListener
import app.handlers.DismissDialogClickListener
import app.handlers.DialogClickListener
import app.handlers.EmailSignUpClickListener
import app.handlers.PendingAuthFailureListener as FailureListener
import app.handlers.GoogleSignUpClickListener
import app.handlers.PendingAuthResultHandler as PendingAuthSuccessListener
import app.handlers.RegisterActivityBase
import app.handlers.RegisterLongClickListener
import app.handlers.SuccessCallbackAdapter as SuccessListenerAdapter
import app.handlers.TermsCheckedChangeListener
import logging.AppLogger
import navigation.FragmentNavigator
import app.ui.DialogUtils
import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.handleAppleSignUpFlow
import app.accesspoints.flows.handleGoogleAuthenticationFlow
import kotlinx.coroutines.launch

class RegisterActivity : RegisterActivityBase() {

    companion object {
        // Read by the long-click listener (an R8 class-initialisation touch); it holds no state.
        @JvmField val staticInit: Int = 0
    }

    /**
     * The viewModels() delegate scopes the view model to this activity, so it survives
     * configuration changes and is created on first access in onCreate.
     */
    val viewModel: RegisterViewModel by viewModels()
    lateinit var binding: RegisterBindingBase
    /**
     * Assigned only when the forgot-password event fires, and each event replaces it with the new
     * dialog's binding.
     */
    lateinit var forgotPassBinding: RegisterBinding
    lateinit var googleSignInHelper: GoogleSignInHelper

    /**
     * Built when the activity instance is constructed, before onCreate, which later attaches its
     * callback.
     */
    private val appleSignInHelper = AppleSignInHelper(this)

    private val errorMessageObserver = Observer<String> { message ->
        DialogUtils.showErrorDialog(this, message)
    }

    /**
     * Finishing after the start keeps this screen off the back stack, so Back from routing does
     * not return here.
     */
    private val routingObserver = Observer<Unit> {
        startActivity(Intent(this, RoutingActivity::class.java))
        finish()
    }

    private val unlinkNfcPromptObserver = Observer<Unit> {
        DialogUtils.showTitledDialog(
            RegisterRoutingRedirect(this),
            getString(R.string.unlink_nfc_prompt_title),
            getString(R.string.unlink_nfc_prompt_message),
            this)
    }

    private val backPressObserver = Observer<Unit> {
        onBackPressed()
    }

    private val verifyEmailObserver = Observer<Unit> {
        startActivity(Intent(this, VerifyEmailActivity::class.java))
        finish()
    }

    /**
     * Hides the keyboard and clears focus before swapping in AccountBenefitsFragment, so no field
     * keeps focus under the new fragment.
     */
    private val accountBenefitsObserver = Observer<Unit> {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        currentFocus?.clearFocus()
        FragmentNavigator.replaceFragment(this, AccountBenefitsFragment().apply { arguments = Bundle() }, "Account Benefits", true, R.id.nav_host_fragment_sign_up)
    }

    private val forgotPasswordObserver = Observer<Unit> {
        val dialogForgotPass = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // Inflated without a parent and then handed to the dialog as its content, so the dialog
        // owns the view tree.
        val forgotPasswordDialogBinding = DataBindingUtil.inflate<RegisterBinding>(LayoutInflater.from(this), R.layout.dialog_forgot_password, null, false, null)
        this.forgotPassBinding = forgotPasswordDialogBinding
        dialogForgotPass.setContentView(forgotPasswordDialogBinding.root)
        val binding: RegisterBinding = forgotPassBinding
        binding.executePendingBindings()
        // The lifecycle owner lets LiveData expressions in the dialog layout update while the
        // activity is active.
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)
        val clickListener = DialogClickListener(dialogForgotPass, this)
        binding.logoImage.setOnClickListener(clickListener)
        binding.registerButton.setOnClickListener(ClickActionListener(this, 0))
        binding.footerText.setOnClickListener(DismissDialogClickListener(dialogForgotPass, this))
        dialogForgotPass.show()
    }

    private val openUrlObserver = Observer<String> { url ->
        val parsedUri = Uri.parse(url)

        // Opens the URL with the extras of a default Custom Tab
        val customTabIntent = Intent("android.intent.action.VIEW")
        // The intent was just created, so the check passes and a null session binder is stored
        // under the Custom Tabs session key, which marks the intent as a Custom Tab request with
        // no session.
        val sessionBundle = Bundle()
        if (!customTabIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
            BundleCompat.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null as IBinder?)
            customTabIntent.putExtras(sessionBundle)
        }
        // The instant-apps flag is set to true, an empty extras bundle is merged in, and the share
        // state is set to 0 before the URL is attached as data.
        customTabIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
        customTabIntent.putExtras(Bundle())
        customTabIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
        customTabIntent.data = parsedUri
        ContextCompat.startActivity(this, customTabIntent, null as Bundle?)
    }

    private val accountCreatedObserver = Observer<Unit> {
        DialogUtils.showTitledDialog(
            RegisterRoutingRedirectAlt(this),
            getString(R.string.account_created_successfully_title),
            getString(R.string.account_created_successfully_message),
            this)
    }

    private val idTokenRoutingObserver = Observer<Unit> {
        startRouting(this)
    }

    private val idTokenSecondaryRoutingObserver = Observer<Unit> {
        startRouting(this)
    }

    /** A pending sign-in (started before the app was last stopped) completed: route again. */
    fun onSignInSuccess() {
        startRouting(this)
    }

    /**
     * Shared by both id-token observers and onSignInSuccess, so all of them leave through the same
     * start-and-finish step.
     */
    private fun startRouting(activity: RegisterActivity) {
        activity.startActivity(Intent(activity, RoutingActivity::class.java))
        activity.finish()
    }

    /**
     * Maps each credential to a ListItemPass of user name, account name and id in the same order,
     * so two credentials give two rows and none gives an empty list, which replaces userList.
     */
    private fun loadPasses() {
        val viewModel = this.viewModel
        val convertedList = mutableListOf<ListItemPass>().apply {
            for (credential in viewModel.pelraVoServiceUseCases.getCurrentUserCredentialsUseCase.listCredentials()) {
                add(ListItemPass(credential.userName, credential.accountName, credential.id))
            }
        }
        viewModel.userList.value = convertedList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK, and requestCode is not checked, so any successful result that
        // carries data goes to the Google flow.
        if (resultCode != -1) return
        data ?: return
        val viewModel = this.viewModel
        // The flow runs in viewModelScope, so it continues across activity recreation and is
        // cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch { viewModel.handleGoogleAuthenticationFlow(data) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.googleSignInHelper = GoogleSignInHelper(this)
        // A missing isLogin extra counts as false, and the value is copied into
        // isPasswordVisibleState before the layout binds to it.
        val isLogin = intent.getBooleanExtra("isLogin", false)
        viewModel.isPasswordVisibleState.value = isLogin
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up)
        binding.executePendingBindings()
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)
        binding.footerText.setTextIsSelectable(false)
        binding.termsText.setOnLongClickListener(RegisterLongClickListener())
        // setOnLongClickListener makes a view long-clickable, so this must come after it to turn
        // long clicks off again.
        binding.termsText.isLongClickable = false
        binding.showPasswordToggle.setOnCheckedChangeListener(TermsCheckedChangeListener(this))
        binding.submitButton.setOnClickListener(EmailSignUpClickListener(this, 0))
        // The callback is attached before any button can start the Apple sign-in.
        appleSignInHelper.callback = AppleSignInCallback(this)
        binding.googleButton.setOnClickListener(GoogleSignUpClickListener(this, 0))
        // Firebase returns a task here only while a provider sign-in started earlier is still in
        // progress; on success PendingAuthSuccessListener is notified, otherwise FailureListener.
        val pendingAuthResult = Firebase.auth.pendingAuthResult
        if (pendingAuthResult != null) {
            pendingAuthResult.addOnSuccessListener(SuccessListenerAdapter(PendingAuthSuccessListener(this)))
                .addOnFailureListener(FailureListener())
        } else {
            AppLogger.log("checkIfThereIsAPendingAuthResult: null", null)
        }
        loadPasses()
    }

    override fun onDestroy() {
        var activity: Activity? = null
        // DialogUtils.currentDialog is shared, so it is dismissed and cleared only when its owner
        // activity is still live, meaning not finishing and not destroyed; super.onDestroy runs in
        // both branches.
        activity = DialogUtils.currentDialog?.ownerActivity
        if (!(activity != null && !activity.isFinishing && !activity.isDestroyed)) {
            super.onDestroy()
        } else {
            DialogUtils.currentDialog?.dismiss()
            DialogUtils.currentDialog = null
            super.onDestroy()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        var shouldShowError: Unit? = null
        if (intent != null) {
            var scheme: String? = null
            // When the intent has no data this string is "null", which fails the prefix check and
            // leads to the general error dialog.
            scheme = "${intent.data}"
            if (!scheme.startsWith("cynefen://callback")) {
                scheme = null
            }
            if (scheme != null) {
                val action = intent.action
                val data = intent.data
                // Only a VIEW action with data goes on; for any other action no dialog is shown
                // and no flow starts.
                if (!(action != Intent.ACTION_VIEW || data == null)) {
                    var idToken: String? = data.getQueryParameter("id_token")
                    data.getQueryParameter("state")
                    // Decode the JWT payload to read the email claim
                    val decodedToken = idToken?.let {
                        // The token is split on dots and the payload is taken from the second
                        // part; fewer than two parts or invalid Base64, which throws
                        // IllegalArgumentException, both give null and then the sign-in failure
                        // dialog.
                        val split = it.split(".")
                        if (split.size < 2) {
                            null
                        } else {
                            try {
                                val decodedBytes = Base64.decode(split[1], Base64.URL_SAFE)
                                String(decodedBytes, Charsets.UTF_8)
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                        }
                    }
                    var email: String? = null
                    if (decodedToken != null) {
                        val emailExtraction = decodedToken
                        val split = emailExtraction.split("\"email\":\"")
                        if (split.size > 1) {
                            email = split[1].split("\"")[0]
                        }
                    }
                    if (email != null) {
                        val viewModel = this.viewModel
                        val prefs = CynefenSharedPreferences.getPreferences()
                        // A nonce missing from preferences is passed on as an empty string.
                        val rawNonce = prefs.getString("PREF_KEY_APPLE_SIGN_IN_RAW_NONCE", null) ?: ""
                        viewModel.viewModelScope.launch {
                            // idToken cannot be null here, because an email is only extracted from
                            // a decoded token.
                            viewModel.handleAppleSignUpFlow(idToken!!, email, rawNonce)
                        }
                    } else {
                        val mContext: Context = this
                        val errorMessage = mContext.getString(R.string.failed_to_sign_in_please_try_again)
                        DialogUtils.showErrorDialog(this, errorMessage)
                    }
                }
            } else {
                val errorMessage = this.getString(R.string.general_error_message)
                DialogUtils.showErrorDialog(this, errorMessage)
            }
            shouldShowError = Unit
        }
        if (shouldShowError == null) {
            val errorMessage = getString(R.string.general_error_message)
            DialogUtils.showErrorDialog(this, errorMessage)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // LiveData ignores a second observe of the same observer with the same owner, so
        // registering again on every resume does not duplicate handlers.
        viewModel.errorMessage.observe(this, errorMessageObserver)
        viewModel.signInSucceeded.observe(this, routingObserver)
        viewModel.backEvent.observe(this, backPressObserver)
        viewModel.signUpSucceeded.observe(this, verifyEmailObserver)
        viewModel.accountBenefitsEvent.observe(this, accountBenefitsObserver)
        viewModel.navigateToForgotPasswordEvent.observe(this, forgotPasswordObserver)
        viewModel.privacyUrlEvent.observe(this, openUrlObserver)
        viewModel.nfcUnlinked.observe(this, unlinkNfcPromptObserver)
        viewModel.registrationSuccessEvent.observe(this, accountCreatedObserver)
        viewModel.navigateToHomeEvent.observe(this, idTokenRoutingObserver)
        viewModel.idTokenSecondaryRouteEvent.observe(this, idTokenSecondaryRoutingObserver)
        // The credential list is rebuilt each time the screen returns to the foreground.
        loadPasses()
    }
}
