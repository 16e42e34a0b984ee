/*
 * One event log row whose event, date and time are non-null strings.
 */
package com.cynefen.pass.models

data class ListItemEventLog(
    val event: String,
    val dateOfEvent: String,
    val time: String,
)
