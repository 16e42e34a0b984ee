package app.widgetsize

/** The home-screen widget kinds: the door widgets by size and the magic-button widget (its name is what widget state stores). */
enum class WidgetSize {
    SMALL,
    MEDIUM,
    LARGE,
    MAGIC,
}
