/*
 * Gson model of an error response body; the nested error starts as an empty object rather than
 * null unless the JSON sets it to null.
 */
package com.cynefen.pass.repositories.models

import com.google.gson.annotations.SerializedName

data class FirebasePassManagementResponseErrorBody(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("statusCode")
    var statusCode: Int? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("error")
    var error: FirebasePassManagementError? = FirebasePassManagementError()
)
