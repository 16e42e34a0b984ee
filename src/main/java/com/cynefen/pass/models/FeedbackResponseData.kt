/*
 * Holds a single field, an id string.
 */
package com.cynefen.pass.models

data class FeedbackResponseData(
    val id: String
)
