/*
 * Memberless abstract base that bundles Hilt's view-model component with its factories entry
 * point.
 */
package app.di;

public abstract class FragmentComponentBase
    implements dagger.hilt.android.components.ViewModelComponent,
    dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    dagger.hilt.internal.GeneratedComponent {}
