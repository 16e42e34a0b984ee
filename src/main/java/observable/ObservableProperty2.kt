/*
 * Holds a delegated property's value in a public field, returns it on every read, and leaves
 * change handling to subclasses through onChange.
 */
package observable

import sj.KProperty

abstract class ObservableProperty2<V>(initialValue: V) : PropertyDelegate {

    @JvmField
    var value: V = initialValue

    final override fun getValue(thisRef: Any?, property: KProperty<*>) = value

    abstract fun onChange(oldValue: Any?, newValue: Any?, property: KProperty<*>)

    final override fun toString() = "ObservableProperty(value=$value)"
}
