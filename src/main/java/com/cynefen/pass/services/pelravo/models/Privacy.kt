/*
 * Holds an update stamp and a link, both nullable strings that start as null when omitted.
 */
package com.cynefen.pass.services.pelravo.models

data class Privacy(
    var lastUpdated: String? = null,
    var url: String? = null
)
