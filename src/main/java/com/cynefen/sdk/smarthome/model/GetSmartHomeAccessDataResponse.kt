/*
 * One page of access data results with count and paging links, all defaulting to null.
 */
package com.cynefen.sdk.smarthome.model

data class GetSmartHomeAccessDataResponse(
    val count: Int? = null,
    val next: String? = null,
    val previous: String? = null,
    val results: List<AccessDataResults>? = null
)
