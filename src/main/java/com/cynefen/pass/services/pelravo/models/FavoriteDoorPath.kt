/*
 * Groups three nullable, mutable ids that have no defaults, so every one must be passed at
 * construction.
 */
package com.cynefen.pass.services.pelravo.models

data class FavoriteDoorPath(
    var credentialId: String?,
    var siteId: String?,
    var doorId: String?
)
