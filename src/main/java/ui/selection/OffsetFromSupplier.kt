package ui.selection

/** Ignores its argument and returns the offset currently supplied. */
class OffsetFromSupplier(
    private val offsetProvider: () -> g1.c_2
) : (s2.c_2) -> g1.c_2 {
    /**
     * Queries the provider on every call, so each result reflects its current value.
     */
    override fun invoke(input: s2.c_2): g1.c_2 = g1.c_2(offsetProvider().a)
}
