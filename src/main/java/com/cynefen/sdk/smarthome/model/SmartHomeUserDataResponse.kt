package com.cynefen.sdk.smarthome.model

import com.google.gson.annotations.SerializedName

/**
 * Smart Home user's data model
 */
data class SmartHomeUserDataResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("phone") val phone: String? = null,
)
