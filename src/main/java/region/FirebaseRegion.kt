/*
 * Maps loose region text to a constant through fromValue, and fromCode only forwards to it. Each
 * constant's regionKey is fixed at declaration.
 */
package region

/**
 * The Firebase (and back-end) region the user's data lives in. [regionKey] is the name of the
 * region's Firebase app and the value stored as the default region ("[DEFAULT]" is the United
 * States app).
 */
enum class FirebaseRegion(val regionKey: String) {
    NO_REGION_SELECTED("NO_REGION_SELECTED"),
    FIREBASE_UNITED_STATES("[DEFAULT]"),
    FIREBASE_EUROPE("FIREBASE_EUROPE");

    companion object {
        /**
         * The region a stored key or a deep link's host names: a region key or constant name, or
         * a host that names the region ("eu", "us", or starting with "eu."/"us."); anything else
         * is [NO_REGION_SELECTED].
         */
        @JvmStatic
        fun fromValue(value: String?): FirebaseRegion {
            // Trimmed and lower-cased first, so " EU " and "eu" match alike; null ends here as
            // NO_REGION_SELECTED.
            val v = value?.trim()?.lowercase() ?: return NO_REGION_SELECTED
            // Exact keys and constant names are checked before any host rule. For example,
            // "[default]" gives FIREBASE_UNITED_STATES and "firebase_europe" gives
            // FIREBASE_EUROPE.
            entries.firstOrNull { it.regionKey.lowercase() == v || it.name.lowercase() == v }?.let { return it }
            return when {
                // "europe" and "eu.anything" give FIREBASE_EUROPE; "euro" matches no rule and
                // gives NO_REGION_SELECTED.
                v == "eu" || v.startsWith("eu.") || v == "europe" -> FIREBASE_EUROPE
                v == "us" || v.startsWith("us.") || v == "usa" -> FIREBASE_UNITED_STATES
                else -> NO_REGION_SELECTED
            }
        }

        /** Same as [fromValue]; the name some callers use. */
        @JvmStatic
        fun fromCode(code: String?): FirebaseRegion = fromValue(code)
    }
}
