/*
 * Time picker selection as hours and minutes integers, with no range checks.
 */
package com.cynefen.pass.models

data class PickerTime(val hours: Int, val minutes: Int)
