/*
 * Holds a nullable Int-keyed map of door details and a nullable exception, both null by default.
 */
package com.cynefen.pass.models

import java.util.HashMap

data class Response(
    val bshDoorsDetails: HashMap<Int, FirebaseSmartHomeDoorDetails>? = null,
    val exception: Exception? = null
)
