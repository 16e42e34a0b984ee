/*
 * Pairs an optional OffsetDateTime with a required success flag and an error message that defaults
 * to null.
 */
package com.cynefen.pass.domain.models

import java.time.OffsetDateTime
import app.result.StringResource

data class DateTimeOffsetResult(
    val offsetDateTime: OffsetDateTime? = null,
    val successful: Boolean,
    val errorMessage: StringResource? = null,
)
