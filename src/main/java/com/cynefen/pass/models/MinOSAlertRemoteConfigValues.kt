/*
 * Gson-mapped remote config for minimum OS and app version alerts; every field is nullable and
 * defaults to null, so missing JSON keys leave null values.
 */
package com.cynefen.pass.models

import com.google.gson.annotations.SerializedName

data class MinOSAlertRemoteConfigValues(
    @SerializedName("minimum_api_level")
    val minimumApiLevel: Int? = null,

    @SerializedName("minimum_version_name")
    val minimumVersionName: String? = null,

    @SerializedName("minimum_app_version")
    val minimumAppVersion: String? = null,

    @SerializedName("alert_date")
    val alertDate: String? = null,

    @SerializedName("texts")
    val texts: List<AlertMinOSText>? = null
)
