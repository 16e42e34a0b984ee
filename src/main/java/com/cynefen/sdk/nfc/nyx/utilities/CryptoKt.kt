/*
 * Returns the SHA-256 digest of the receiver's bytes as a new array.
 */
package com.cynefen.sdk.nfc.nyx.utilities

import java.security.MessageDigest

fun ByteArray.sha256(): ByteArray {

    val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
    val hashBytes: ByteArray = digest.digest(this)
    return hashBytes
}
