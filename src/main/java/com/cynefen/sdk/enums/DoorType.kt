package com.cynefen.sdk.enums

/** How a door is opened: over the internet, a Bluetooth reader (Wavelynx, or either way), or an offline lock (Allegion). */
enum class DoorType {
    UNKNOWN,
    INTERNET,
    WAVELYNX,
    ALLEGION,
    BLUETOOTH,
    HYBRID,
}
