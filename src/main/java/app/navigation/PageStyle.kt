/*
 * Four constants, each also present in PageDirection under the same name.
 */
package app.navigation

/** The onboarding pages in the order the pager shows them without passes (the compact layout: no magic-button pages). */
enum class PageStyle {
    START,
    ACCESS_POINTS,
    EDIT_DOOR,
    FINISHED,
}
