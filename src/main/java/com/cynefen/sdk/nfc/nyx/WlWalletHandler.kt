/*
 * Connects an Activity to the credential backend and to phone wallets, and falls back to NFC card
 * emulation when no wallet is configured. EventBus events from the backend drive it: REGISTER asks
 * the backend to refresh, REFRESH re-runs initInterface, and WALLET opens the link carried in the
 * event. initInterface either initializes or binds each wallet in Features.supportedWallets with
 * the shared listener, or registers nfcAidString for NfcService. Progress and failures become UI
 * events that onUiEvent only logs. setListener must run before initInterface or onError reads the
 * lateinit listener.
 */
package com.cynefen.sdk.nfc.nyx

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.nfc.cardemulation.CardEmulation
import com.cynefen.sdk.CynefenLog as HiltHostC
import com.cynefen.sdk.CynefenLog
import com.cynefen.sdk.nfc.nyx.api.CredentialIssuanceServer
import com.cynefen.sdk.nfc.nyx.api.NyxApiEvent
import com.cynefen.sdk.nfc.nyx.api.NyxApiEventType
import com.cynefen.sdk.nfc.nyx.api.NyxEngineApi
import com.cynefen.sdk.nfc.nyx.api.NyxNoApi
import com.cynefen.sdk.nfc.nyx.api.NyxPublicApi
import com.cynefen.sdk.nfc.nyx.service.NfcService
import com.cynefen.sdk.nfc.nyx.userdatastore.Features
import com.cynefen.sdk.nfc.nyx.userdatastore.NyxApiType
import org.greenrobot.eventbus.Subscribe
import ui.UiEvent as WalletUiEvent
import ui.UiState as WalletUiEventType
import wallet.aidl.IWalletService
import org.greenrobot.eventbus.ThreadMode
import wallet.ErrorReason as WalletErrorReason
import wallet.WalletListener
import wallet.WalletProviders
import wallet.WalletStatus
import wallet.WalletType
import wallet.SamsungPayConnection

class WlWalletHandler(private val activity: Activity) {
    
    /**
     * Shared with the wallet providers and SamsungPayConnection in initInterface. Being lateinit,
     * it throws UninitializedPropertyAccessException if read before setListener.
     */
    private lateinit var listener: WalletListener
    /**
     * Picks the branch that handles a WALLET event. It starts as GOOGLE.
     */
    private var currentProvisioningAttempt = WalletType.GOOGLE

    
    /**
     * The AID registered for NfcService in the fallback path and checked for default-service
     * status.
     */
    val nfcAidString = "F222222222"
    val activationToken = "P4jxIUEl/jjg8EOy" 
    
