/*
 * Nullable title and content for a home screen warning; shouldShow defaults to false.
 */
package com.cynefen.pass.models

data class HomeScreenWarningViewState(val warningTitle: String?,
                                      val warningContent: String?,
                                      val shouldShow: Boolean = false)
