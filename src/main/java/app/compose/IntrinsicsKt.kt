/*
 * Groups standalone helpers: converting ik.e_2 values to sets or arrays, packing two Floats into
 * one Long, and building or intercepting coroutine continuations. The focus functions work as a
 * pair: visitFocusAncestors walks node chains upward and passes each matching node the result of
 * getFocusState. getFocusState searches a node, its delegates and then its descendants.
 * resolveTextParams copies a style and fills unset values with defaults, and SdkLogDelegate sends
 * SDK errors and messages to AppLogger.
 */
package app.compose

import androidx.compose.ui.d_2.c_2
import androidx.compose.ui.focus.FocusTargetNode
import logging.AppLogger
import com.cynefen.sdk.activitydelegate.CynefenSdkActivityDelegate
import com.cynefen.sdk.model.CynefenError
import e2.s_2
import e2.t_2
import e2.y_2
import f1.u_2
import h1.w0_2
import h1.z_2
import j2.o_2
import lj.p_2
import p2.m_2
import s2.n_2
import w1.i_2
import w1.j_2

/**
 * Every orEmptyArray call on a null or empty list returns this one array, so those calls allocate
 * nothing.
 */
val EMPTY_ARRAY: Array<ik.e_2> = arrayOf()

/**
 * kk.k values answer through b(); any other value is copied into a HashSet sized to f(), adding
 * g(i) for i from 0 to f() - 1, so repeated strings end up as one entry.
 */
fun ik.e_2.toSet(): Set<String> = when (this) {
    is kk.k -> this.b()
    else -> HashSet<String>(f()).also { set -> (0 until f()).forEach { set += g(it) } }
}

/**
 * A null list and an empty list both give EMPTY_ARRAY; any other list gives a new array with the
 * same elements in order.
 */
fun List<ik.e_2>?.orEmptyArray(): Array<ik.e_2> = this?.ifEmpty { null }?.toTypedArray() ?: EMPTY_ARRAY

/**
 * val1's raw bits go in the high 32 bits and val2's in the low 32, e.g. 1f and 2f (0x3F800000,
 * 0x40000000) give 0x3F80000040000000.
 */
fun packFloats(val1: Float, val2: Float): Long {
    val v1 = val1.toRawBits()
    val v2 = val2.toRawBits()
    // The mask matters for negative values: -1f (0xBF800000) widens to 0xFFFFFFFFBF800000 and
    // would overwrite the high half; val1 needs no mask because the shift drops its extended bits.
    return v1.toLong().shl(32) or (v2.toLong() and 0xFFFFFFFF)
}

fun packFloatsAlt(val1: Float, val2: Float): Long {
    val v1 = val1.toRawBits()
    val v2 = val2.toRawBits()
    return v1.toLong().shl(32) or (v2.toLong() and 0xFFFFFFFF)
}

/**
 * An ej.a_2 builds the continuation itself through create; otherwise the wrapper class depends on
 * whether completion's context is the very object cj.g_2.a, an identity check rather than
 * equality.
 */
fun <T> p_2<T, cj.d_2<Any?>, Any?>.createCoroutine(receiver: T, completion: cj.d_2<Any?>): cj.d_2<*> {
    if (this is ej.a_2) {
        return create(receiver, completion)
    }
    val context = completion.context
    return if (context === cj.g_2.a)
        CalteLorFragment(receiver, completion, this)
    else
        HiltHostC(completion, context, this, receiver)
}

// No-op; the message is ignored.
fun validateMessage(message: String) {
}

/**
 * Walks up from [node] through its ancestors and refreshes the state of every focus event node
 * found, stopping at the next focus target above [node].
 */
