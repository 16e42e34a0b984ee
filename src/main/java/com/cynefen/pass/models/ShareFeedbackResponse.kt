/*
 * Response to a shared-feedback request, pairing its links with the returned data.
 */
package com.cynefen.pass.models

data class ShareFeedbackResponse(
    val links: FeedbackResponseLink,
    val data: FeedbackResponseData,
)
