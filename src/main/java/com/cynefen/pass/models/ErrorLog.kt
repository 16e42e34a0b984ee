/*
 * Pairs an error message with a system time stored as a Long.
 */
package com.cynefen.pass.models

data class ErrorLog(
    val error: String,
    val systemTime: Long
)
