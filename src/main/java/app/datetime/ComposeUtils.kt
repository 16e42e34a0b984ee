/*
 * Stand-alone helpers for mirrored bounds in reversed layouts, an entry pass that offsets the
 * canvas by each entry's height, channel-to-collector forwarding, a checked owner lookup and a
 * dimension-to-pixel mapping. They share no state and need no call order.
 */
package app.datetime

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import e2.g_2
import e2.w_2
import h1.t_2
import h1.v_2
import h1.w0_2
import i0.g1_2
import k2.t0_2
import p2.i_2
import u1.d0_2
import yj.q_2
import zj.f1_2
import zj.f_2

val UnitScale = s2.d_2(1f, 1f)

/**
 * Bounds of a bar of fixed thickness at [index], mirrored against [containerSize] when [reverseLayout] is set.
 */
internal fun computeChildBounds(
    density: d0_2,
    index: Int,
    layoutInfo: t0_2,
    boundsProvider: w_2?,
    reverseLayout: Boolean,
    containerSize: Int
): g1.e_2 {
    // Falls back to g1.e_2.e when boundsProvider is null or its lookup returns null.
    val bounds = boundsProvider?.c(layoutInfo.b.b(index)) ?: g1.e_2.e

    val separator = density.N0(g1_2.b)

    val left = if (!reverseLayout) {
        bounds.a
    } else {
        // Mirrored: containerSize 100, bounds.a 10 and separator 2 give 88 to 90, not 10 to 12.
        containerSize - bounds.a - separator
    }

    val right = if (!reverseLayout) {
        bounds.a + separator
    } else {
        containerSize - bounds.a
    }

    return g1.e_2(left, bounds.b, right, bounds.d)
}

fun draw(
    layout: g_2,
    canvas: v_2,
    brush: t_2,
    alpha: Float,
    shadow: w0_2,
    decoration: i_2,
    style: android.support.v4.media.b_2,
    blendMode: Int
) {
    val entries = layout.h
    var total = 0f
    for (i in 0 until entries.size) {
        val entry = entries[i]
        entry.a.k(canvas, brush, alpha, shadow, decoration, style, blendMode)
        // each entry is drawn below the previous one
        canvas.m(0f, entry.a.height)
        total += entry.a.height
    }
    // Undoes the summed shifts (heights 10 and 20: +30 then -30), so the starting offset is
    // restored.
    canvas.m(0f, -total)
}

suspend fun emitFromChannel(collector: f_2, channel: q_2, consume: Boolean) {
    if (collector is f1_2) throw NullPointerException()
    var cause: Throwable? = null
    try {
        val iterator = channel.iterator()
        while (iterator.a()) {
            collector.emit(iterator.next())
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        // Runs on success with a null cause and on failure with the caught error, which is still
        // rethrown.
        if (consume) e4.a_2.C(channel, cause)
    }
}

fun requireAttachedOwner(node: LayoutNode): Owner =
    checkNotNull(node.owner) { "LayoutNode should be attached to an owner" }

fun pixelsOf(dimension: h7.a_2, scaleMode: Int): Int {
    if (dimension is h7.a_2.a_3) {
        return dimension.a
    }
    if (scaleMode == 0) throw NullPointerException()
    // scaleMode 1 maps to Int.MIN_VALUE and 2 to Int.MAX_VALUE; other values throw.
    return when (scaleMode - 1) {
        0 -> Int.MIN_VALUE
        1 -> Int.MAX_VALUE
        else -> throw zd.y_2(1)
    }
}
