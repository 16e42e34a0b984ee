/*
 * An empty abstract DialogFragment base that adds nothing to the androidx class.
 */
package app.ui.fragments;

public abstract class FragmentBaseWrapper extends androidx.fragment.app.DialogFragment {
}
