package com.cynefen.sdk.smarthome.model

import com.google.gson.annotations.SerializedName

/**
 * API create access code response
 */
data class CreateAccessCodeResponse(
    @SerializedName("code")
    val code: String? = null,
)
