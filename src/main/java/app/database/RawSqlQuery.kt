/*
 * Wraps a fixed SQL string as a SqlStatement that binds nothing itself. It also provides a helper
 * that binds an array of arguments to 1-based positions of a program, choosing the call by each
 * argument's runtime type.
 */
package app.database

class RawSqlQuery(@JvmField val query: String) : SqlStatement {
    override val sql: String
        get() = query

    /**
     * Binds nothing, since this statement holds only its SQL text.
     */
    override fun bindTo(program: p5.o_2) {}

    object ArgBinder {
        @JvmStatic
        fun bindArgs(
            program: p5.o_2,
            args: Array<Any?>?,
        ) {
            // A null array binds nothing. A null element inside the array still goes to D0 at its
            // position.
            if (args == null) return
            for ((i, arg) in args.withIndex()) {
                // Positions are 1-based: args[0] goes to position 1 and args[2] to position 3.
                val position = i + 1
                // Float is widened to Double, and Int, Short and Byte are widened to Long. Boolean
                // becomes 1L or 0L. Any other type throws IllegalArgumentException, and positions
                // before it stay bound.
                when (arg) {
                    null -> program.D0(position)
                    is Float -> program.b(position, arg.toDouble())
                    is Double -> program.b(position, arg)
                    is Long -> program.a0(position, arg)
                    is Int -> program.a0(position, arg.toLong())
                    is Short -> program.a0(position, arg.toLong())
                    is Byte -> program.a0(position, arg.toLong())
                    is String -> program.y(position, arg)
                    is Boolean -> program.a0(position, if (arg) 1L else 0L)
                    is ByteArray -> program.e0(position, arg)
                    else ->
                        throw IllegalArgumentException(
                            "Cannot bind $arg at " +
                                "index ${i + 1} Supported types: Null, ByteArray, Float, Double, " +
                                "Long, Int, Short, Byte, String",
                        )
                }
            }
        }
    }
}
