/*
 * Pairs a nullable credential value with proximity data in one request body.
 */
package com.cynefen.sdk.onair.model

data class CynefenUnlockAccessPointRequestBody(
    val credentialValue: String?,
    val proximity: ProximityData
)
