package com.cynefen.pass.repositories.models

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Fields default to null so a missing error or error_description key leaves the property unset.
 */
data class FirebasePassManagementError(
    @JsonKey("error")
    var error: String? = null,
    @JsonKey("error_description")
    var errorDescription: String? = null
)
