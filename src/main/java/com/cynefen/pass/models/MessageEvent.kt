/*
 * Wraps one message string; as a plain class, instances compare by reference.
 */
package com.cynefen.pass.models

class MessageEvent(
    val message: String,
)
