/*
 * Pairs the nested oauth object with a pass ID, which is read from the JSON key pass_id.
 */
package com.cynefen.sdk.smarthome.model

import com.google.gson.annotations.SerializedName

data class GetSmartHomePassResponse constructor(
    val oauth: OauthResponse?,
    @field:SerializedName("pass_id")
    val passId: String?
)
