/*
 * Exception whose message names a fragment added through a <fragment> tag and the container it was
 * placed into.
 */
package fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class FragmentTagException extends FragmentException {
    public FragmentTagException(Fragment fragment, ViewGroup container) {
        super(fragment, "Attempting to use <fragment> tag to add fragment "
                + fragment + " to container " + container);
    }
}
