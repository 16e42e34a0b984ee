/*
 * Holds a postal address as serializable nullable fields; any field absent from decoded input
 * stays null.
 */
package com.cynefen.pass.services.pelravo.models

import kotlinx.serialization.Serializable

@Serializable
data class SiteContact(
    var streetAddress1: String? = null,
    var streetAddress2: String? = null,
    var city: String? = null,
    var state: String? = null,
    var postalCode: String? = null
)
