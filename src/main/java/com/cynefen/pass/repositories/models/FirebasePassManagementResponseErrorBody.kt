package com.cynefen.pass.repositories.models

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Error field defaults to an empty error object rather than null when the key is absent.
 */
data class FirebasePassManagementResponseErrorBody(
    @JsonKey("name")
    var name: String? = null,
    @JsonKey("statusCode")
    var statusCode: Int? = null,
    @JsonKey("message")
    var message: String? = null,
    @JsonKey("error")
    var error: FirebasePassManagementError? = FirebasePassManagementError()
)
