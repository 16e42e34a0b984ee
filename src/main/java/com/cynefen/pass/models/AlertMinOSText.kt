/*
 * Localized alert text, keyed by language, mapped by Gson from snake_case JSON fields.
 */
package com.cynefen.pass.models

import com.google.gson.annotations.SerializedName as JsonKey

data class AlertMinOSText(
    @JsonKey("language") val language: String,
    @JsonKey("alert_title") val alertTitle: String,
    @JsonKey("alert_message") val alertMessage: String,
    @JsonKey("alert_button_title") val alertButtonTitle: String
)
