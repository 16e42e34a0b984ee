/*
 * Holds one nullable, mutable link, with equality, hashing and copy generated for the data class.
 */
package com.cynefen.pass.services.pelravo.models

data class RedeemHelp(
    var url: String? = null
)
