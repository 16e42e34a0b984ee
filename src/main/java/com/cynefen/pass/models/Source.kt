/*
 * Pairs an origin with an identifier named record_id.
 */
package com.cynefen.pass.models

data class Source(
    val origin: String,
    val record_id: String,
)
