package com.cynefen.pass.models

/**
 * Response object for the show add to wallet call
 * @property hasPurchasedNFC Whether the upgrade has been purchased for a compatible NFC token.
 * @property hasCurrentCredential Whether the user has a valid credential for the endpoint.
 */

data class ShowAddToWalletResponse(val hasPurchasedNFC: Boolean, val hasCurrentCredential: Boolean)
