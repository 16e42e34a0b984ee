/*
 * Empty abstract Fragment base that the injecting fragment bases here extend.
 */
package app.ui.fragments;

public abstract class HiltFragment extends androidx.fragment.app.Fragment {
}
