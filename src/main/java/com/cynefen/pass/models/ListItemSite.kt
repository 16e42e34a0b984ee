/*
 * Site row with id, name and doorNumber, all non-null; Serializable.
 */
package com.cynefen.pass.models

import java.io.Serializable

data class ListItemSite(
    val id: String,
    val name: String,
    val doorNumber: Int,
) : Serializable