fun visitFocusAncestors(node: FocusTargetNode) {
    // Throws IllegalStateException when self.v is false, before any node is read.
    val self = node.a_5
    check(self.v) { "visitAncestors called on an unattached node" }
    var layoutNode = i_2.e(node)
    var current: c_2? = self
    while (layoutNode != null) {
        // A layout node whose F.e.d_4 shares no bit with 0x1400 is skipped whole, without scanning
        // its chain.
        if ((layoutNode.F.e.d_4 and 0x1400) != 0) {
            while (current != null) {
                val kindSet = current.c
                if ((kindSet and 0x1400) != 0) {
                    // Another focus target above this node ends the walk.
                    if (current !== self && (kindSet and 0x400) != 0) {
                        return
                    }
                    // Only nodes with bit 0x1000 are refreshed: each f1.e_2 reached from here,
                    // directly or through delegates of a j_2, gets W with its current
                    // getFocusState.
                    if ((kindSet and 0x1000) != 0) {
                        var target: c_2? = current
                        var stack: q0.d_2<c_2>? = null
                        while (target != null) {
                            if (target is f1.e_2) {
                                target.W(getFocusState(target))
                            } else if ((target.c and 0x1000) != 0 && target is j_2) {
                                // The first delegate with bit 0x1000 becomes target directly; from
                                // the second match on, the held target and each later match are
                                // pushed onto stack, and the loop resumes from i_2.b(stack).
                                var delegate = target.x
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.c and 0x1000) != 0) {
                                        if (++count == 1) {
                                            target = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = q0.d_2(arrayOfNulls<c_2>(16))
                                            }
                                            if (target != null) {
                                                stack.c(target)
                                                target = null
                                            }
                                            stack.c(delegate)
                                        }
                                    }
                                    delegate = delegate.f
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            target = i_2.b(stack)
                        }
                    }
                }
                // Nodes are visited in chain order through e until the chain ends or a 0x400 node
                // other than self stops the walk.
                current = current.e
            }
        }
        // The next layout node comes from v(), and its scan starts at F.d; the walk ends when v()
        // returns null.
        layoutNode = layoutNode.v()
        current = layoutNode?.F?.d
    }
}

/**
 * Returns the state of the first focus target at or below [source] that is active, an active
 * parent or captured, or [u_2.Inactive] if there is none.
 */
fun getFocusState(source: f1.e_2): u_2 {
    // The node itself and its delegates come first.
    var node: c_2? = source.C0()
    var stack: q0.d_2<c_2>? = null
    while (node != null) {
        if (node is FocusTargetNode) {
            val state = node.x1()
            val ordinal = state.ordinal
            // Ordinals 0, 1 and 2 end the search at once; any other state moves on to the next
            // node.
            if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                return state
            }
        } else if ((node.c and 0x400) != 0 && node is j_2) {
            var delegate = node.x
            var count = 0
            while (delegate != null) {
                if ((delegate.c and 0x400) != 0) {
                    if (++count == 1) {
                        node = delegate
                    } else {
                        if (stack == null) {
                            stack = q0.d_2(arrayOfNulls<c_2>(16))
                        }
                        if (node != null) {
                            stack.c(node)
                            node = null
                        }
                        stack.c(delegate)
                    }
                }
                delegate = delegate.f
            }
            if (count == 1) {
                continue
            }
        }
        node = i_2.b(stack)
    }

    // Then the children, depth first.
    check(source.C0().v) { "visitChildren called on an unattached node" }
    // Pending nodes sit in branches, and each pass takes the last one, so descendants are searched
    // depth first.
    val branches = q0.d_2(arrayOfNulls<c_2>(16))
    val child = source.C0().f
    if (child == null) {
        i_2.a(branches, source.C0())
    } else {
        branches.c(child)
    }
    while (branches.n()) {
        var branch: c_2? = branches.p(branches.c - 1)
        // A branch whose d_4 lacks bit 0x400 is not searched itself; it is passed to i_2.a with
        // branches instead.
        if ((branch.d_4 and 0x400) == 0) {
            i_2.a(branches, branch)
            continue
        }
        while (branch != null) {
            if ((branch.c and 0x400) != 0) {
                var childStack: q0.d_2<c_2>? = null
                while (branch != null) {
                    if (branch is FocusTargetNode) {
                        val state = branch.x1()
                        val ordinal = state.ordinal
                        if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                            return state
                        }
                    } else if ((branch.c and 0x400) != 0 && branch is j_2) {
                        var delegate = branch.x
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.c and 0x400) != 0) {
                                if (++count == 1) {
                                    branch = delegate
                                } else {
                                    if (childStack == null) {
                                        childStack = q0.d_2(arrayOfNulls<c_2>(16))
                                    }
                                    if (branch != null) {
                                        childStack.c(branch)
                                        branch = null
                                    }
                                    childStack.c(delegate)
                                }
                            }
                            delegate = delegate.f
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    branch = i_2.b(childStack)
                }
                // Only the first 0x400 node in a sibling chain is searched, together with its
                // delegates; the rest of that chain is skipped.
                break
            }
            branch = branch.f
        }
    }
    // Reached when neither the source nor any searched descendant holds a state with ordinal 0 to
    // 2.
    return u_2.Inactive
}

