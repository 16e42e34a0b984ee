package image.request

/** A map of tags keyed by their class. */
data class Tags(private val tags: Map<Class<*>, Any>) {

    companion object {
        /**
         * Shared instance for requests that carry no tags.
         */
        val EMPTY = Tags(emptyMap())
    }
}
