/*
 * Adapts the generated bindings to ViewDataBinding by reordering the constructor arguments,
 * narrowing registrations to Observable values and accepting no variables.
 */
package core;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

/**
 * The one base of the app's generated bindings, backed by the data-binding library's
 * ViewDataBinding. The bindings pass their arguments as (local field count, root, component),
 * the library's constructor takes (component, root, count).
 */
public abstract class BaseDataBinding extends ViewDataBinding {

    protected BaseDataBinding(int localFieldCount, View root, Object bindingComponent) {
        // The library sizes its per-field listener slots from localFieldCount, so a binding's
        // count must cover every local field id it registers.
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Some bindings register their view model, which is a plain ViewModel (not Observable): it has
     * no bindable fields to observe, so its slot only drops any earlier registration.
     */
    protected boolean updateRegistration(int localFieldId, Object value) {
        // Any value that is not Observable, null included, reaches the Observable overload as
        // null, which only unregisters whatever that slot held.
        return updateRegistration(localFieldId, value instanceof Observable ? (Observable) value : null);
    }

    /** The bindings declare no layout variables through BR (only BR._all exists). */
    @Override
    public boolean setVariable(int variableId, Object value) {
        // False tells the caller that this variable id was not accepted.
        return false;
    }
}
