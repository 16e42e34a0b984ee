/*
 * Pairs a title string with a message string for an alert.
 */
package com.cynefen.pass.models

data class FirebaseResponseAlertBuilderObject(
    val alertTitle: String,
    val alertMessage: String
)
