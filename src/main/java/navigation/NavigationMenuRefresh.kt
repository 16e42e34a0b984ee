package navigation

/** The refresh hook the navigation menu registers while it is attached; null until it is. */
var onNavigationMenuRefresh: (() -> Unit)? = null
