package app.ui.fragments;

/**
 * HiltListFragment casts its component to this and passes it the ManualPassInviteFragment once.
 */
public interface FragmentBinder {
    void bindFragment(ManualPassInviteFragment fragment);
}
