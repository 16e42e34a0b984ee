/*
 * Kotlinx-serializable title and message, wrapped by NotificationType.Lockdown for lockdown
 * alerts.
 */
package com.cynefen.pass.models

import kotlinx.serialization.Serializable

@Serializable
data class LockdownNotification(
    val title: String,
    val message: String,
)
