/*
 * Binds JSON keys, through Gson's SerializedName imported as b_2, to an alert flag that defaults
 * to off and to three nullable alert texts.
 */
package com.cynefen.pass.models

import com.google.gson.annotations.SerializedName as b_2

data class RootDetectRemoteConfigValues(
    @b_2("alert_active") val alertActive: Boolean = false,
    @b_2("alert_button_title") val buttonTitle: String? = null,
    @b_2("alert_message") val message: String? = null,
    @b_2("alert_title") val title: String? = null
)
