/*
 * Parses a version name once into integer parts, then orders, compares and hashes versions by
 * those parts.
 */
package app.version

/**
 * A dotted version name ("4.17.0") compared part by part as numbers; missing parts count as 0
 * and a part's trailing non-digits (e.g. "-beta") are ignored.
 */
class AppVersion(val name: String) : Comparable<AppVersion> {
    /**
     * "4.17.0-beta" gives [4, 17, 0]. A part with no leading digit, such as "v4", or one too large
     * for Int gives 0.
     */
    private val parts: List<Int> = name.trim().split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }

    override fun compareTo(other: AppVersion): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val difference = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (difference != 0) return difference
        }
        return 0
    }

    override fun equals(other: Any?) = other is AppVersion && compareTo(other) == 0

    /**
     * Trailing zeros are dropped, so "4.17" and "4.17.0", which compare equal, also hash alike.
     */
    override fun hashCode() = parts.dropLastWhile { it == 0 }.hashCode()

    override fun toString() = name
}
