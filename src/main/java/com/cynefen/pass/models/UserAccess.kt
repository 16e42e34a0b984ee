/*
 * Describes one user's access grant as a Serializable value.
 */
package com.cynefen.pass.models

import java.io.Serializable

/**
 * The initial defaults take each name's first character, so an empty name with no explicit initial
 * throws.
 */
data class UserAccess(
    val accessId: Int,
    val userId: Int?,
    val userFirstName: String,
    val userLastName: String,
    val startTime: String,
    val endTime: String,
    val code: String,
    val property: List<Int>,
    val hasDoorCode: Boolean,
    val group: Int,
    val userFirstNameInitial: String = userFirstName.substring(0, 1),
    val userLastNameInitial: String = userLastName.substring(0, 1),
) : Serializable
