package com.cynefen.sdk.onair.model

/**
 * An access point a reader command applies to, as listed in a reader command.
 */
data class CynefenReaderCommandAccessPoint(
    val id: Long? = null,
)
