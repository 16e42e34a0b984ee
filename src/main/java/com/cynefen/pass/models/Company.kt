/*
 * Wraps a single domain string as a value with generated equality.
 */
package com.cynefen.pass.models

data class Company(
    val domain: String
)
