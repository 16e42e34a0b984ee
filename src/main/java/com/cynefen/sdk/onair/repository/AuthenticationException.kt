package com.cynefen.sdk.onair.repository

import java.io.IOException

/**
 * Authentication failure carrying an error code.
 */
internal class AuthenticationException(
    message: String,
    val errorCode: Int,
) : IOException(message)
