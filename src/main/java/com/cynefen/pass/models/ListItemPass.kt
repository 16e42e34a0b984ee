/*
 * One pass row where every field is nullable and defaults to null.
 */
package com.cynefen.pass.models

data class ListItemPass(
    val userName: String? = null,
    val accountName: String? = null,
    val credentialID: String? = null,
)
