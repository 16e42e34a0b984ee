package com.cynefen.sdk.smarthome.model

import xf.b_2

/**
 * Every field defaults to null, so a caller sets only the profile fields it wants to change.
 */
data class UpdateSmartHomeDataRequestBody(
    @field:b_2("first_name") val firstName: String? = null,
    @field:b_2("last_name") val lastName: String? = null,
    @field:b_2("email") val email: String? = null,
    @field:b_2("phone") val phone: String? = null,
)
