/*
 * Pairs a mutable, nullable entry with a read-only, non-null format that must be set when
 * constructed.
 */
package com.cynefen.pass.services.pelravo.models

data class FirebaseColor(
    var entry: String?,
    val format: String
)
