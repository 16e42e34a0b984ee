/*
 * Holds an alert's title, message and button label, each empty by default.
 */
package com.cynefen.pass.models

data class AppAlertUIModel(
    val buttonTitle: String = "",
    val message: String = "",
    val title: String = ""
)
