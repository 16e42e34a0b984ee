package favorites;

import caltelor.ThermostatBaseFragment;

/**
 * Hilt base for ManageFavoritesFragment: like CalteLorFragment's, a fragment with no injected fields,
 * so it is that base under the name the fragment gives.
 */
public abstract class BaseFragment extends ThermostatBaseFragment {
}
