/*
 * Holds one email string, which may be null.
 */
package com.cynefen.pass.models

data class User(
    val email: String?
)
