/*
 * Carries one nullable detail string; nothing here checks whether it is present.
 */
package com.cynefen.sdk.smarthome.model

data class ResetPasswordResponse(
  val detail: String?
)
