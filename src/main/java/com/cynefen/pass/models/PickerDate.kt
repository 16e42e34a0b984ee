/*
 * Date picker selection as year, month and day-of-month integers, with no range checks.
 */
package com.cynefen.pass.models

data class PickerDate(val year: Int, val month: Int, val dayOfMonth: Int)
