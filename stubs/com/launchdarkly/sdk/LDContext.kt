// Stand-in for LaunchDarkly's evaluation context (not served here): the kind, key and anonymous flag flags are read for.
package com.launchdarkly.sdk

class ContextKind private constructor(val name: String) {
    companion object {
        @JvmField
        val DEFAULT = ContextKind("user")
    }
}

class LDContext private constructor(val kind: ContextKind, val key: String, val isAnonymous: Boolean) {
    companion object {
        @JvmStatic
        fun builder(kind: ContextKind, key: String) = ContextBuilder(kind, key)
    }

    class ContextBuilder internal constructor(private val kind: ContextKind, private val key: String) {
        private var anonymous = false

        fun anonymous(anonymous: Boolean) = apply { this.anonymous = anonymous }

        fun build() = LDContext(kind, key, anonymous)
    }
}
