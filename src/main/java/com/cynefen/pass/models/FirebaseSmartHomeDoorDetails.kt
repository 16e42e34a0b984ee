/*
 * Holds an optional door display name and favorite flag, both defaulting to null.
 */
package com.cynefen.pass.models

import androidx.annotation.Keep

@Keep
data class FirebaseSmartHomeDoorDetails(
    val displayName: String? = null,
    @JvmField val isFavorite: Boolean? = null
)
