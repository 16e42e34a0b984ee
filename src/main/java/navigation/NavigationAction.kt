package navigation

/** What the home screen is asked to do when it is opened from a widget. */
sealed class NavigationAction {
    /** Unlock the door whose access point id a door widget carried. */
    data class Unlock(val accessPointId: String) : NavigationAction()

    /** Unlock the nearest door, as the magic-button widget asks. */
    object MagicButtonUnlock : NavigationAction()
}
