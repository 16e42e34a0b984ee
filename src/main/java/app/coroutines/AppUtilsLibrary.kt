/*
 * A singleton of extension and helper functions. The file-level Suppress turns off the compiler's
 * visibility errors, so these helpers can use members that are not normally visible here;
 * compareOrdering and the scope helper are the ones with logic of their own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Library helpers (coroutines, atomics, lifecycle, layout) that R8 merged into AppUtils; nothing calls them. */
object AppUtilsLibrary {
    /**
     * Initialised once, when the object is first accessed.
     */
    val noOwner = ef.b_2("NO_OWNER", 1)

    /**
     * Each call returns a new instance built with false.
     */
    fun newDisabledFlag(): ek.d_2 {
        return ek.d_2(false)
    }

    fun q6.t_2.convertToModel(): q6.l_2 {
        return q6.l_2(a, t)
    }

    // Combines both checks into a bit mask: 1, 2, or 3 when both hold.
    fun j2.p_2.compareOrdering(value: Int): Int {
        // Worked values: value 1 with a at or above b.a gives 3, value 1 alone gives 2, a at or
        // above b.a alone gives 1, and neither gives 0.
        var ordering = 0
        // The receiver's value a is compared against the value a held in the companion-level b. A
        // tie counts as reaching it.
        val containedDateIsLongerThanMaxDate = a.compareTo(j2.p_2.b.a) >= 0
        // Only exactly 1 counts; 0, 2 and negative values do not.
        val sameHourOrMinute = value == 1

        if (sameHourOrMinute && containedDateIsLongerThanMaxDate) {
            ordering = 3
        } else if (containedDateIsLongerThanMaxDate) {
            ordering = 1
        } else if (sameHourOrMinute) {
            ordering = 2
        }

        return ordering
    }

    fun androidx.lifecycle.x0_2.getViewModelScope(): CoroutineScope {

        // The lookup is guarded by a lock on the same map it reads. A scope already stored under
        // JOB_KEY is reused, so each receiver gets a single scope.
        val scope: CoroutineScope? = this.a_5?.let { map ->
            synchronized(lock = map) {
                this.a_5[JOB_KEY] as CoroutineScope?
            }
        }
        // When a_5 is null, no lookup happens and the code goes straight to building a new scope.
        if (scope != null) {
            return scope
        }
        // SupervisorJob keeps one failed child from cancelling its siblings. Main.immediate runs
        // work without a re-dispatch when the caller is already on the main thread.
        val closeableScope = androidx.lifecycle.c_2(SupervisorJob() + Dispatchers.Main.immediate)
        // The result of e is returned instead of closeableScope. If another caller stored a scope
        // under the key first, that stored value is the one used.
        return this.e(closeableScope, JOB_KEY) as CoroutineScope
    }

    /**
     * The key under which the scope is both stored and looked up.
     */
    private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"

    fun placeAt(x: Float, y: Float, target: od.n_2) {
        throw NullPointerException()
    }
}
