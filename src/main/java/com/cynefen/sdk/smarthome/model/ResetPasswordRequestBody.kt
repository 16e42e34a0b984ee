/*
 * Carries one nullable email address; a null email is not rejected here.
 */
package com.cynefen.sdk.smarthome.model

data class ResetPasswordRequestBody(
  val email: String?
)
