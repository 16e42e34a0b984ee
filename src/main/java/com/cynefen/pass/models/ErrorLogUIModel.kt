/*
 * Pairs an error message with its date held as a String.
 */
package com.cynefen.pass.models

data class ErrorLogUIModel(
    val error: String,
    val date: String
)
