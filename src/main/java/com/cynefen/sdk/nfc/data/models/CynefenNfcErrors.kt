/*
 * Supplies the fixed error values that the NFC code reports: one function wraps a caller's
 * message, and five getters return preset messages, each with its own code.
 */
package com.cynefen.sdk.nfc.data.models

import com.cynefen.sdk.model.CynefenError

/**
 * Builds the NFC module's CynefenError values. Each call returns a new instance, and every code here
 * is between -5000 and -5004.
 */
object CynefenNfcErrors {
    /**
     * Uses code -5003, the same code as sdkNfcCredentialStatusAccountNfcDisabled, so the code
     * alone does not tell these two apart.
     */
    fun unknownError(message: String): CynefenError {
        return CynefenError(
            message,
            -5003
        )
    }

    /**
     * A getter body runs on every read, so two reads give objects that are not identical (===).
     */
    val sdkAddToWalletFailure: CynefenError get() {
        return CynefenError(
            "CynefenSDKNfc.getInstance().registerForActivityResult() must be called fore adding credential to wallet",
            -5001
        )
    }

    val sdkNfcCredentialStatus: CynefenError get() {
        return CynefenError(
            "Show add to wallet response is null",
            -5002
        )
    }

    val sdkProvisionFailure: CynefenError get() {
        return CynefenError(
            "Provision response is null",
            -5000
        )
    }

    val sdkNfcCredentialStatusAccountNfcDisabled: CynefenError get() {
        return CynefenError(
            "Account NFC disabled",
            -5003
        )
    }

    val sdkNfcCredentialStatusPassNfcDisabled: CynefenError get() {
        return CynefenError(
            "Pass NFC disabled",
            -5004
        )
    }
}
