// Generated per app by the data-binding compiler (not shipped in any library): the binding
// component interface. The app's binding adapters are all static, so it declares no getters.
package androidx.databinding;

/**
 * It declares no members, so a component passed to a binding supplies no adapter instances.
 */
public interface DataBindingComponent {
}
