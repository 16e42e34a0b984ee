/*
 * Navigation menu entry keyed by id; its text and icon may be null.
 */
package com.cynefen.pass.models

import android.graphics.drawable.Drawable

data class NavigationMenuItem(
    val id: String,
    val text: String?,
    val icon: Drawable?
)
