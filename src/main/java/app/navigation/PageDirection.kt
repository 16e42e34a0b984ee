/*
 * Six pages; PageStyle lists the same pages minus the two magic-button ones.
 */
package app.navigation

/** The onboarding pages in the order the pager shows them when passes are enabled (the full layout). */
enum class PageDirection {
    START,
    ACCESS_POINTS,
    MAGIC_BUTTON_PRESENTATION,
    MAGIC_BUTTON_TUTORIAL,
    EDIT_DOOR,
    FINISHED,
}
