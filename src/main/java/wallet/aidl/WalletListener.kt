/*
 * Receives incoming binder calls for a wallet listener interface and turns them into calls on the
 * shared static callback and walletService held by NxpWalletListenerImpl. onTransact picks a
 * branch by transaction code, checks the interface descriptor, reads the string arguments in
 * order, and writes an empty no-exception reply. Eligibility takes two steps: a device check whose
 * code is "0000" starts a user check through walletService, and the user check's own code then
 * reports true or false. Any other device code reports false at once. A linking token is wrapped
 * and passed on as provisioning info, and errors are passed on as one formatted message.
 */
package wallet.aidl

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import dj.logMessage
import ug.ComponentContextWrapper
import ug.ErrorCode
import ug.ErrorLevel
import ug.HiltHostC
import ug.NxpWalletListenerImpl

interface WalletListener : IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub : Binder(), WalletListener {
        /**
         * Returns this binder itself.
         */
        final override fun asBinder(): IBinder {
            return this
        }

        /**
         * Every handled code returns true, and unknown codes go to Binder's default handling.
         * Because reply is dereferenced with !!, each handled call needs a non-null reply parcel.
         */
        final override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                IBinder.INTERFACE_TRANSACTION -> {
                    // Descriptor queries are answered with DESCRIPTOR before any enforceInterface
                    // check takes place.
                    reply!!.writeString(DESCRIPTOR)
                    return true
                }

                TRANSACTION_onProvisioningOutcome -> {
                    // enforceInterface rejects a parcel whose interface token does not match
                    // DESCRIPTOR, so each branch calls it before reading any arguments.
                    data.enforceInterface(DESCRIPTOR)
                    val rfu1: String? = data.readString()
                    reply!!.writeNoException()
                    return true
                }

                TRANSACTION_onIssuerDisconnected -> {
                    data.enforceInterface(DESCRIPTOR)
                    reply!!.writeNoException()
                    return true
                }

                TRANSACTION_onGetLinkingTokenCallback -> {
                    data.enforceInterface(DESCRIPTOR)
                    val linkingToken: String? = data.readString()
                    logMessage("NXP onGetLinkingTokenCallback: received=${linkingToken != null}")
                    // A null token is only logged, and the call is still acknowledged.
                    if (linkingToken != null) {
                        val tokenInfo = HiltHostC(linkingToken, ComponentContextWrapper.SAMSUNG)
                        // callback is a shared nullable reference, so nothing is delivered while
                        // it is unset.
                        NxpWalletListenerImpl.callback?.onProvisioningReady(
                            tokenInfo.toProvisioningInfo(),
                            ComponentContextWrapper.SAMSUNG
                        )
                    }
                    reply!!.writeNoException()
                    return true
                }

                TRANSACTION_onError -> {
                    data.enforceInterface(DESCRIPTOR)
                    val errorCode: String? = data.readString()
                    val errorDesc: String? = data.readString()
                    // Null strings are written into the message as "null". For example, codes null
                    // and "x" give "...error code null: x".
                    NxpWalletListenerImpl.callback?.onError(
                        ErrorLevel.ERROR,
                        ErrorCode.MISC_ERR_SAMSUNG,
                        "samsung pay error code $errorCode: $errorDesc",
                        ComponentContextWrapper.SAMSUNG
                    )
                    reply!!.writeNoException()
                    return true
                }

                TRANSACTION_onDeviceCheckEligibility -> {
                    data.enforceInterface(DESCRIPTOR)
                    val errorCode: String? = data.readString()
                    val errorDesc: String? = data.readString()
                    val listener = this as NxpWalletListenerImpl
                    logMessage("NXP onDeviceCheckEligibility: $errorCode $errorDesc")
                    // Only the exact string "0000" passes. A null code or any other value reports
                    // false right away.
                    if (errorCode != null && "0000" == errorCode) {
                        // Passes this object as the listener for the follow-up user check. If
                        // walletService is null, no result is reported.
                        NxpWalletListenerImpl.walletService?.checkUserEligibility(listener)
                    } else {
                        NxpWalletListenerImpl.callback
                            ?.onEligibilityResult(false, ComponentContextWrapper.SAMSUNG)
                    }
                    reply!!.writeNoException()
                    return true
                }

                TRANSACTION_onUserCheckEligibility -> {
                    data.enforceInterface(DESCRIPTOR)
                    val errCode: String? = data.readString()
                    val errDesc: String? = data.readString()
                    logMessage("NXP onUserCheckEligibility: $errCode $errDesc")
                    // This is the same "0000" test, but here it decides the final true or false
                    // result.
                    if (errCode != null && "0000" == errCode) {
                        NxpWalletListenerImpl.callback?.onEligibilityResult(true, ComponentContextWrapper.SAMSUNG)
                    } else {
                        NxpWalletListenerImpl.callback
                            ?.onEligibilityResult(false, ComponentContextWrapper.SAMSUNG)
                    }
                    reply!!.writeNoException()
                    return true
                }

                else -> {}
            }
            return super.onTransact(code, data, reply, flags)
        }

        companion object {
            /*
         * Interface descriptor identifying this binder.
         */
            public  val DESCRIPTOR: String = "com.nxp.mifare2go.aidl.IM2GOWalletListener"
            /*
         * Transaction codes of the listener methods, assigned incrementally from [IBinder.FIRST_CALL_TRANSACTION].
         */
            val TRANSACTION_onProvisioningOutcome: Int = IBinder.FIRST_CALL_TRANSACTION + 0
            /**
             * Codes count up from FIRST_CALL_TRANSACTION, so onError is that base plus 3. Each
             * offset must match the numbering the calling side uses.
             */
            val TRANSACTION_onIssuerDisconnected: Int = IBinder.FIRST_CALL_TRANSACTION + 1
            val TRANSACTION_onGetLinkingTokenCallback: Int = IBinder.FIRST_CALL_TRANSACTION + 2
            val TRANSACTION_onError: Int = IBinder.FIRST_CALL_TRANSACTION + 3
            val TRANSACTION_onDeviceCheckEligibility: Int = IBinder.FIRST_CALL_TRANSACTION + 4
            val TRANSACTION_onUserCheckEligibility: Int = IBinder.FIRST_CALL_TRANSACTION + 5
        }

        init {
            // Registers this object under DESCRIPTOR, so a local queryLocalInterface lookup
            // returns it directly.
            attachInterface(this, DESCRIPTOR)
        }
    }
}
