/*
 * Holds one site's record, which Firebase Realtime Database and kotlinx.serialization can both
 * map.
 */
package com.cynefen.pass.services.pelravo.models

import com.google.firebase.database.Exclude
import kotlinx.serialization.Serializable

/**
 * All parameters have defaults, so a no-argument constructor exists; Firebase skips id, and
 * displaySiteName copies onAirSiteName only when omitted.
 */
@Serializable
data class Site(
    @get:Exclude @set:Exclude
    var id: String = "",
    var onAirPassName: String = "",
    var onAirSiteName: String = "",
    var displaySiteName: String = onAirSiteName,
    var siteContact: SiteContact? = null,
    var doors: HashMap<String, Door>? = null,
    var preScreening: String? = null,
    val hasTrustedNetwork: Boolean = false,
)
