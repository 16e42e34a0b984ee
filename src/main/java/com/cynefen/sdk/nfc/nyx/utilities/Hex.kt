package com.cynefen.sdk.nfc.nyx.utilities

/** Lower-case hex of the bytes, two digits each ("0a1b"). */
fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it.toInt() and 0xff) }

/** The bytes a hex string (as [toHexString] writes it) stands for. */
fun toHexByteArray(hex: String): ByteArray = ByteArray(hex.length / 2) { hex.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
