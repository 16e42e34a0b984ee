/*
 * Only refreshToken carries a JSON key name, refresh_token; both fields are nullable.
 */
package com.cynefen.sdk.smarthome.model

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequestBody(
  val token: String?,
  @SerializedName("refresh_token") val refreshToken: String?)
