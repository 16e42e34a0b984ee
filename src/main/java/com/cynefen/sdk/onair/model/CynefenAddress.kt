package com.cynefen.sdk.onair.model

/**
 * A site's postal address as the OnAir API sends it within a site.
 */
data class CynefenAddress(
    val streetAddress1: String? = null,
    val streetAddress2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
)
