package com.cynefen.pass.models

// Define a data class to represent the filter item
data class SiteFilterItem(
    val siteId: String,
    val siteName: String,
    var isChecked: Boolean=false
)
