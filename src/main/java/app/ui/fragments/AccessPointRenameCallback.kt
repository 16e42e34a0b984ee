package app.ui.fragments

import com.cynefen.pass.models.AccessPoint

internal class AccessPointRenameCallback(
    private val accessPointName: EditAccessPointDialog,
    private val accessPoint: AccessPoint
): Function1<String, Unit> {
    override fun invoke(newAccessPointName: String) {

        // An empty name or the literal "null" falls back to the on-air name
        if (newAccessPointName.isEmpty() || newAccessPointName == "null") {
            // The binding gets a copy with the on-air name, and the shared door object is left
            // untouched.
            accessPointName.binding.setAccessPoint(
                accessPoint.copy(door = accessPoint.door.copy(displayName = accessPoint.door.onAirName)))
            return
        }
        // Only non-empty names are written into the shared door object; the binding then shows
        // that same door, so a favourite tap after the rename reaches the door the sheet saves.
        accessPoint.door.displayName = newAccessPointName

        accessPointName.binding.setAccessPoint(accessPoint)
    }
}
