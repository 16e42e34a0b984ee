package app.util.image

/** Get the current system time in milliseconds. */
internal typealias Clock = () -> Long

/** A [Clock] that returns the current system time in milliseconds. */
internal val CLOCK: Clock = System::currentTimeMillis
