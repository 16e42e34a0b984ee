package com.cynefen.sdk.smarthome.model

import xf.b_2

/**
 * Both oauth and passId are nullable, so either may be missing independently.
 */
data class GetSmartHomePassResponse constructor(
    val oauth: OauthResponse?,
    @field:b_2("pass_id")
    val passId: String?
)
