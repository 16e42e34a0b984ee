/*
 * Each kind carries its door-slot count, so door lists can be sized by kind; MAGIC's 0 means no
 * slots.
 */
package app.widgetsize

/**
 * The home-screen widget kinds: the door widgets by size and the magic-button widget (its name is what widget state stores).
 * [size] is the number of door slots the kind shows (the small widget one door, the medium a grid of four, the large two
 * columns of eight); the magic button shows no door.
 */
enum class WidgetSize(val size: Int) {
    SMALL(1),
    MEDIUM(4),
    LARGE(8),
    MAGIC(0),
}
