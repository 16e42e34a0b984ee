/*
 * Shown while an account awaits email verification. It binds VerifyEmailViewModel to the layout
 * and wires the resend button to resendVerificationEmail. The observers attached in onResume react
 * to view model state: status messages become error dialogs, alert objects become OK dialogs, and
 * a skip or sign-out returns to RoutingActivity. A true verified flag shows a confirmation whose
 * OK also returns there. navigateToRouting adds verificationFlow when the status ordinal is 0 or
 * 1, and RoutingActivity seeds its isReady from that extra and passes it on to MainActivity.
 */
package com.cynefen.pass.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.databinding.DataBindingUtil
import app.handlers.VerifyEmailActivityBase
import app.ui.DialogUtils
import com.cynefen.pass.R
import com.cynefen.pass.models.FirebaseResponseAlertBuilderObject
import com.cynefen.pass.viewmodels.VerifyEmailViewModel
import app.databinding.VerifyEmailBindingBase

class VerifyEmailActivity : VerifyEmailActivityBase() {

    val viewModel: VerifyEmailViewModel by viewModels()
    lateinit var binding: VerifyEmailBindingBase

    // Define the callback for what to do when data is received
    private val errorObserver = Observer<String?> { errorMessage ->
        // The view model's message holder is nullable; an empty message is never posted.
        if (errorMessage != null) DialogUtils.showErrorDialog(this, errorMessage)
    }

    private val verifiedObserver = Observer<Unit> {
        navigateToRouting(this)
    }

    private val alertObserver = Observer<FirebaseResponseAlertBuilderObject?> { builderObject ->
        builderObject ?: return@Observer
        val alertContext = this@VerifyEmailActivity
        val builder = AlertDialog.Builder(alertContext)
        builder.setTitle(builderObject.alertTitle)
        builder.setMessage(builderObject.alertMessage)
        builder.setCancelable(false)
        // OK only closes the dialog; the user stays on this screen.
        builder.setPositiveButton(alertContext.getString(R.string.ok_key)) { _, _ -> }
        builder.show()
    }

    /**
     * Only true reacts; false leaves the screen as it is. Routing happens from the dialog's OK
     * button, not here.
     */
    private val successObserver = Observer<Boolean> { flag ->
        if (flag) {
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle(getString(R.string.verify_email_alert_title))
            alertDialog.setMessage(getString(R.string.verify_email_alert_message))
            alertDialog.setCancelable(false)
            alertDialog.setPositiveButton(
                getString(R.string.ok_key)
            ) { _, _ ->
                navigateToRouting(this)
            }

            alertDialog.show()
        }
    }

    /** The user confirmed leaving verification for later. */
    fun onCancelConfirmed() {
        // The outcome arrives through mutableVerificationSkipped, which verifiedObserver turns
        // into a return to routing.
        viewModel.skipAccountVerification()
    }

    private fun navigateToRouting(context: VerifyEmailActivity) {
        val intent = Intent(context, RoutingActivity::class.java)
        // The first two account states continue in the verification flow
        when (context.viewModel.mutableVerificationStatus.value?.ordinal) {
            0, 1 -> intent.putExtra("verificationFlow", true)
        }
        context.startActivity(intent)
        // Finishing keeps Back from returning to the verification screen after routing.
        context.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_email)
        binding.executePendingBindings()
        binding.lifecycleOwner = this
        // The layout reads view model state through this binding, and lifecycleOwner lets it
        // update from LiveData.
        binding.setViewModel(viewModel)
        binding.resendButton.setOnClickListener {
            viewModel.resendVerificationEmail()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.mutableStatusMessage.observe(this, errorObserver)
        viewModel.alertObject.observe(this, alertObserver)
        viewModel.mutableVerificationSkipped.observe(this, verifiedObserver)
        // A sign-out and a skip lead to the same route back through RoutingActivity.
        viewModel.loggedOut.observe(this, verifiedObserver)
        viewModel.mutableVerified.observe(this, successObserver)
    }

    override fun onDestroy() {
        // The shared dialog is dismissed and cleared only while its owner exists and is neither
        // finishing nor destroyed, as in RoutingActivity.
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
