/*
 * Request payload for sharing feedback, in which the user may be null but the company may not.
 */
package com.cynefen.pass.models

data class ShareFeedbackRequestBody(
    val title: String,
    val content: String,
    val user: User?,
    val company: Company,
    val source: Source,
    val tags: List<String>,
)
