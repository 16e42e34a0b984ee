/*
 * Gson request body with optional name, email and phone fields, each serialized under its
 * snake_case key and defaulting to null.
 */
package com.cynefen.sdk.smarthome.model

import com.google.gson.annotations.SerializedName

data class UpdateSmartHomeDataRequestBody(
    @field:SerializedName("first_name") val firstName: String? = null,
    @field:SerializedName("last_name") val lastName: String? = null,
    @field:SerializedName("email") val email: String? = null,
    @field:SerializedName("phone") val phone: String? = null,
)
