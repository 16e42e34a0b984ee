/*
 * Wraps one device provisioning blob string; as a data class it has value equality and copy().
 */
package com.cynefen.sdk.nfc.data.models

data class CynefenProvisionRequestBody(
    val deviceProvisioningBlob: String
)
