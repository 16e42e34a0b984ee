/*
 * Carries the one message string of a light-toggle reply.
 */
package com.cynefen.pass.models

data class ToggleLightResponse(
    val message: String
)
