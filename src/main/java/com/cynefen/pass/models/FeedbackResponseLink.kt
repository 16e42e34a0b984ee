/*
 * Holds a single field, an html string.
 */
package com.cynefen.pass.models

data class FeedbackResponseLink(
    val html: String
)
