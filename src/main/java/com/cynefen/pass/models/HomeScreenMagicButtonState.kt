/*
 * Two home screen button flags, both false unless passed in explicitly.
 */
package com.cynefen.pass.models

data class HomeScreenMagicButtonState(val userHasFavoriteDoors: Boolean = false,
                                      val allDoorsAreBluetooth: Boolean = false)
