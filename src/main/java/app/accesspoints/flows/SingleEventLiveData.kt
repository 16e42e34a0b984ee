/*
 * Turns each setValue into a single delivery: one shared flag is raised before dispatch and
 * cleared by the first wrapper that passes the value on. A value set while nobody observes stays
 * pending and goes to the next observer that attaches.
 */
package app.accesspoints.flows

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-shot events (navigation, toasts, errors): each value set is delivered once,
 * to one observer, and is not delivered again when an observer re-subscribes (for instance after a
 * configuration change).
 */
open class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    // Each caller's observer is wrapped; the map lets removeObserver find the wrapper.
    private val wrappers = HashMap<Observer<in T>, Observer<in T>>()

    private fun wrap(observer: Observer<in T>): Observer<in T> =
        wrappers.getOrPut(observer) {
            // compareAndSet(true, false) lets exactly one wrapper through per value; when two
            // observers are active, only the one LiveData calls first receives it.
            Observer<T> { value ->
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value)
                }
            }
        }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        // The caller may pass either the original observer or, as LiveData itself does when a
        // lifecycle is destroyed, the wrapper; both cases find the wrapper and drop its map entry.
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        wrappers.values.remove(wrapper)
        super.removeObserver(wrapper)
    }

    override fun setValue(value: T?) {
        // The flag is raised before super.setValue, so it is already set when the synchronous
        // dispatch reaches the wrappers.
        pending.set(true)
        super.setValue(value)
    }
}
