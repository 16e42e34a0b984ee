/*
 * Holds a date-time string, empty by default, plus a success flag and an optional error message.
 */
package com.cynefen.pass.domain.models

import app.result.StringResource

data class DateTimeStringResult(
    val stringDateTime: String = "",
    val successful: Boolean,
    val errorMessage: StringResource? = null,
)
