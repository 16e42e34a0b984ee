/*
 * Wraps one nullable, mutable link that stays null unless given at construction.
 */
package com.cynefen.pass.services.pelravo.models

data class HelpAndSupport(
    var url: String? = null
)
