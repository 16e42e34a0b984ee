package com.cynefen.pass.services.pelravo.models

import kotlinx.serialization.Serializable

/** The Bluetooth reader of a door; [readerUuid] identifies it when scanning. */
@Serializable
data class BluetoothReader(
    var readerUuid: String? = null,
)