/**
 * Fills in the unset span and paragraph attributes of [input] with their defaults, resolving
 * the text direction against [layoutDirection].
 */
fun resolveTextParams(input: y_2, layoutDirection: n_2): y_2 {
    // Each null span field falls back to a fixed default; it.b and it.h are replaced when ak.s_2.j
    // holds for them, and it.l when it equals z_2.j.
    val spanStyle = input.a.let {
        s_2(
            it.a.c(t_2.a),
            if (ak.s_2.j(it.b)) e2.u_2.a else it.b,
            it.c ?: j2.p_2.d,
            j2.n_2(it.d?.a ?: 0),
            o_2(it.e?.a ?: 1),
            it.f ?: j2.f_2.a,
            it.g ?: "",
            if (ak.s_2.j(it.h)) e2.u_2.b else it.h,
            p2.a_2(it.i?.a ?: 0.0f),
            it.j ?: p2.l_2.c,
            it.k_2 ?: l2.f_2.a.a(),
            if (it.l != z_2.j) it.l else e2.u_2.c,
            it.m ?: p2.i_2.b,
            it.n ?: w0_2.d,
            it.o ?: j1.g_2.b,
        )
    }

    val paragraphStyle = input.b.let {
        // Int.MIN_VALUE counts as unset here and in it.b and it.h.
        val textAlign = if (it.a == Int.MIN_VALUE) 5 else it.a

        // Both 3 and Int.MIN_VALUE depend on layoutDirection: ordinal 0 gives 4 or 1, ordinal 1
        // gives 5 or 2, and any other ordinal throws zd.y_2. For example, an unset value with
        // ordinal 1 becomes 2.
        val textDirection = when (it.b) {
            3 -> when (layoutDirection.ordinal) {
                0 -> 4
                1 -> 5
                else -> throw zd.y_2(1)
            }

            Int.MIN_VALUE -> when (layoutDirection.ordinal) {
                0 -> 1
                1 -> 2
                else -> throw zd.y_2(1)
            }

            else -> it.b
        }

        e2.n_2(
            textAlign,
            textDirection,
            if (ak.s_2.j(it.c)) e2.o_2.a else it.c,
            it.d ?: m_2.c,
            it.e,
            it.f,
            if (it.g == 0) p2.e_2.a else it.g,
            if (it.h == Int.MIN_VALUE) 1 else it.h,
            it.i ?: p2.n_2.c,
        )
    }

    // The platform part passes through unchanged.
    val platformStyle = input.c

    return y_2(spanStyle, paragraphStyle, platformStyle)
}

/**
 * Only an ej.c_2 is asked for its intercepted continuation; any other continuation is returned as
 * is.
 */
@Suppress("UNCHECKED_CAST")
fun <T> cj.d_2<T>.intercepted(): cj.d_2<T> =
    ((this as? ej.c_2)?.intercepted() ?: this) as cj.d_2<T>

/**
 * Forwards errors and log messages of the Cynefen SDK to [AppLogger].
 */
class SdkLogDelegate(owner: Any?) : ob.k, CynefenSdkActivityDelegate {
    // AppLogger.errorHandler receives a new Throwable that carries error.message.
    override fun error(error: CynefenError, throwable: Throwable) {
        val e = Throwable(error.message)
        e.message
        AppLogger.errorHandler.invoke(e)
    }

    override fun log(message: String) {
        AppLogger.log(message, "SmartHome")
    }
}
