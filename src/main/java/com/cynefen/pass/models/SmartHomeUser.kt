/*
 * Plain profile record for a user; id defaults to null.
 */
package com.cynefen.pass.models

data class SmartHomeUser(
    val id: Int? = null,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phone: String = "",
)
