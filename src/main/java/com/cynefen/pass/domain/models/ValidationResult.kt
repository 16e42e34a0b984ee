/*
 * Reports success, with an optional error message that defaults to null when omitted.
 */
package com.cynefen.pass.domain.models

import app.result.StringResource

data class ValidationResult(
    val successful: Boolean,
    val errorMessage: StringResource? = null,
)
