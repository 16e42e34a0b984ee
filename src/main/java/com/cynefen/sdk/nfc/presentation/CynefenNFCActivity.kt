/*
 * Runs a wallet provisioning flow for one pass token, which the launching intent must supply. A
 * WlWalletHandler receives most wallet callbacks. Each resume registers the handler on the default
 * EventBus and loads stored identity, credential and read-range data. It then starts the comms
 * interface if a credential exists, and otherwise registers with the server. A provisioning blob
 * goes to the SDK's provision call: success opens the returned digitization reference and finishes
 * with RESULT_OK, while failures and wallet errors finish with RESULT_CANCELED plus error_message
 * and error_code extras. onPause disconnects the supported wallets and unregisters the handler,
 * undoing onResume.
 */
package com.cynefen.sdk.nfc.presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.cynefen.sdk.CynefenLog
import com.cynefen.sdk.model.CynefenSDKApiState
import com.cynefen.sdk.nfc.data.models.CynefenProvisionResponse
import com.cynefen.sdk.nfc.interfaces.CynefenSDKNfc
import com.cynefen.sdk.nfc.nyx.WlWalletHandler
import com.cynefen.sdk.nfc.nyx.userdatastore.Credential
import com.cynefen.sdk.nfc.nyx.userdatastore.Features
import com.cynefen.sdk.nfc.nyx.userdatastore.Identity
import com.cynefen.sdk.nfc.nyx.userdatastore.ReadRange
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import ui.UiEvent
import ui.UiState
import wallet.ErrorReason
import wallet.GoogleWallet
import wallet.SamsungWallet
import wallet.WalletListener
import wallet.WalletStatus
import wallet.WalletType

class CynefenNFCActivity : AppCompatActivity(), WalletListener {

    private lateinit var passToken: String
    private lateinit var wlWalletHandler: WlWalletHandler

    /**
     * Retrieves the pass access token from the intent and waits for wallet callbacks
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra throws here, so the activity cannot start without a token.
        // onProvisioningReady later reads passToken, which depends on this assignment.
        intent.getStringExtra("KEY_PASS_USER_ID")
            ?.let { token ->
                passToken = token
            } ?: throw IllegalStateException("Pass access token must be provided.")
        wlWalletHandler = WlWalletHandler(this)
        wlWalletHandler.setListener(this)
    }

    /**
     * Registers the wallet handler for events, loads the stored user data and
     * either starts the comms interface or registers with the server.
     */
    override fun onResume() {
        super.onResume()

        val eventBus = EventBus.getDefault()
        // EventBus throws when an already registered subscriber is registered again, so this must
        // stay paired with the unregister in onPause.
        eventBus.register(wlWalletHandler)

        // All three stores reload before the credential check below, on every resume.
        Identity.loadup(applicationContext)
        Credential.loadup(applicationContext)
        ReadRange.load(applicationContext)

        if (Credential.exists()) {
            CynefenLog.i("initializing wavelynx comms interface")
            wlWalletHandler.initInterface()
        } else {
            CynefenLog.i("registering with wavelynx server")
            wlWalletHandler.onUiEvent(UiEvent(UiState.CONTACTING_SERVER))
            wlWalletHandler.getApi().register(applicationContext)
        }
    }

    override fun onPause() {
        // Only GOOGLE and SAMSUNG are disconnected. Any other wallet type is ignored.
        Features.supportedWallets.forEach { walletType ->
            when (walletType) {
                WalletType.GOOGLE -> {
                    GoogleWallet.instance.disconnect()
                }

                WalletType.SAMSUNG -> {
                    SamsungWallet.instance.disconnect(this)
                }

                else -> {}
            }
        }
        EventBus.getDefault().unregister(wlWalletHandler)
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        // Starts the Google wallet after every resume, without the Features.supportedWallets check
        // that onPause applies.
        GoogleWallet.instance.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Features.supportedWallets.forEach { walletType ->
            when (walletType) {
                WalletType.GOOGLE -> {
                    // Google is restarted only when the result carries request code 42069.
                    if(requestCode == 42069) {
                        GoogleWallet.instance.start(this)
                    }
                }

                WalletType.SAMSUNG -> {
                    SamsungWallet.instance.javaClass
                }

                else -> {}
            }
        }
    }

    /**
     * Provisions the pass with the given blob and returns the result to the caller
     */
    override fun onProvisioningReady(provisioningBlob: String, walletType: WalletType) {
        // Tied to lifecycleScope, so the provision call is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            val state = CynefenSDKNfc.getInstance().provision(passToken, provisioningBlob)
            (state as? CynefenSDKApiState.Failed)?.let {
                val intent = Intent().apply {
                    putExtra("error_message", it.cynefenError.message)
                    putExtra("error_code", -5000)
                }
                setResult(RESULT_CANCELED, intent)
                finish()
            } ?: (state as? CynefenSDKApiState.Success)?.let {
                val intent = Intent(Intent.ACTION_VIEW)
                // This is a direct cast, so a Success state must carry a CynefenProvisionResponse.
                val data = it.data as CynefenProvisionResponse
                val uri: Uri = Uri.parse(data.digitizationReference)
                intent.data = uri
                startActivity(intent)
                setResult(RESULT_OK)
                finish()
            } ?: run {
                val intent = Intent().apply {
                    putExtra("error_message", "An unexpected error occurred")
                    putExtra("error_code", -5000)
                }
                setResult(RESULT_CANCELED, intent)
                finish()
            }
        }

    }

    override fun onEligibilityResult(isEligible: Boolean, walletType: WalletType) {
        wlWalletHandler.onEligibilityResult(isEligible, walletType)
    }

    override fun onProvisionPending(walletType: WalletType) {
        wlWalletHandler.onProvisionPending(walletType)
    }

    override fun onError(
        status: WalletStatus,
        reason: ErrorReason,
        message: String,
        walletType: WalletType
    ) {
        // Every wallet error finishes the activity. Only the message and code -5001 reach the
        // caller; status, reason and walletType are dropped.
        val intent = Intent().apply {
            putExtra("error_message", message)
            putExtra("error_code", -5001)
        }
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    override fun onWalletReady(walletReady: Boolean, walletType: WalletType) {
        wlWalletHandler.onWalletReady(walletReady, walletType)
    }
}
