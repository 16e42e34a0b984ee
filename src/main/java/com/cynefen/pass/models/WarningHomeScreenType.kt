/*
 * Gives each home-screen warning kind a fixed icon, title and content, all as Android resource
 * ids. A screen can branch over the sealed subtypes and read the three resources from whichever
 * object it gets, with no per-kind lookup. The objects are singletons, so they can be compared by
 * identity.
 */
package com.cynefen.pass.models

import com.cynefen.pass.R

/**
 * The three values are R resource ids, not text or images, and must be resolved through a Context.
 */
sealed class WarningHomeScreenType(
    val icon: Int,
    val title: Int,
    val content: Int,
) {

    object LocationWarningType : WarningHomeScreenType(
        icon = R.drawable.ic_location_disabled,
        title = R.string.homescreen_location_warning_title,
        content = R.string.homescreen_location_warning,
    )

    object BluetoothWarningType : WarningHomeScreenType(
        icon = R.drawable.ic_bluetooth_disabled,
        title = R.string.homescreen_bluetooth_warning_title,
        content = R.string.homescreen_bluetooth_warning,
    )

    /**
     * Uses the generic warning icon rather than a feature-specific one.
     */
    object NFCWarningType : WarningHomeScreenType(
        icon = R.drawable.ic_warning_generic,
        title = R.string.warning_nfc_title,
        content = R.string.warning_nfc_text,
    )

    object NetworkWarningType : WarningHomeScreenType(
        icon = R.drawable.ic_network_disabled,
        title = R.string.homescreen_network_warning_title,
        content = R.string.homescreen_network_warning,
    )

    /**
     * Shares the network-disabled icon with NetworkWarningType, so only its strings tell the two
     * apart.
     */
    object GenericWarningType : WarningHomeScreenType(
        icon = R.drawable.ic_network_disabled,
        title = R.string.warning_list_screen_generic_warning_title,
        content = R.string.warning_list_screen_generic_warning_content,
    )
}
