package com.cynefen.sdk.nfc.nyx.userdatastore

import wallet.WalletType as ComponentContextWrapper

object Features {
    /**
     * Fixed at DUMMY, so Credential.exists() checks only the device id and access fields.
     */
    val apiType = NyxApiType.DUMMY

    // Only the Google wallet is supported.
    val supportedWallets: ArrayList<ComponentContextWrapper> = arrayListOf(ComponentContextWrapper.GOOGLE)

    // Show long range credential options.
    const val longRangeSupport = false

    /**
     * Membership in the list above is the sole test.
     */
    fun isWalletSupported(walletType: ComponentContextWrapper) : Boolean{
        return supportedWallets.contains(walletType)
    }

    // A pin is entered from the keypad.
    const val pinEntry = true

    // Communicate over Ble instead of NFC.
    const val useBle = false
}