    /**
     * Resolved from Features.apiType on every call, so a change to that setting takes effect on
     * the next event handled.
     */
    internal fun getApi(): CredentialIssuanceServer {
        return when (Features.apiType) {
            NyxApiType.PUBLIC -> NyxPublicApi
            NyxApiType.ENGINE -> NyxEngineApi
            NyxApiType.DUMMY -> NyxNoApi
        }
    }

    
    /**
     * EventBus delivers each posted NyxApiEvent here on the main thread, but only while this
     * instance is registered with the bus. Event types with no branch below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNyxApiEvent(event: NyxApiEvent) {
        println("NYXAPI ${event.type.name}")
        
        when(event.type) {
            NyxApiEventType.REGISTER -> {
                // Asks the selected backend to refresh, with this Activity as context.
                getApi().refresh(activity)
            }
            NyxApiEventType.WALLET -> {
                // WALLET_ACTIVE is reported before the link is opened. event.data is parsed as a
                // URI string.
                onUiEvent(WalletUiEvent(WalletUiEventType.WALLET_ACTIVE))
                val s = event.data
                when(currentProvisioningAttempt) {
                    WalletType.SAMSUNG -> {
                        CynefenLog.i("nxp wallet controller save to wallet $s")
                        // ACTION_VIEW hands the URI to whichever app handles it. startActivity
                        // throws ActivityNotFoundException when no app does.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(s)))
                    }
                    WalletType.GOOGLE -> {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(s)))
                    }
                }
                
            }
            NyxApiEventType.REFRESH -> {
                // Re-runs the whole setup, so each REFRESH repeats wallet initialization or
                // binding, or AID registration.
                initInterface()
            }
            NyxApiEventType.ERROR -> {
                onUiEvent(WalletUiEvent(WalletUiEventType.SERVER_ERR))
            }
            NyxApiEventType.WALLET_ERROR -> {
                onUiEvent(WalletUiEvent(WalletUiEventType.WALLET_ERROR))
            }
            else -> {
            }
        }
    }
    
    /**
     * Configures every wallet in Features.supportedWallets. When that list is empty it takes the
     * NFC card-emulation route instead. Results arrive through the listener or through onUiEvent.
     */
    internal fun initInterface() {
        val wallets = Features.supportedWallets

        if (wallets.isNotEmpty()) {
            wallets.forEach { wallet ->
                when (wallet) {
                    WalletType.GOOGLE -> {
                        WalletProviders.initializeGoogle(activity, listener, false)
                    }

                    WalletType.SAMSUNG -> {
                        // The connection object is shared, so its listener is set before binding.
                        // This lets bind callbacks reach the same listener as the other wallets.
                        SamsungPayConnection.listener = listener
                        // Without this permission the bind is skipped on this pass, and only a
                        // permission request is made.
                        if (activity.checkSelfPermission("com.nxp.mifare2go.aidl.permission") == PackageManager.PERMISSION_GRANTED) {
                            val i =
                                Intent(IWalletService::class.java.name).apply {
                                    action = "com.nxp.mifare2go.aidl.intentaction"
                                    setPackage("com.samsung.android.spay")
                                }
                            // applicationContext is read with a safe call, so bindOk is Boolean?.
                            // The check below treats null as not failed and reports no error in
                            // that case.
                            val bindOk =
                                activity.applicationContext?.bindService(
                                    i,
                                    SamsungPayConnection,
                                    Context.BIND_AUTO_CREATE,
                                )

                            // If bind failed, samsung wallet must be installed or upgraded
                            if (bindOk == false) {
                                SamsungPayConnection.listener?.onError(
                                    WalletStatus.UNAVAILABLE,
                                    WalletErrorReason.CANNOT_CONNECT_SAMSUNG,
                                    "samsung pay unavailable. install or upgrade samsung pay app.",
                                    WalletType.SAMSUNG,
                                )
                            }
                        } else {
                            // The grant result goes to the Activity's permission callback. This
                            // method does not bind after the request.
                            activity.requestPermissions(
                                arrayOf("com.nxp.mifare2go.aidl.permission"),
                                69420,
                            )
                        }
                    }
                }
            }

            // Sent once after the loop, whatever each wallet's outcome. For example, it is sent
            // even when the bind above succeeded.
            onUiEvent(WalletUiEvent(WalletUiEventType.NO_WALLET_ACTIVE))
        } else {
            // if no wallet we fallback on nfc interface
            val nfcManager = activity.getSystemService(Context.NFC_SERVICE) as NfcManager
            // A null adapter means the device has no NFC. In that case neither NFC_ACTIVE nor
            // NFC_ERR is sent.
            val adapter: NfcAdapter? = nfcManager.defaultAdapter
            if (adapter!=null) {
                CynefenLog.i("WALLET nfc supported, registering interface")
                val serviceName = NfcService::class.java.canonicalName!!
                
                HiltHostC.i("register aid $nfcAidString for $serviceName")

                val registerManager = activity.getSystemService(Context.NFC_SERVICE) as NfcManager
                val registerAdapter: NfcAdapter? = registerManager.defaultAdapter
                if (registerAdapter != null) {
                    try {
                        // getInstance throws UnsupportedOperationException when the adapter lacks
                        // card emulation. The catch only logs the message, and logs nothing when
                        // the message is null.
                        val cardEmulation = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(activity))
                        val serviceComponent =
                            ComponentName(activity, serviceName)

                        // The same category is used for the lookup below, so getAidsForService
                        // reflects this registration.
                        val category = CardEmulation.CATEGORY_OTHER

                        val registered = cardEmulation.registerAidsForService(
                            serviceComponent,
                            category,
                            listOf(nfcAidString),
                        )
                        HiltHostC.i("was aid registered: $registered")

                        // Both queries only log. They show whether the AID is listed for the
                        // service and whether NfcService is the default for it.
                        cardEmulation.getAidsForService(
                            serviceComponent,
                            category,
                        )
                            .let { HiltHostC.i("currently registered aids for service: $it") }

                        cardEmulation.isDefaultServiceForAid(
                            serviceComponent,
                            nfcAidString,
                        )
                            .let { HiltHostC.i("is nfc service the default: $it") }
                        
                    } catch (e: Exception) {
                        e.message?.let { HiltHostC.i(it) }
                    }
                }

                val readyManager = activity.getSystemService(Context.NFC_SERVICE) as NfcManager
                val readyAdapter: NfcAdapter? = readyManager.defaultAdapter
                // Readiness depends only on whether NFC is switched on. A disabled adapter
                // therefore gives NFC_ERR even when registration succeeded.
                if (readyAdapter != null && readyAdapter.isEnabled) {
                    CynefenLog.i("WALLET nfc ready")
                    onUiEvent(WalletUiEvent(WalletUiEventType.NFC_ACTIVE))
                } else {
                    CynefenLog.i("WALLET nfc registration error")
                    onUiEvent(WalletUiEvent(WalletUiEventType.NFC_ERR))
                }
            }
        }
    }


    /**
     * Called directly by this class and also by EventBus. Every branch only logs: error types at
     * error level, the rest at info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onUiEvent(event: WalletUiEvent) {
        when (event.type) {
            WalletUiEventType.CONTACTING_SERVER -> {
                CynefenLog.i("WALLET contacting server")
            }

            WalletUiEventType.SERVER_ERR -> {
                CynefenLog.e("Server error: ${event.type.name}")
            }

            WalletUiEventType.NFC_ACTIVE -> {
                CynefenLog.i("WALLET nfc active")
            }

            WalletUiEventType.NFC_ERR -> {
                CynefenLog.e("NFC error: ${event.type.name}")
            }

            WalletUiEventType.BLE_DISABLED -> {
                CynefenLog.i("WALLET ble disabled")
            }

            WalletUiEventType.BLE_IDLE -> {
                CynefenLog.i("WALLET ble idle")
            }

            WalletUiEventType.BLE_IN_RANGE -> {
                CynefenLog.i("WALLET ble in range")
            }

            WalletUiEventType.BLE_TRANSACTION -> {
                CynefenLog.i("WALLET ble transaction")
            }

            WalletUiEventType.BLE_SUCCESS -> {
                CynefenLog.i("WALLET ble success")
            }

            WalletUiEventType.BLE_ERR -> {
                CynefenLog.e("BLE error: ${event.type.name}")
            }

            WalletUiEventType.LR_IN_RANGE -> {
                CynefenLog.i("WALLET lr in range")
            }

            WalletUiEventType.LR_OUT_OF_RANGE -> {
                CynefenLog.i("WALLET lr out of range")
            }

            WalletUiEventType.NO_WALLET_ACTIVE -> {
                CynefenLog.i("WALLET no wallet active")
            }

            WalletUiEventType.WALLET_CREATING -> {
                CynefenLog.i("WALLET wallet being created")
            }

            WalletUiEventType.WALLET_ADD_PENDING -> {
                CynefenLog.i("WALLET wallet add pending")
            }

            WalletUiEventType.WALLET_ACTIVE -> {
                CynefenLog.i("WALLET wallet active")
            }

            WalletUiEventType.WALLET_ERROR -> {
                CynefenLog.e("Wallet error: ${event.type.name}")
            }
        }
    }


    /**
     * Must be called before initInterface or onError, because both read the lateinit field.
     */
    fun setListener(listener: WalletListener) {
        this.listener = listener
    }

    //callbacks
    fun onEligibilityResult(
        didReturnAccurate: Boolean,
        walletType: WalletType,
    ) {}

    /**
     * Empty, so a readiness report has no effect in this class.
     */
    fun onWalletReady(
        isReady: Boolean,
        walletType: WalletType,
    ) {}

    fun onProvisionPending(walletType: WalletType) {}

    fun onError(
        status: WalletStatus,
        reason: WalletErrorReason,
        message: String,
        walletType: WalletType,
    ) {
        // Forwards the arguments unchanged to the listener set by setListener.
        listener.onError(status, reason, message, walletType)
    }

}
