/*
 * Holds an update stamp and a link, both nullable, mutable and null when omitted.
 */
package com.cynefen.pass.services.pelravo.models

data class Eula(
    var lastUpdated: String? = null,
    var url: String? = null
)
