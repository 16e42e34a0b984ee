/*
 * Gson reads the JSON key accountId into this single required string property.
 */
package com.cynefen.pass.domain.models

import com.google.gson.annotations.SerializedName

data class RedeemPassResponse(
    @SerializedName("accountId")
    val accountId: String,
)
