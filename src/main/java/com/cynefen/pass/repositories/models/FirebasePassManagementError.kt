/*
 * Gson model of an error object, holding the JSON fields error and error_description, both
 * nullable.
 */
package com.cynefen.pass.repositories.models

import com.google.gson.annotations.SerializedName

data class FirebasePassManagementError(
    @SerializedName("error")
    var error: String? = null,
    @SerializedName("error_description")
    var errorDescription: String? = null
)
