/*
 * Two plain constants, with no key and no value for an unchosen region.
 */
package region

/**
 * The two back-end regions whose bundled Firebase options the app holds.
 */
enum class Region {
    US,
    EUROPE,
}
