/*
 * Exception for a fragment placed in a container inside its parent fragment's view without the
 * parent's child fragment manager. Its message names the fragment, the expected parent and the
 * container ID.
 */
package fragment;

import androidx.fragment.app.Fragment;

public final class ChildFragmentNestingException extends FragmentException {

    public ChildFragmentNestingException(final Fragment fragment,
                                         final Fragment expectedParentFragment,
                                         final int containerId) {
        super(fragment, android.support.v4.media.session.a_2.b(new StringBuilder("Attempting to nest fragment ")
                .append(fragment).append(" within the view of parent fragment ").append(expectedParentFragment)
                .append(" via container with ID "), containerId, " without using parent's childFragmentManager"));
    }
}
