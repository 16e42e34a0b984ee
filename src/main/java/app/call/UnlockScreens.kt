/*
 * Holds two lambdas, each wrapped by w0.a_2 with a fixed integer key and false. The first takes an
 * UnlockStatus, a j_2 composer and a changed bit set, and picks its work by the status ordinal:
 * ordinals 2 and 3 run a node-building sequence with a modifier, and every other ordinal only
 * calls f and then G. The second takes only the composer and changed bits and builds nothing. Both
 * test bits of changed together with composer.t() before doing anything else.
 */
package app.call

import app.coroutines.AppUtils
import app.ui.NodeHelpers
import app.unlock.UnlockStatus

import c0.d1_2

import o0.d_2
import o0.j_2
import o0.m3_2
import o0.o2_2

internal object UnlockScreens {

    val unlockStatusContent = w0.a_2(
        -708556632,
        { unlockStatus: UnlockStatus, composer: j_2, changed: Int ->
            val changedStatus = if ((changed and 0xe) == 0) {
                changed or (if (composer.I(unlockStatus)) 4 else 2)
            } else {
                changed
            }
            if (changedStatus and 0x5b == 0x12 && composer.t()) {
                composer.w()
            } else {
                // The first two statuses draw nothing; the next two draw a colored bar.
                when (unlockStatus.ordinal) {
                    0, 1 -> {
                        // Ordinals 0 and 1 share this key, so both give the same single f/G pair.
                        composer.f(1368383585)
                        composer.G()
                    }

                    2 -> {
                        composer.f(1368383646)
                        // Branches 2 and 3 differ only in their first f key, the 3f versus 4f
                        // argument and the color constant, so an edit to one sequence should be
                        // matched in the other.
                        val modifier = androidx.compose.foundation.c_2.b(
                            androidx.compose.foundation.layout.f_2.h(
                                androidx.compose.foundation.layout.g_2.d(androidx.compose.foundation.layout.g_2.a, 3f),
                                16f,
                                0f,
                                16f,
                                0f,
                                10,
                            ),
                            com.google.gson.internal.d_2.d(0xFF42D895L),
                            h0.f_2.b(0f, 0f, 4f, 4f, 3),
                        )
                        composer.f(693286680)
                        val rowMeasurePolicy = d1_2.a(
                            c0.c_2.a_5,
                            b1.a_2.a_3.i,
                            composer,
                        )
                        composer.f(-1323940314)
                        val density = composer.D()
                        val layoutDirection = composer.A()
                        val node = w1.e_2.a_2.b_4
                        val combined = u1.r_2.a(modifier)
                        // When u() is not a d_2, AppUtils.throwInvalidApplier is called before any
                        // node work.
                        if (composer.u() !is d_2<*>) {
                            AppUtils.throwInvalidApplier()
                        }
                        composer.r()
                        // r() always runs first; m() then picks J with the node constant when true
                        // and B when false.
                        if (composer.m()) {
                            composer.J(node)
                        } else {
                            composer.B()
                        }
                        m3_2.a(composer, rowMeasurePolicy, w1.e_2.a_2.e)
                        m3_2.a(composer, layoutDirection, w1.e_2.a_2.d_4)
                        val onReady = w1.e_2.a_2.f
                        // The hash update runs when m() is true or when g() differs from the
                        // density just read, with the same density passed in two argument
                        // positions.
                        if (composer.m() || composer.g() != density) {
                            NodeHelpers.updateCompositeKeyHash(
                                density,
                                composer,
                                density,
                                onReady,
                            )
                        }
                        combined.invoke(o2_2(composer), composer, 0)
                        // Across this branch f is called four times and G four times, with one H
                        // between them, so the counts stay matched.
                        composer.f(2058660585)
                        composer.G()
                        composer.H()
                        composer.G()
                        composer.G()
                        composer.G()
                    }

                    3 -> {
                        composer.f(1368384233)
                        val modifier = androidx.compose.foundation.c_2.b(
                            androidx.compose.foundation.layout.f_2.h(
                                androidx.compose.foundation.layout.g_2.d(androidx.compose.foundation.layout.g_2.a, 4f),
                                16f,
                                0f,
                                16f,
                                0f,
                                10,
                            ),
                            com.google.gson.internal.d_2.d(0xFFF15349L),
                            h0.f_2.b(0f, 0f, 4f, 4f, 3),
                        )
                        composer.f(693286680)
                        val rowMeasurePolicy = d1_2.a(
                            c0.c_2.a_5,
                            b1.a_2.a_3.i,
                            composer,
                        )
                        composer.f(-1323940314)
                        val density = composer.D()
                        val layoutDirection = composer.A()
                        val node = w1.e_2.a_2.b_4
                        val combined = u1.r_2.a(modifier)
                        if (composer.u() !is d_2<*>) {
                            AppUtils.throwInvalidApplier()
                        }
                        composer.r()
                        if (composer.m()) {
                            composer.J(node)
                        } else {
                            composer.B()
                        }
                        m3_2.a(composer, rowMeasurePolicy, w1.e_2.a_2.e)
                        m3_2.a(composer, layoutDirection, w1.e_2.a_2.d_4)
                        val onReady = w1.e_2.a_2.f
                        if (composer.m() || composer.g() != density) {
                            NodeHelpers.updateCompositeKeyHash(
                                density,
                                composer,
                                density,
                                onReady,
                            )
                        }
                        combined.invoke(o2_2(composer), composer, 0)
                        composer.f(2058660585)
                        composer.G()
                        composer.H()
                        composer.G()
                        composer.G()
                        composer.G()
                    }

                    else -> {
                        // Any ordinal above 3 lands here under its own key and, like 0 and 1, only
                        // calls f and then G.
                        composer.f(1368384779)
                        composer.G()
                    }
                }
            }
        },
        false,
    )

    val emptyContent = w0.a_2(
        1527164061,
        { composer: j_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.t()) {
                composer.w()
            }
        },
        false,
    )
}
