package app.ui.fragments;

/**
 * Contract HiltPreferenceFragment casts its component to, receiving the HomeFragment on first
 * attach.
 */
public interface BottomSheetBinder {
    void bind(HomeFragment fragment);
}
