/*
 * Exception whose message names a fragment and the ViewGroup it was to be added to, for a
 * container that is not a FragmentContainerView.
 */
package fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class FragmentContainerException extends FragmentException {
    public FragmentContainerException(Fragment fragment, ViewGroup container) {
        super(fragment, "Attempting to add fragment " + fragment + " to container "
                + container + " which is not a FragmentContainerView");
    }
}
