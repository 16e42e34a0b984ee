package com.cynefen.sdk.smarthome.model

import com.google.gson.annotations.SerializedName

/**
 * API create access code body
 */
data class CreateAccessCodeRequestBody(
    @SerializedName("start_time")
    val startTime: String?,
    @SerializedName("end_time")
    val endTime: String?,
    val property: List<Int>,
    @SerializedName("user_first_name")
    val firstName: String?,
    @SerializedName("user_last_name")
    val lastName: String?
)
