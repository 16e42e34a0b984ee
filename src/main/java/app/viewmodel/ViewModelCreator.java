/*
 * Fetches a ViewModel of the requested class for a composable, choosing the ViewModelProvider's
 * factory from the arguments and doing the lookup between the composer.f and composer.G calls.
 */
package app.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelCreator {
    public static final androidx.lifecycle.ViewModel create(
            Class modelClass,
            androidx.lifecycle.ViewModelStoreOwner viewModelStoreOwner,
            dh.b_2 hiltFactory,
            CreationExtras creationExtras,
            Composer composer) {
        // Paired with composer.G below, with the provider lookup between them; if get throws, G is
        // not reached.
        composer.f(-1439476281);
        // A given factory wins; otherwise the owner's default factory is used when it offers one.
        Object hiltViewModel = !(hiltFactory != null) ?
                viewModelStoreOwner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ?
                        new androidx.lifecycle.ViewModelProvider(viewModelStoreOwner.getViewModelStore(), ((androidx.lifecycle.HasDefaultViewModelProviderFactory) (viewModelStoreOwner)).getDefaultViewModelProviderFactory(), creationExtras) :
                        new androidx.lifecycle.ViewModelProvider(viewModelStoreOwner) :
                new androidx.lifecycle.ViewModelProvider(viewModelStoreOwner.getViewModelStore(), hiltFactory, creationExtras);
        // get returns the instance already held in the owner's store for modelClass, creating one
        // with the chosen factory if there is none. The owner-only branch does not use
        // creationExtras.
        androidx.lifecycle.ViewModel vm = ((androidx.lifecycle.ViewModelProvider) hiltViewModel).get(modelClass);
        composer.G();
        return vm;
    }
}
