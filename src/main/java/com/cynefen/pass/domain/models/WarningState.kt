/*
 * Groups three enabled flags with a warning count that is stored separately, not computed from
 * them.
 */
package com.cynefen.pass.domain.models

data class WarningState(
    val bluetoothEnabled: Boolean,
    val locationEnabled: Boolean,
    val networkEnabled: Boolean,
    val numWarnings: Int
)
