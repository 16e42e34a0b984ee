/*
 * Carries one non-nullable Int level; no range is enforced here.
 */
package com.cynefen.sdk.smarthome.model

data class SetDimmerLevelRequestBody(val level: Int)
