package com.cynefen.sdk.nfc.data.models

import com.cynefen.sdk.model.CynefenError

/**
 * Sealed, so a when over it can cover every case without an else branch.
 */
sealed class NfcCredentialStatus {
    object ShowAddToWallet : NfcCredentialStatus()
    object AlreadyAddedToWallet : NfcCredentialStatus()
    /**
     * Carries the reason as a CynefenError, unlike the two singleton states above.
     */
    class NotEligibleToAddToWallet(val error: CynefenError) : NfcCredentialStatus()
    class Error(val error: CynefenError) : NfcCredentialStatus()
}
